// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*): a conversation kept by the in-process server for one account.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentContactImpl implements RecentContact {
    public final String contactId;
    public final SessionTypeEnum sessionType;
    public String fromAccount;
    public String recentMessageId;
    public MsgTypeEnum msgType;
    public MsgStatusEnum msgStatus;
    public int unreadCount;
    public String content;
    public long time;
    public MsgAttachment attachment;

    public RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Takes the message as the latest of the conversation. */
    public void update(MessageImpl m) {
        fromAccount = m.fromAccount;
        recentMessageId = m.uuid;
        msgType = m.msgType;
        msgStatus = m.status;
        content = m.summary();
        time = m.time;
        attachment = m.attachment;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }
}
