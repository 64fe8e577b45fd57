// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*): MsgService and MsgServiceObserve on the in-process
// server. A sent P2P message is stored for the sender, its file uploaded, and a copy handed to the receiver's store; the
// logged-in account's observers hear about everything that touches its store.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MsgServiceImpl implements MsgService, MsgServiceObserve {
    public static final MsgServiceImpl INSTANCE = new MsgServiceImpl();
    private static final long REVOKE_LIMIT_MS = 2 * 60 * 1000L;

    private static Server.Account me() {
        return Core.account == null ? null : Server.account(Core.account);
    }

    private static <T> List<T> list(T item) {
        List<T> l = new ArrayList<>(1);
        l.add(item);
        return l;
    }

    // ------------------------------------------------------------------ server side

    /** Hands a sent message to its receiver; 200, or 7101 when the receiver blacklisted the sender. */
    public static int deliver(String from, MessageImpl m) {
        if (m.sessionType != SessionTypeEnum.P2P || Core.isEmpty(m.sessionId) || m.sessionId.equals(from)) {
            return ResponseCode.RES_SUCCESS;
        }
        if (Server.account(m.sessionId).blacklist.contains(from)) {
            return ResponseCode.RES_IN_BLACK_LIST;
        }
        receive(m.sessionId, m.copyForReceiver());
        return ResponseCode.RES_SUCCESS;
    }

    private static void receive(String owner, MessageImpl c) {
        boolean current = owner.equals(Core.account);
        if (current && c.msgType == MsgTypeEnum.notification && Core.filter != null && Core.filter.shouldIgnore(c)) {
            return;
        }
        Server.account(owner).messages.add(c);
        boolean chatting = current && isChatting(c.sessionId, c.sessionType);
        boolean count = (c.config == null || c.config.enableUnreadCount) && !chatting;
        touchRecent(owner, c, count);
        if (current) {
            Core.notify(Core.RECEIVE, list((IMMessage) c));
            if (!chatting) {
                Notifier.show(c);
            }
        }
    }

    private static boolean isChatting(String sessionId, SessionTypeEnum type) {
        return sessionId.equals(Core.chattingAccount)
                && (Core.chattingType == null || Core.chattingType == SessionTypeEnum.None || Core.chattingType == type);
    }

    public static RecentContactImpl touchRecent(String owner, MessageImpl m, boolean countUnread) {
        Server.Account a = Server.account(owner);
        String key = m.sessionType + "/" + m.sessionId;
        RecentContactImpl r = a.recents.get(key);
        if (r == null) {
            r = new RecentContactImpl(m.sessionId, m.sessionType);
            a.recents.put(key, r);
        }
        if (m.time >= r.time || m.uuid.equals(r.recentMessageId)) {
            r.update(m);
        }
        if (countUnread) {
            r.unreadCount++;
        }
        if (owner.equals(Core.account)) {
            Core.notify(Core.RECENT, list((RecentContact) r));
        }
        return r;
    }

    /** After a login: the conversations the account already has. */
    static void onLogin(String account) {
        List<RecentContact> all = new ArrayList<RecentContact>(Server.account(account).recents.values());
        if (!all.isEmpty()) {
            Core.notify(Core.RECENT, all);
        }
    }

    /** revoker takes back its message uuid: gone from both stores; the other side hears of it when logged in. */
    public static boolean revoke(String revoker, String uuid) {
        Server.Account src = Server.account(revoker);
        MessageImpl orig = src.find(uuid);
        if (orig == null) {
            return false;
        }
        src.remove(uuid);
        if (orig.sessionType == SessionTypeEnum.P2P && !orig.sessionId.equals(revoker)) {
            Server.Account dst = Server.account(orig.sessionId);
            MessageImpl copy = dst.find(uuid);
            if (copy != null) {
                dst.remove(uuid);
                if (orig.sessionId.equals(Core.account)) {
                    Core.notify(Core.REVOKE, new RevokeMsgNotification(copy, revoker));
                }
            }
        }
        return true;
    }

    /** reader has read owner's messages up to time. */
    public static void receipt(String reader, String owner, long time) {
        long last = 0;
        for (MessageImpl m : Server.account(owner).messages) {
            if (reader.equals(m.sessionId) && m.direct == MsgDirectionEnum.Out && m.time <= time) {
                m.remoteRead = true;
                last = Math.max(last, m.time);
            }
        }
        if (last > 0 && owner.equals(Core.account)) {
            Core.notify(Core.RECEIPT, list(new MessageReceipt(reader, last)));
        }
    }

    /** Online-only: dropped when to is not the logged-in account. */
    public static boolean customNotification(String from, String to, String content) {
        if (to == null || !to.equals(Core.account)) {
            return false;
        }
        CustomNotification n = new CustomNotification();
        n.setSessionId(from);
        n.setFromAccount(from);
        n.setContent(content);
        n.setTime(Server.nextTime());
        Core.notify(Core.CUSTOM_NOTIFICATION, n);
        return true;
    }

    // ------------------------------------------------------------------ MsgService

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        final MessageImpl m = (MessageImpl) message;
        final FutureImpl<Void> f = new FutureImpl<>();
        final String from = Core.account;
        if (from == null) {
            m.status = MsgStatusEnum.fail;
            Core.notify(Core.MSG_STATUS, (IMMessage) m);
            return f.fail(ResponseCode.RES_EXCEPTION);
        }
        m.fromAccount = from;
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.sending;
        m.inBlackList = false;
        m.time = Server.nextTime();
        final FileAttachment file = m.attachment instanceof FileAttachment ? (FileAttachment) m.attachment : null;
        final boolean upload = file != null && Core.isEmpty(file.getUrl());
        if (upload) {
            m.attachStatus = AttachStatusEnum.transferring;
        }
        Server.Account acc = Server.account(from);
        acc.remove(m.uuid);
        acc.messages.add(m);
        touchRecent(from, m, false);
        Core.post(() -> {
            if (m.status != MsgStatusEnum.sending) {
                // upload cancelled meanwhile
                f.fail(ResponseCode.RES_ABORTED);
                return;
            }
            int code = ResponseCode.RES_SUCCESS;
            if (upload) {
                String url = Server.upload(file.getPath());
                if (url == null) {
                    m.attachStatus = AttachStatusEnum.fail;
                    code = ResponseCode.RES_ENONEXIST;
                } else {
                    file.setUrl(url);
                    m.attachStatus = AttachStatusEnum.transferred;
                }
            }
            if (code == ResponseCode.RES_SUCCESS) {
                code = deliver(from, m);
            }
            m.inBlackList = code == ResponseCode.RES_IN_BLACK_LIST;
            m.status = code == ResponseCode.RES_SUCCESS ? MsgStatusEnum.success : MsgStatusEnum.fail;
            Core.notify(Core.MSG_STATUS, (IMMessage) m);
            touchRecent(from, m, false);
            if (code == ResponseCode.RES_SUCCESS) {
                f.success(null);
            } else {
                f.fail(code);
            }
        });
        return f;
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        MessageImpl m = (MessageImpl) message;
        Server.Account a = me();
        if (a == null) {
            return Core.failed(ResponseCode.RES_EXCEPTION);
        }
        if (m.fromAccount == null) {
            m.fromAccount = Core.account;
        }
        a.remove(m.uuid);
        a.messages.add(m);
        touchRecent(Core.account, m, false);
        if (notify) {
            Core.notify(Core.RECEIVE, list((IMMessage) m));
        }
        return new FutureImpl<Void>().success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        ((MessageImpl) message).time = time;
        return saveMessageToLocal(message, notify);
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        Server.Account a = me();
        MessageImpl stored = a == null ? null : a.find(message.getUuid());
        if (stored != null) {
            stored.status = message.getStatus();
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        Server.Account a = me();
        if (a != null) {
            a.remove(message.getUuid());
        }
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        if (Core.account == null) {
            return Core.failed(ResponseCode.RES_EXCEPTION);
        }
        if (message.getDirect() != MsgDirectionEnum.Out || message.getStatus() != MsgStatusEnum.success) {
            return Core.failed(ResponseCode.RES_ENONEXIST);
        }
        if (System.currentTimeMillis() - message.getTime() > REVOKE_LIMIT_MS) {
            return Core.failed(ResponseCode.RES_OVERDUE);
        }
        if (!revoke(Core.account, message.getUuid())) {
            return Core.failed(ResponseCode.RES_ENONEXIST);
        }
        return new FutureImpl<Void>().success(null);
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        if (Core.account == null || sessionId == null) {
            return Core.failed(ResponseCode.RES_EXCEPTION);
        }
        receipt(Core.account, sessionId, message.getTime());
        return new FutureImpl<Void>().success(null);
    }

    /** The stored copy of a message handed around by the app (intents may have copied it). */
    private static MessageImpl stored(IMMessage message) {
        Server.Account a = me();
        MessageImpl s = a == null ? null : a.find(message.getUuid());
        return s == null ? (MessageImpl) message : s;
    }

    private static void sync(MessageImpl m) {
        MessageImpl s = stored(m);
        if (s != m) {
            s.attachStatus = m.attachStatus;
            s.attachment = m.attachment;
        }
        Core.notify(Core.MSG_STATUS, (IMMessage) m);
    }

    @Override
    public AbortableFuture<Void> downloadAttachment(IMMessage message, final boolean thumb) {
        final MessageImpl m = (MessageImpl) message;
        final FutureImpl<Void> f = new FutureImpl<>();
        if (!(m.attachment instanceof FileAttachment)) {
            return f.fail(ResponseCode.RES_ENONEXIST);
        }
        final FileAttachment a = (FileAttachment) m.attachment;
        final String url = a.getUrl();
        if (Core.isEmpty(url)) {
            boolean local = a.getPath() != null && new File(a.getPath()).isFile();
            m.attachStatus = local ? AttachStatusEnum.transferred : AttachStatusEnum.fail;
            sync(m);
            return local ? f.success(null) : f.fail(ResponseCode.RES_ENONEXIST);
        }
        m.attachStatus = AttachStatusEnum.transferring;
        sync(m);
        String ext = a.getExtension();
        final File dst = new File(Core.dir((Core.account == null ? "_" : Core.account) + (thumb ? "/thumb" : "/file")),
                m.uuid + (Core.isEmpty(ext) ? "" : "." + ext));
        final Runnable done = () -> {
            if (f.isAborted()) {
                m.attachStatus = AttachStatusEnum.cancel;
            } else if (dst.isFile()) {
                if (thumb) {
                    a.setThumbPath(dst.getPath());
                } else {
                    a.setPath(dst.getPath());
                }
                m.attachStatus = AttachStatusEnum.transferred;
                f.success(null);
            } else {
                m.attachStatus = AttachStatusEnum.fail;
                f.fail(ResponseCode.RES_ENONEXIST);
            }
            sync(m);
        };
        final Runnable copy = () -> {
            try {
                Server.copy(url, dst);
            } catch (IOException e) {
                dst.delete();
            }
        };
        if (url.startsWith("file:")) {
            Core.post(() -> {
                copy.run();
                done.run();
            });
        } else {
            new Thread(() -> {
                copy.run();
                Core.post(done);
            }).start();
        }
        return f;
    }

    @Override
    public InvocationFuture<Void> cancelUploadAttachment(IMMessage message) {
        MessageImpl m = stored(message);
        if (m.status != MsgStatusEnum.sending || m.attachStatus != AttachStatusEnum.transferring) {
            return Core.failed(ResponseCode.RES_ENONEXIST);
        }
        m.attachStatus = AttachStatusEnum.cancel;
        m.status = MsgStatusEnum.fail;
        message.setStatus(MsgStatusEnum.fail);
        message.setAttachStatus(AttachStatusEnum.cancel);
        Core.notify(Core.MSG_STATUS, (IMMessage) m);
        return new FutureImpl<Void>().success(null);
    }

    private static List<MessageImpl> sessionMessages(String sessionId, SessionTypeEnum type) {
        List<MessageImpl> out = new ArrayList<>();
        Server.Account a = me();
        if (a != null) {
            for (MessageImpl m : a.messages) {
                if (m.sessionId != null && m.sessionId.equals(sessionId) && m.sessionType == type) {
                    out.add(m);
                }
            }
        }
        Collections.sort(out, (x, y) -> Long.compare(x.time, y.time));
        return out;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        if (Core.account == null) {
            return Core.failed(ResponseCode.RES_EXCEPTION);
        }
        List<MessageImpl> session = sessionMessages(anchor.getSessionId(), anchor.getSessionType());
        long t = anchor.getTime();
        List<IMMessage> picked = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = session.size() - 1; i >= 0 && picked.size() < limit; i--) {
                MessageImpl m = session.get(i);
                if (!m.isTheSame(anchor) && (t == 0 || m.time < t)) {
                    picked.add(m);
                }
            }
            if (asc) {
                Collections.reverse(picked);
            }
        } else {
            for (int i = 0; i < session.size() && picked.size() < limit; i++) {
                MessageImpl m = session.get(i);
                if (!m.isTheSame(anchor) && m.time > t) {
                    picked.add(m);
                }
            }
            if (!asc) {
                Collections.reverse(picked);
            }
        }
        return new FutureImpl<List<IMMessage>>().success(picked);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        if (Core.account == null) {
            return Core.failed(ResponseCode.RES_EXCEPTION);
        }
        List<MessageImpl> session = sessionMessages(anchor.getSessionId(), anchor.getSessionType());
        long t = anchor.getTime();
        List<IMMessage> picked = new ArrayList<>();
        for (int i = session.size() - 1; i >= 0 && picked.size() < limit; i--) {
            MessageImpl m = session.get(i);
            if (m.msgType == type && !m.isTheSame(anchor) && (t == 0 || m.time < t)) {
                picked.add(m);
            }
        }
        return new FutureImpl<List<IMMessage>>().success(picked);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Server.Account a = me();
        if (a == null) {
            return Core.failed(ResponseCode.RES_EXCEPTION);
        }
        List<RecentContact> out = new ArrayList<RecentContact>(a.recents.values());
        Collections.sort(out, (x, y) -> Long.compare(y.getTime(), x.getTime()));
        return new FutureImpl<List<RecentContact>>().success(out);
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        Server.Account a = me();
        if (a != null && recent != null) {
            a.recents.remove(recent.getSessionType() + "/" + recent.getContactId());
        }
    }

    @Override
    public int getTotalUnreadCount() {
        Server.Account a = me();
        int n = 0;
        if (a != null) {
            for (RecentContactImpl r : a.recents.values()) {
                n += r.unreadCount;
            }
        }
        return n;
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Server.Account a = me();
        if (a == null || account == null) {
            return;
        }
        for (RecentContactImpl r : a.recents.values()) {
            if (account.equals(r.contactId) && r.unreadCount > 0
                    && (sessionType == null || sessionType == SessionTypeEnum.None || sessionType == r.sessionType)) {
                r.unreadCount = 0;
                Core.notify(Core.RECENT, list((RecentContact) r));
            }
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        Core.chattingAccount = account;
        Core.chattingType = sessionType;
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        int operator = 0;
        String out = content;
        if (content != null) {
            for (Map.Entry<String, Integer> e : Server.antiSpamWords.entrySet()) {
                if (!content.contains(e.getKey())) {
                    continue;
                }
                int op = e.getValue();
                if (op == 1) {
                    out = out.replace(e.getKey(), replacement == null ? "" : replacement);
                }
                // blocking (2) outranks the server check (3), which outranks replacing (1)
                if (rank(op) > rank(operator)) {
                    operator = op;
                }
            }
        }
        return new LocalAntiSpamResult(operator, out);
    }

    private static int rank(int operator) {
        return operator == 2 ? 3 : operator == 3 ? 2 : operator == 1 ? 1 : 0;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (Core.account == null) {
            return Core.failed(ResponseCode.RES_EXCEPTION);
        }
        // The notification's online-only setting is never read here: delivery happens only when
        // the receiver is the logged-in account, whereas the NetEase SDK can keep a notification
        // for an offline receiver when online-only is turned off.
        customNotification(Core.account, notification.getSessionId(), notification.getContent());
        return new FutureImpl<Void>().success(null);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        Core.parser = parser;
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        Core.filter = filter;
    }

    // ------------------------------------------------------------------ MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        Core.observe(Core.RECEIVE, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        Core.observe(Core.MSG_STATUS, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        Core.observe(Core.RECENT, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        Core.observe(Core.REVOKE, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        Core.observe(Core.RECEIPT, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        Core.observe(Core.CUSTOM_NOTIFICATION, observer, register);
    }
}
