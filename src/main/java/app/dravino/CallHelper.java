package app.dravino;

import android.content.Context;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatControlCommand;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.jalranor.yueke.bean.RequsetMicInfo;
import com.jalranor.yueke.callmic.RequestMicActivity;

/**
 * Process-wide call entry: incoming calls open ResponseMicActivity, outgoing ones
 * RequestMicActivity. CallTimeoutManager's active flag marks a call screen that is up or
 * starting; while it is set, another incoming call is answered busy.
 */
public final class CallHelper {

    /**
     * "source" extra of a call screen opened by an incoming call.
     */
    public static final int SOURCE_INCOMING = 0;

    private static Context context;

    private static final Observer<AVChatData> incomingCallObserver = CallHelper::onIncomingCall;

    private CallHelper() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Listens for incoming calls. Called from Application.onCreate (again in every new process,
     * whose IM SDK init drops earlier observers).
     */
    public static void start() {
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, true);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True while the media engine is still held by a call, so a new call screen has to wait.
     */
    public static boolean isBusy() {
        return AVChatManager.getInstance().isRtcEnabled();
    }

    /**
     * Opens the caller's screen, which places the call. Ignored while another call screen is up or
     * starting.
     */
    public static void startCall(Context context, RequsetMicInfo requsetMicInfo, int mid, int micPrice, int callType,
                                 int source, CallController callController) {
        CallTimeoutManager timeoutManager = CallTimeoutManager.getInstance();
        if (timeoutManager.isActive()) {
            return;
        }
        timeoutManager.setActive(true);
        // Clears the flag again if the screen never comes up.
        timeoutManager.scheduleTimeout();
        RequestMicActivity.start(context, requsetMicInfo, mid, micPrice, callType, source, callController);
    }

    public static void onIncomingCall(AVChatData data) {
        CallTimeoutManager timeoutManager = CallTimeoutManager.getInstance();
        if (context == null || timeoutManager.isActive()) {
            AVChatManager.getInstance().sendControlCommand(data.getChatId(), AVChatControlCommand.BUSY, null);
            return;
        }
        timeoutManager.setActive(true);
        timeoutManager.scheduleResponseMic(data, SOURCE_INCOMING);
    }
}
