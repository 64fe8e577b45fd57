// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame. No media flows in this stand-in, so
// no instance is ever handed to an observer; the type exists for the observers' signatures.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
