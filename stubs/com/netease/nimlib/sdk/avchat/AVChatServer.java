// Stand-in for the NetEase AVChat signalling/media server and the remote party of every call. The app's side goes through
// AVChatManager; a test plays the other side with these static entries. Events reach the app's observers on the main thread.
// A call still ringing after TIMEOUT_MS (main-looper time) times out by itself.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.impl.Core;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class AVChatServer {
    public static final long TIMEOUT_MS = 45_000L;

    /** States of a call as state(chatId) reports them. */
    public static final String RINGING = "ringing";
    public static final String CONNECTED = "connected";
    /** ended by this side's hangUp2 */
    public static final String HUNG_UP = "hungUp";
    /** ended by the other side (peerHangUp) */
    public static final String PEER_HUNG_UP = "peerHungUp";
    public static final String REJECTED = "rejected";
    public static final String BUSY = "busy";
    public static final String TIMED_OUT = "timedOut";
    /** answered or declined on another device (otherClientAck) */
    public static final String OTHER_CLIENT = "otherClient";

    private static final class Call {
        final AVChatData data;
        final boolean outgoing;
        String state = RINGING;
        final Runnable timeout;

        Call(AVChatData data, boolean outgoing) {
            this.data = data;
            this.outgoing = outgoing;
            final long id = data.getChatId();
            this.timeout = () -> timeout(id);
        }
    }

    private static final Map<Long, Call> calls = new LinkedHashMap<>();
    private static long nextChatId = 1;
    private static AVChatData last;

    private AVChatServer() {
    }

    // ------------------------------------------------------------------ entries for tests (the remote party)

    /** Someone calls the logged-in account: observeIncomingCall gets the data. Null when nobody is logged in. */
    public static synchronized AVChatData incomingCall(String from, AVChatType type, String extra) {
        if (Core.account == null) {
            return null;
        }
        Call c = open(from, type, extra, false);
        Core.notify(AVChatManager.INCOMING, c.data);
        return c.data;
    }

    /** The callee answers our ringing call: callee ack AGREE, then joined / user joined / established. */
    public static synchronized boolean peerAccept(long chatId) {
        Call c = ringing(chatId, true);
        if (c == null) {
            return false;
        }
        ack(c, AVChatEventType.CALLEE_ACK_AGREE);
        connect(c);
        return true;
    }

    public static synchronized boolean peerReject(long chatId) {
        return answerNo(chatId, AVChatEventType.CALLEE_ACK_REJECT, REJECTED);
    }

    public static synchronized boolean peerBusy(long chatId) {
        return answerNo(chatId, AVChatEventType.CALLEE_ACK_BUSY, BUSY);
    }

    /** The other side hangs up (or, for a ringing incoming call, the caller gives up). */
    public static synchronized boolean peerHangUp(long chatId) {
        final Call c = calls.get(chatId);
        if (c == null || !(RINGING.equals(c.state) || CONNECTED.equals(c.state))) {
            return false;
        }
        boolean wasConnected = CONNECTED.equals(c.state);
        end(c, PEER_HUNG_UP);
        Core.notify(AVChatManager.HANG_UP, new AVChatCommonEvent(chatId, c.data.getAccount(), c.data.getChatType(),
                AVChatEventType.PEER_HANG_UP));
        if (wasConnected) {
            state(o -> o.onUserLeave(c.data.getAccount(), 0));
        }
        return true;
    }

    /** A ringing call times out now (also happens by itself after TIMEOUT_MS). */
    public static synchronized boolean timeout(long chatId) {
        Call c = calls.get(chatId);
        if (c == null || !RINGING.equals(c.state)) {
            return false;
        }
        end(c, TIMED_OUT);
        Core.notify(AVChatManager.TIMEOUT, c.outgoing ? AVChatTimeOutEvent.OUTGOING_TIMEOUT : AVChatTimeOutEvent.INCOMING_TIMEOUT);
        return true;
    }

    /** A ringing incoming call is answered/declined on another device of the same account (clientType 1 Android, 2 iOS,
     *  4 Windows, 16 Web, 64 Mac). */
    public static synchronized boolean otherClientAck(long chatId, boolean agree, int clientType) {
        Call c = ringing(chatId, false);
        if (c == null) {
            return false;
        }
        end(c, OTHER_CLIENT);
        Core.notify(AVChatManager.ONLINE_ACK, new AVChatOnlineAckEvent(chatId, c.data.getAccount(), c.data.getChatType(),
                agree ? AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT, clientType));
        return true;
    }

    /** One of the constants above, null for an unknown call. */
    public static synchronized String state(long chatId) {
        Call c = calls.get(chatId);
        return c == null ? null : c.state;
    }

    /** The latest call placed or received. */
    public static synchronized AVChatData lastCall() {
        return last;
    }

    public static synchronized void reset() {
        for (Call c : calls.values()) {
            Core.handler().removeCallbacks(c.timeout);
        }
        calls.clear();
        last = null;
    }

    // ------------------------------------------------------------------ AVChatManager's side

    static synchronized void call(String account, AVChatType type, String extra, AVChatCallback<AVChatData> cb) {
        if (Core.account == null || Core.isEmpty(account)) {
            fail(cb, ResponseCode.RES_EXCEPTION);
            return;
        }
        Call c = open(account, type, extra, true);
        final AVChatData data = c.data;
        if (cb != null) {
            Core.post(() -> cb.onSuccess(data));
        }
    }

    static synchronized void accept(long chatId, AVChatCallback<Void> cb) {
        Call c = ringing(chatId, false);
        if (c == null) {
            fail(cb, ResponseCode.RES_ENONEXIST);
            return;
        }
        if (cb != null) {
            Core.post(() -> cb.onSuccess(null));
        }
        connect(c);
    }

    static synchronized void hangUp(long chatId, AVChatCallback<Void> cb) {
        Call c = calls.get(chatId);
        if (c == null) {
            fail(cb, ResponseCode.RES_ENONEXIST);
            return;
        }
        if (RINGING.equals(c.state) || CONNECTED.equals(c.state)) {
            end(c, HUNG_UP);
        }
        if (cb != null) {
            Core.post(() -> cb.onSuccess(null));
        }
    }

    static synchronized void control(long chatId, byte command, AVChatCallback<Void> cb) {
        Call c = calls.get(chatId);
        if (c == null) {
            fail(cb, ResponseCode.RES_ENONEXIST);
            return;
        }
        if (command == AVChatControlCommand.BUSY && !c.outgoing && RINGING.equals(c.state)) {
            end(c, BUSY);
        }
        if (cb != null) {
            Core.post(() -> cb.onSuccess(null));
        }
    }

    // ------------------------------------------------------------------ internals

    private static Call open(String peer, AVChatType type, String extra, boolean outgoing) {
        Call c = new Call(new AVChatData(nextChatId++, peer, type == null ? AVChatType.AUDIO : type, extra,
                System.currentTimeMillis()), outgoing);
        calls.put(c.data.getChatId(), c);
        last = c.data;
        Core.handler().postDelayed(c.timeout, TIMEOUT_MS);
        return c;
    }

    private static Call ringing(long chatId, boolean outgoing) {
        Call c = calls.get(chatId);
        return c != null && c.outgoing == outgoing && RINGING.equals(c.state) ? c : null;
    }

    private static boolean answerNo(long chatId, AVChatEventType event, String state) {
        Call c = ringing(chatId, true);
        if (c == null) {
            return false;
        }
        end(c, state);
        ack(c, event);
        return true;
    }

    private static void ack(Call c, AVChatEventType event) {
        Core.notify(AVChatManager.CALLEE_ACK, new AVChatCalleeAckEvent(c.data.getChatId(), c.data.getAccount(),
                c.data.getChatType(), event));
    }

    private static void connect(final Call c) {
        c.state = CONNECTED;
        Core.handler().removeCallbacks(c.timeout);
        state(o -> o.onJoinedChannel(ResponseCode.RES_SUCCESS, null, null, 0));
        state(o -> o.onUserJoined(c.data.getAccount()));
        state(AVChatStateObserver::onCallEstablished);
    }

    private static void end(Call c, String state) {
        c.state = state;
        Core.handler().removeCallbacks(c.timeout);
    }

    private static void state(final Consumer<AVChatStateObserver> event) {
        Core.post(() -> {
            for (Object o : Core.observers(AVChatManager.STATE)) {
                if (Core.isObserving(AVChatManager.STATE, o)) {
                    event.accept((AVChatStateObserver) o);
                }
            }
        });
    }

    private static void fail(final AVChatCallback<?> cb, final int code) {
        if (cb != null) {
            Core.post(() -> cb.onFailed(code));
        }
    }
}
