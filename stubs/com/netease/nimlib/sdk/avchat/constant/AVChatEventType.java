// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.constant.AVChatEventType: what a call event says.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, CALLEE_ACK_BUSY,
    /** the call was answered / declined on another device of the callee's account */
    CALLEE_ONLINE_CLIENT_ACK_AGREE, CALLEE_ONLINE_CLIENT_ACK_REJECT,
    PEER_HANG_UP
}
