// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgService: send, store and query messages of the
// logged-in account on the in-process IM server (see NimServer).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.List;

public interface MsgService {
    /** setChattingAccount: the user is looking at every session (no notifications at all). */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** setChattingAccount: the user is looking at no session. */
    String MSG_CHATTING_ACCOUNT_NONE = null;

    /** Stores the message, uploads its file, then hands it to the receiver; status moves sending -> success/fail. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** Like saveMessageToLocal, with the message placed at time. */
    InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time);

    void updateIMMessageStatus(IMMessage message);

    void deleteChattingHistory(IMMessage message);

    /** Only a sent message younger than two minutes can be revoked (else code 508). */
    InvocationFuture<Void> revokeMessage(IMMessage message);

    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    InvocationFuture<Void> cancelUploadAttachment(IMMessage message);

    /** Anchor with time 0 means "from the newest message". */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc);

    /** Messages of one type older than the anchor, newest first. */
    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);

    InvocationFuture<List<RecentContact>> queryRecentContacts();

    void deleteRecentContact(RecentContact recent);

    int getTotalUnreadCount();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    void setChattingAccount(String account, SessionTypeEnum sessionType);

    LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** The filter sees incoming notification-type messages only, as in the SDK. */
    void registerIMMessageFilter(IMMessageFilter filter);
}
