// Stand-in for the NetEase IM server: the server side of the in-process IM SDK replacement. Tests (and the backend
// stand-in) use these static entries to act as remote accounts; the app's own account talks to it through NIMClient.
package com.netease.nimlib.sdk;

import com.netease.nimlib.impl.Core;
import com.netease.nimlib.impl.MessageImpl;
import com.netease.nimlib.impl.MsgServiceImpl;
import com.netease.nimlib.impl.Server;
import com.netease.nimlib.impl.UserInfoImpl;
import com.netease.nimlib.sdk.avchat.AVChatServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NimServer {

    private NimServer() {
    }

    /** Forgets every account, message, profile and call, and logs the client out. Observers stay registered (the app
     *  registers its own in Application.onCreate; NIMClient.init drops those of an earlier app instance). */
    public static void reset() {
        Server.reset();
        Core.reset(false);
        AVChatServer.reset();
    }

    /** The account logged in on this client, null when none. */
    public static String loggedInAccount() {
        return Core.account;
    }

    /** Profile served by UserService.fetchUserInfo. gender 0 unknown, 1 male, 2 female; extension is JSON such as {"uid":12}. */
    public static void putUser(String account, String name, String avatar, int gender, String extension) {
        Server.users.put(account, new UserInfoImpl(account, name, avatar, GenderEnum.genderOfValue(gender), extension));
    }

    /** The remote account from sends a message built by MessageBuilder with sessionId = receiver; returns the receiver's copy
     *  (null when refused by the receiver's blacklist). */
    public static IMMessage deliver(String from, IMMessage message) {
        MessageImpl m = (MessageImpl) message;
        m.fromAccount = from;
        m.direct = MsgDirectionEnum.Out;
        m.time = Server.nextTime();
        m.status = MsgStatusEnum.success;
        String to = m.sessionId;
        if (MsgServiceImpl.deliver(from, m) != ResponseCode.RES_SUCCESS) {
            return null;
        }
        Server.account(from).messages.add(m);
        MsgServiceImpl.touchRecent(from, m, false);
        return Server.account(to).find(m.uuid);
    }

    public static IMMessage sendText(String from, String to, String text) {
        MessageImpl m = new MessageImpl(to, SessionTypeEnum.P2P, MsgTypeEnum.text);
        m.content = text;
        return deliver(from, m);
    }

    /** A custom message whose attachment the app's registered parser rebuilds from attachJson (e.g. system messages). */
    public static IMMessage sendCustom(String from, String to, String content, final String attachJson) {
        MessageImpl m = new MessageImpl(to, SessionTypeEnum.P2P, MsgTypeEnum.custom);
        m.content = content;
        m.attachment = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                return attachJson;
            }
        };
        return deliver(from, m);
    }

    /** Online only: false when to is not logged in here. */
    public static boolean sendCustomNotification(String from, String to, String content) {
        return MsgServiceImpl.customNotification(from, to, content);
    }

    /** from revokes its message uuid; the receiver (if logged in) gets observeRevokeMessage. */
    public static boolean revoke(String from, String uuid) {
        return MsgServiceImpl.revoke(from, uuid);
    }

    /** reader sends a read receipt for everything owner sent it. */
    public static void markRead(String reader, String owner) {
        MsgServiceImpl.receipt(reader, owner, Long.MAX_VALUE);
    }

    /** Logs the account out from the server side: the client gets StatusCode.KICKOUT. */
    public static void kick(String account) {
        if (account != null && account.equals(Core.account)) {
            Core.account = null;
            Core.setStatus(StatusCode.KICKOUT);
        }
    }

    /** The server-side blacklist of owner (what the app's backend keeps in sync). */
    public static void setBlacklisted(String owner, String target, boolean black) {
        if (black) {
            Server.account(owner).blacklist.add(target);
        } else {
            Server.account(owner).blacklist.remove(target);
        }
    }

    /** Local anti-spam word: operator 1 replace it, 2 block the message locally, 3 send it flagged. */
    public static void putAntiSpamWord(String word, int operator) {
        Server.antiSpamWords.put(word, operator);
    }

    /** The messages account holds in the session with sessionId, oldest first. */
    public static List<IMMessage> messages(String account, String sessionId) {
        List<IMMessage> out = new ArrayList<>();
        for (MessageImpl m : Server.account(account).messages) {
            if (sessionId.equals(m.sessionId)) {
                out.add(m);
            }
        }
        Collections.sort(out, (x, y) -> Long.compare(x.getTime(), y.getTime()));
        return out;
    }
}
