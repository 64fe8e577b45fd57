// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand.
package com.netease.nimlib.sdk.avchat.constant;

public class AVChatControlCommand {
    /** Sent by a callee already in a call: the caller gets CALLEE_ACK_BUSY. */
    public static final byte BUSY = 9;
}
