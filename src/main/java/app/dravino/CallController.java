package app.dravino;

import android.app.Activity;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.concurrent.atomic.AtomicBoolean;

import dravino.ChatCallback;

/**
 * One audio call of a call screen (RequestMicActivity places it, ResponseMicActivity answers it)
 * on the AVChat SDK. The media engine is on from call/accept until the call ends.
 *
 * End codes used by the screens: 2 hang-up, 5 rejected, 6 busy, 10 config error, 14 invalid
 * channel, 19 no response, 20 cancelled / timed out.
 */
public class CallController {

    /**
     * Set when the callee accepted (caller side: the AGREE ack; callee side: accept succeeded).
     */
    public final AtomicBoolean callAccepted = new AtomicBoolean(false);

    private final Activity activity;
    private AVChatData chatData;
    /**
     * SystemClock.elapsedRealtime() when the call was established, 0 before.
     */
    private long startTime;
    private boolean ended;

    public CallController(Activity activity, AVChatData chatData) {
        this.activity = activity;
        this.chatData = chatData;
    }

    /**
     * Rings account. The callback gets the call's data; the answer then arrives through the
     * AVChatManager observers.
     */
    public void initiateCall(String account, AVChatType type, final ChatCallback<AVChatData> callback) {
        AVChatManager manager = AVChatManager.getInstance();
        manager.enableRtc();
        manager.setSpeaker(false);
        manager.call2(account, type, new AVChatNotifyOption(), new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                chatData = data;
                if (ended) {
                    // The screen gave up while the call was being placed.
                    AVChatManager.getInstance().hangUp2(data.getChatId(), null);
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code, "call2");
            }

            @Override
            public void onException(Throwable exception) {
                callback.onFailed(ResponseCode.RES_EXCEPTION, String.valueOf(exception));
            }
        });
    }

    /**
     * Answers the incoming call given to the constructor.
     */
    public void accept(AVChatType type, final ChatCallback<Void> callback) {
        if (chatData == null || ended) {
            callback.onFailed(ResponseCode.RES_ENONEXIST, "no call");
            return;
        }
        AVChatManager manager = AVChatManager.getInstance();
        manager.enableRtc();
        manager.setSpeaker(false);
        manager.accept2(chatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                callAccepted.set(true);
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code, "accept2");
            }

            @Override
            public void onException(Throwable exception) {
                callback.onFailed(ResponseCode.RES_EXCEPTION, String.valueOf(exception));
            }
        });
    }

    /**
     * Speaker on/off.
     */
    public void toggleHandsFree() {
        AVChatManager manager = AVChatManager.getInstance();
        manager.setSpeaker(!manager.speakerEnabled());
    }

    /**
     * Ends the call, whoever ended it: hangs up (or cancels / declines a ringing call) and turns the
     * media engine off. Only the first call counts.
     */
    public void hangUp(int reason) {
        if (ended) {
            return;
        }
        ended = true;
        AVChatManager manager = AVChatManager.getInstance();
        if (chatData != null) {
            manager.hangUp2(chatData.getChatId(), null);
        }
        manager.setSpeaker(false);
        manager.disableRtc();
    }

    /**
     * Joining the call's channel failed (reason: one of the end codes): ends the call and closes
     * the call screen.
     */
    public void notifyConnectFailure(int reason) {
        hangUp(reason);
        activity.finish();
    }

    public AVChatData getChatData() {
        return chatData;
    }

    public void setChatData(AVChatData chatData) {
        this.chatData = chatData;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
