// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption: extras of an outgoing call.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    /** Reaches the callee as AVChatData.getExtra(). */
    public String extendMessage;
}
