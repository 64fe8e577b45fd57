// Stand-in for the NetEase nrtc SDK's com.netease.nrtc.sdk.common.VideoFilterParameter (no video here; signature type only).
package com.netease.nrtc.sdk.common;

public class VideoFilterParameter {
}
