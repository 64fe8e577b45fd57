// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*): the IMMessage that MessageBuilder builds and the
// in-process server stores, one copy per account.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MessageImpl implements IMMessage {
    public String uuid = UUID.randomUUID().toString().replace("-", "");
    public String sessionId;
    public SessionTypeEnum sessionType;
    public String fromAccount;
    public MsgTypeEnum msgType;
    public MsgDirectionEnum direct = MsgDirectionEnum.Out;
    public MsgStatusEnum status = MsgStatusEnum.sending;
    public AttachStatusEnum attachStatus = AttachStatusEnum.def;
    public String content;
    public long time;
    public MsgAttachment attachment;
    public Map<String, Object> remoteExtension;
    public Map<String, Object> localExtension;
    public String pushContent;
    public CustomMessageConfig config;
    public boolean clientAntiSpam;
    public boolean remoteRead;
    public boolean inBlackList;

    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.fromAccount = Core.account;
        this.time = System.currentTimeMillis();
    }

    /** The receiver's copy: same uuid and time, session = sender, attachment rebuilt from its sent JSON. */
    public MessageImpl copyForReceiver() {
        MessageImpl c = new MessageImpl(fromAccount, sessionType, msgType);
        c.uuid = uuid;
        c.fromAccount = fromAccount;
        c.direct = MsgDirectionEnum.In;
        c.status = MsgStatusEnum.unread;
        c.content = content;
        c.time = time;
        c.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        c.pushContent = pushContent;
        c.config = config;
        c.attachment = reparse(msgType, attachment);
        c.attachStatus = AttachStatusEnum.def;
        return c;
    }

    /** What the receiving SDK makes of an attachment: custom ones go through the registered parser. */
    public static MsgAttachment reparse(MsgTypeEnum type, MsgAttachment attachment) {
        if (attachment == null) {
            return null;
        }
        return parse(type, attachment.toJson(true), attachment.getClass());
    }

    public static MsgAttachment parse(MsgTypeEnum type, String json, Class<?> builtIn) {
        try {
            if (type == MsgTypeEnum.custom) {
                return Core.parser == null ? null : Core.parser.parse(json);
            }
            Object a = builtIn.newInstance();
            if (a instanceof FileAttachment) {
                ((FileAttachment) a).load(new JSONObject(json));
            } else if (a instanceof LocationAttachment) {
                ((LocationAttachment) a).load(new JSONObject(json));
            }
            return (MsgAttachment) a;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage message) {
        return message != null && uuid.equals(message.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public void setClientAntiSpam(boolean hit) {
        this.clientAntiSpam = hit;
    }

    @Override
    public boolean isRemoteRead() {
        return remoteRead;
    }

    @Override
    public boolean isInBlackList() {
        return inBlackList;
    }

    /** Short text for conversation lists and notifications. */
    public String summary() {
        switch (msgType) {
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case file:
                return "[文件]";
            case location:
                return "[位置]";
            default:
                return content == null ? "" : content;
        }
    }
}
