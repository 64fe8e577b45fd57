// Stand-in for the NetEase AVChat SDK's com.netease.nimlib.sdk.avchat.AVChatManager: one-to-one calls signalled through
// the in-process server (AVChatServer plays the other side), with no audio or video.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.impl.Core;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

public class AVChatManager {
    static final String INCOMING = "av.incoming";
    static final String STATE = "av.state";
    static final String HANG_UP = "av.hangUp";
    static final String CALLEE_ACK = "av.calleeAck";
    static final String ONLINE_ACK = "av.onlineAck";
    static final String TIMEOUT = "av.timeout";

    private static final AVChatManager INSTANCE = new AVChatManager();
    private boolean rtcEnabled;
    private boolean speaker;
    private boolean muted;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        Core.observe(INCOMING, observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        Core.observe(STATE, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        Core.observe(HANG_UP, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        Core.observe(CALLEE_ACK, observer, register);
    }

    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        Core.observe(ONLINE_ACK, observer, register);
    }

    public void observeTimeoutNotification(Observer<AVChatTimeOutEvent> observer, boolean register) {
        Core.observe(TIMEOUT, observer, register);
    }

    public boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    public boolean disableRtc() {
        rtcEnabled = false;
        return true;
    }

    public boolean isRtcEnabled() {
        return rtcEnabled;
    }

    public void setSpeaker(boolean on) {
        speaker = on;
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    public void muteLocalAudio(boolean mute) {
        muted = mute;
    }

    public boolean isLocalAudioMuted() {
        return muted;
    }

    /** Rings account; onSuccess gives the call's data, then the callee's answer arrives through the callee-ack observers. */
    public void call2(String account, AVChatType callType, AVChatNotifyOption notifyOption, AVChatCallback<AVChatData> callback) {
        AVChatServer.call(account, callType, notifyOption == null ? null : notifyOption.extendMessage, callback);
    }

    /** Answers a ringing incoming call; then the channel events follow (joined, user joined, established). */
    public void accept2(long chatId, AVChatCallback<Void> callback) {
        AVChatServer.accept(chatId, callback);
    }

    /** Ends the call: hangs up, cancels an outgoing ringing call, or declines an incoming one. */
    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        AVChatServer.hangUp(chatId, callback);
    }

    /** AVChatControlCommand.BUSY on a ringing incoming call declines it as busy. */
    public void sendControlCommand(long chatId, byte command, AVChatCallback<Void> callback) {
        AVChatServer.control(chatId, command, callback);
    }
}
