// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatTimeOutEvent {
    /** nobody answered our call */
    OUTGOING_TIMEOUT,
    /** we did not answer an incoming call */
    INCOMING_TIMEOUT
}
