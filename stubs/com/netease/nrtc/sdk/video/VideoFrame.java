// Stand-in for the NetEase nrtc SDK's com.netease.nrtc.sdk.video.VideoFrame (no video here; signature type only).
package com.netease.nrtc.sdk.video;

public class VideoFrame {
}
