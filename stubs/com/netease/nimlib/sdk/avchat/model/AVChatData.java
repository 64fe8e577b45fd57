// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.model.AVChatData: one call.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.io.Serializable;

public class AVChatData implements Serializable {
    private final long chatId;
    private final String account;
    private final AVChatType chatType;
    private final String extra;
    private final long timeTag;

    public AVChatData(long chatId, String account, AVChatType chatType, String extra, long timeTag) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
        this.extra = extra;
        this.timeTag = timeTag;
    }

    public long getChatId() {
        return chatId;
    }

    /** The other side of the call. */
    public String getAccount() {
        return account;
    }

    public AVChatType getChatType() {
        return chatType;
    }

    /** AVChatNotifyOption.extendMessage of the caller. */
    public String getExtra() {
        return extra;
    }

    public long getTimeTag() {
        return timeTag;
    }
}
