/*
 * Runs the screen for answering an incoming audio mic call, started through launch() with the
 * call's AVChatData. onCreate reads the intent, builds a CallController, records the caller as the
 * chatting account, loads the caller's mic info, posts a 20 s unanswered-call timeout and
 * registers every call observer. The SDK, busy and timeout observers all end the call through
 * handleEndEvent or endCallWithCode, which hang up the controller and then call endCall. endCall
 * shows a result panel with duration and income if the call was connected, and otherwise finishes.
 * While connected, the chronometer tick keeps a running income from the loaded mic price, and
 * onDestroy hangs up, removes the observers and resets the static launch flag.
 */
package com.jalranor.yueke.callmic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.bean.MicInfo;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;
import app.dravino.AVChatStateAdapter;
import avchat.BusyStateManager;
import dravino.ChatCallback;
import app.dravino.CallController;
import app.dravino.CallManager;
import app.dravino.CallState;
import app.dravino.CallTimeoutManager;
import app.dravino.ColorFilterTransformation;
import common.ClickUtils;
import net.ApiCallback;
import repository.DataRepository;
import app.ui.WeakCallbackHandler;
import app.util.DateUtils;
import app.util.Logger;
import app.util.StatusBarUtils;
import app.util.StringUtils;
import app.util.ToastHelper;

import java.lang.ref.WeakReference;

/**
 * 接听找男页面
 */

public class ResponseMicActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.iv_requestmic_bg)
    ImageView ivRequestmicBg;
    @BindView(R.id.iv_requestmic_scale)
    ImageView ivRequestmicScale;
    @BindView(R.id.iv_requestmic_usericon)
    ImageView ivRequestmicUsericon;
    @BindView(R.id.tv_requestmic_username)
    TextView tvRequestmicUsername;
    @BindView(R.id.tv_requestmic_info)
    TextView tvRequestmicInfo;
    @BindView(R.id.tv_requestmic_income)
    TextView tvRequestmicIncome;
    @BindView(R.id.tv_requestmic_state)
    TextView tvRequestmicState;
    @BindView(R.id.ct_requestmic_timer)
    Chronometer ctRequestmicTimer;
    @BindView(R.id.iv_requestmic_handsfree)
    ImageView ivRequestmicHandsfree;
    @BindView(R.id.ll_requestmic_handsfree)
    LinearLayout llRequestmicHandsfree;
    @BindView(R.id.iv_requestmic_hangup)
    ImageView ivRequestmicHangup;
    @BindView(R.id.ll_requestmic_hangup)
    LinearLayout llRequestmicHangup;
    @BindView(R.id.iv_requestmic_answer)
    ImageView ivRequestmicAnswer;
    @BindView(R.id.ll_requestmic_answer)
    LinearLayout llRequestmicAnswer;
    @BindView(R.id.tv_requestmic_result)
    TextView tvRequestmicResult;
    @BindView(R.id.tv_requestmic_close)
    TextView tvRequestmicClose;
    @BindView(R.id.rl_requestmic_result)
    RelativeLayout rlRequestmicResult;
    @BindView(R.id.view_requestmic_income)
    View viewRequestmicIncome;

    /**
     * Drives only the speaker icon; toggleHandsFree takes no argument, so icon and controller stay
     * in step only while every toggle goes through the button handler.
     */
    private boolean handsFree = false;
    /**
     * Read from KEY_IN_CALLING, which launch always sets to true; it is passed on to
     * CallManager.observeTimeout.
     */
    private boolean inCalling = false;
    /**
     * Set to true only in onCallEstablished for audio calls. It gates the income tick, the hang-up
     * button delay and whether endCall measures a duration.
     */
    private boolean connected = false;
    private int income = 0;
    /**
     * Updated on each chronometer tick while connected; the hang-up button is ignored until it
     * exceeds 2.
     */
    private long elapsedSeconds = 0;
    /**
     * Computed once in endCall and used for both the result text and computeIncome.
     */
    private long durationSeconds;
    /**
     * Starts as the intent's call data; hangUpObserver and, for audio calls, onlineAckObserver
     * replace it with the controller's current chat data before they compare chat IDs.
     */
    private AVChatData chatData;
    /**
     * The caller's account, set in startCall and used for the chatting account, the mic info
     * request and to tell peer from local network reports.
     */
    private String chatAccount;
    /**
     * Cleared after the first tap on answer and never set back here, so later taps only show a
     * wait toast.
     */
    private boolean canAnswer = true;

    /**
     * Used only to post and remove timeoutTask; handleMessage handles nothing.
     */
    private final WeakCallbackHandler handler = new WeakCallbackHandler(this);
    private CallController callController;
    private int chatType;
    /**
     * Set to INCOMING_AUDIO_CALLING in startCall; acceptCall acts only in that state.
     */
    private CallState callState;
    /**
     * Null until the mic info request succeeds, so the income display and computeIncome skip or
     * return 0 until then.
     */
    private MicInfo micInfo;

    // 未接通时，超时后自动挂断
    private final Runnable timeoutTask = new Runnable() {
        // Posted for 20 s in startCall and removed once the call is established or the screen is
        // destroyed. The connected check covers a run that still slips through, and code 20
        // matches the other connection-failure paths.
        @Override
        public void run() {
            if (!connected) {
                endCallWithCode(20);
            }
        }
    };

    /**
     * Registered and removed through observeCallEvents; the frame, recording and storage callbacks
     * do nothing here.
     */
    private final AVChatStateAdapter callStateListener = new AVChatStateAdapter() {

        // The join result code is mapped to a controller failure code in onConnectResult.
        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int i2) {
            Logger.debug("ResponseMicActivity", "audioFile -> " + audioFile + " videoFile -> " + videoFile);
            onConnectResult(code);
        }

        // Both frame filters return true without changing the frame.
        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybe_duplicate_frame) {
            return true;
        }

        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
            return true;
        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {

        }

        @Override
        public void onAVRecordingCompletion(String account, String filePath) {
        }

        @Override
        public void onLowStorageSpaceWarning(long availableSize) {
        }

        @Override
        public void onUserJoined(String account) {
        }

        // Any account leaving finishes the screen directly, without calling endCall, so no result
        // panel is shown; onDestroy then hangs up with code 2.
        @Override
        public void onUserLeave(String account, int event) {
            Logger.debug("ResponseMicActivity", "onUserLeave -> " + account);
            finish();
        }

        // Quality 0 shows nothing, 1 shows a fair-network toast and anything above 1 shows a
        // poor-network toast. The prefix is "对方" when the report is for the caller and "当前"
        // otherwise.
        @Override
        public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
            String desc = "";
            if (account.equals(getChatAccount())) {
                desc = "对方";
            } else {
                desc = "当前";
            }
            if (quality > 1) {
                ToastHelper.showCenterToast(App.getInstance(), desc + "网络状况差");
            } else if (quality == 1) {
                ToastHelper.showCenterToast(App.getInstance(), desc + "网络状况一般");
            }
        }

        // Stops listening for connect timeouts and keeps the first start time, so a repeat
        // establish does not reset the timer. For audio calls it switches to the in-call controls
        // and starts the chronometer from that start time; for example, a start at 100000 ms and a
        // tick at 161000 ms give 61 s.
        @Override
        public void onCallEstablished() {
            Logger.debug("ResponseMicActivity", "onCallEstablished");
            Logger.errorWithTag("连麦成功");
            CallManager.getInstance().observeTimeout(connectFailObserver, false, isInCalling());
            if (getCallController().getStartTime() == 0) {
                getCallController().setStartTime(SystemClock.elapsedRealtime());
            }

            if (chatType == AVChatType.AUDIO.getValue()) {
                tvRequestmicIncome.setVisibility(View.VISIBLE);
                viewRequestmicIncome.setVisibility(View.VISIBLE);
                ctRequestmicTimer.setVisibility(View.VISIBLE);
                llRequestmicAnswer.setVisibility(View.GONE);
                llRequestmicHandsfree.setVisibility(View.VISIBLE);
                tvRequestmicState.setText(getResources().getString(R.string.micing));
                ctRequestmicTimer.setBase(getCallController().getStartTime());
                ctRequestmicTimer.start();
                setConnected(true);
            }
            if (getTimeoutTask() != null)
                handler.removeCallbacks(getTimeoutTask());
        }
    };

    /**
     * Hang-ups for another chat ID, or any that arrive while the controller has no chat data, are
     * ignored; a match ends the call with reason 2.
     */
    private final Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent avChatCommonEvent) {
            setChatData(getCallController().getChatData());
            if (getChatData() == null || getChatData().getChatId() != avChatCommonEvent.getChatId()) {
                return;
            }
            handleEndEvent(2);
        }
    };

    /**
     * A busy reply ends the call with 6, which becomes a hang-up with 2, and a reject ends it with
     * 5. An agree only sets callAccepted and leaves the screen running.
     */
    private final Observer<AVChatCalleeAckEvent> calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {

        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {

            AVChatData baseEvent = getCallController().getChatData();
            if (baseEvent == null || baseEvent.getChatId() != ackInfo.getChatId()) {
                return;
            }
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                handleEndEvent(6);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                handleEndEvent(5);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                getCallController().callAccepted.set(true);
            }
        }
    };

    /**
     * Any timeout or failure value ends the call with code 20; the value itself is not read.
     */
    private final Observer<Integer> connectFailObserver = new Observer<Integer>() {

        @Override
        public void onEvent(Integer exception) {
            endCallWithCode(20);
        }
    };

    /**
     * Handles the call being answered or rejected on another client of the same account. Known
     * client types produce a toast naming the platform, while unknown types skip the toast, but
     * every matching chat ID ends the call with code 2.
     */
    private final Observer<AVChatOnlineAckEvent> onlineAckObserver = (ackInfo) -> {
        if (chatType == AVChatType.AUDIO.getValue()) {
            setChatData(callController.getChatData());
        }
        if (getChatData() == null || getChatData().getChatId() != ackInfo.getChatId()) {
            return;
        }
        String client = null;
        switch (ackInfo.getClientType()) {
            case 1:
                client = "Android";
                break;
            case 2:
                client = "iOS";
                break;
            case 4:
                client = "Windows";
                break;
            case 16:
                client = "Web";
                break;
            case 64:
                client = "Mac";
                break;
            default:
                break;
        }

        if (client != null) {
            String option = ackInfo.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接听！" : "拒绝！";
            ToastHelper.showBottomToast(App.getInstance(), "通话已在" + client + "端被" + option);
        }

        endCallWithCode(2);
    };

    /**
     * Busy is treated like a busy callee reply: handleEndEvent(6), which hangs up with 2.
     */
    private final Observer<Integer> busyObserver = (Observer<Integer>) integer -> handleEndEvent(6);


    /**
     * Only shows toasts for lost login or network; it does not end the call.
     */
    private final Observer<StatusCode> statusObserver = code -> {

        if (code.wontAutoLogin()) {
            ToastHelper.showBottomToast(App.getInstance(), "已被别端占踢下线，请重启app");
        } else {
            if (code == StatusCode.NET_BROKEN) {
                ToastHelper.showCenterToast(App.getInstance(), "网络连接异常");
            } else if (code == StatusCode.UNLOGIN) {
                ToastHelper.showBottomToast(App.getInstance(), "连麦系统掉线，请重启app");
            }
        }
    };

    /**
     * Starts true, is cleared only by launch and is set back to true in onDestroy. Any creation
     * that did not come through launch finishes at once in onCreate.
     */
    private static boolean sSkipCreate = true;

    /**
     * NEW_TASK lets a non-activity context start the screen. The extras put here are the ones
     * readIntent reads back, and the source extra is not read in this class.
     */
    public static void launch(Context context, AVChatData chatData, int source) {
        sSkipCreate = false;
        Intent intent = new Intent();
        intent.setClass(context, ResponseMicActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_CALL_CONFIG", chatData);
        intent.putExtra("KEY_IN_CALLING", true);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set, so it comes ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtils.getInstance().makeStatusBarTransparent(getWindow());
        StatusBarUtils.getInstance().setStatusBarColor(getWindow(), 0);
        setContentView(R.layout.activity_responsemic);
        ButterKnife.bind(this);


        // When this early finish runs, onDestroy follows with callController still null, which its
        // null check handles.
        if (sSkipCreate) {
            finish();
            return;
        }

        CallTimeoutManager.getInstance().cancelTimeout();

        // readIntent must run first because the controller, startCall and the observers all need
        // chatData. Observers are registered after the controller exists because their callbacks
        // call getCallController().
        readIntent();
        keepScreenOn();
        createCallController();
        startCall();
        observeCallEvents(true);
        // Runtime permission requests exist only from API 23 on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }
        ctRequestmicTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (isConnected()) {
                    setElapsedSeconds((SystemClock.elapsedRealtime() - ctRequestmicTimer.getBase()) / 1000);
                    // Income is rounded up per started minute and recomputed on every tick. For
                    // example, 61 s at price 5 gives 2 × 5 = 10. Income is skipped until micInfo is
                    // loaded, and the price must be an integer string, or parseInt throws.
                    if (getMicInfo() != null) {
                        int time = (int) Math.ceil(getElapsedSeconds() / 60.0);  //不足一分钟，按1分钟计
                        int price = Integer.parseInt(getMicInfo().getMicDetail().getMicPrice());
                        setIncome(time * price);
                        tvRequestmicIncome.setText(getResources().getString(R.string.this_mic_you_income) + getIncome() + getResources().getString(R.string.forest_coin));
                    }
                }
            }
        });
    }

    /**
     * A denial only shows a toast; the call screen keeps running.
     */
    @SuppressLint({"WrongConstant"})
    public void requestPermissions() {
        com.yanzhenjie.permission.runtime.PermissionRequest request = com.yanzhenjie.permission.AndPermission
                .with(this)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request.onDenied(list -> ToastHelper.showBottomToast(App.getInstance(), "权限不足，请到系统设置开通权限"));
        request.start();

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Left empty so back does nothing; the screen is left through hang-up, close or a call event.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Hangs up with code 2 even when the call already ended, removes the same observer instances
     * that were registered and resets sSkipCreate so only a new launch can open the screen again.
     * It also clears the chatting account, posts 1 to the mic status and drops any pending
     * timeout.
     */
    @Override
    public void onDestroy() {
        // 页面被直接结束时通话控制器尚未创建
        if (callController != null)
            callController.hangUp(2);
        ctRequestmicTimer.stop();
        observeCallEvents(false);
        CallTimeoutManager.getInstance().setActive(false);
        sSkipCreate = true;
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P);
        DataRepository.getInstance().getMicStatus().post(Integer.valueOf(1));
        if (timeoutTask != null)
            handler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    @OnClick({R.id.iv_requestmic_usericon, R.id.iv_requestmic_handsfree, R.id.iv_requestmic_answer, R.id.iv_requestmic_hangup, R.id.tv_requestmic_close})
    public void onViewClicked(View view) {
        // isFastClick debounces per view id. The user icon is bound here but has no case, so it
        // falls to default.
        if (!ClickUtils.isFastClick(view.getId())) {
            switch (view.getId()) {
                case R.id.iv_requestmic_handsfree:
                    handsFree = !handsFree;
                    if (handsFree) {
                        ivRequestmicHandsfree.setImageResource(R.mipmap.btn_mianti_pre);
                    } else {
                        ivRequestmicHandsfree.setImageResource(R.mipmap.btn_mianti_nor);
                    }
                    callController.toggleHandsFree();
                    break;
                case R.id.iv_requestmic_answer:
                    if (canAnswer) {
                        acceptCall();
                        canAnswer = false;
                    } else {
                        ToastHelper.showCenterToast(App.getInstance(), "正在接听中，请稍候");
                    }
                    break;
                case R.id.iv_requestmic_hangup:
                    // Once connected, a tap is ignored until elapsedSeconds is at least 3 (for
                    // example, 2 s does nothing and 3 s ends with code 2). Before connection, a
                    // tap always ends the call.
                    if (connected) {
                        if (elapsedSeconds > 2) {
                            endCallWithCode(2);
                        }
                    } else {
                        endCallWithCode(2);
                    }
                    break;
                case R.id.tv_requestmic_close:
                    // Closing only finishes; the hang-up itself is done in onDestroy.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The intent must carry KEY_CALL_CONFIG, or reading the chat type throws on null.
     */
    private void readIntent() {
        inCalling = getIntent().getBooleanExtra("KEY_IN_CALLING", false);
        chatData = (AVChatData) getIntent().getSerializableExtra("KEY_CALL_CONFIG");
        chatType = chatData.getChatType().getValue();
    }


    /**
     * Duration comes from the chronometer base: a base of 100000 ms and an end at 225500 ms give
     * 125 s and the result panel. A connected call under 1 s, or an unconnected one, gives 0 and
     * simply finishes.
     */
    private void endCall() {
        if (connected) {
            ctRequestmicTimer.stop();
            durationSeconds = (SystemClock.elapsedRealtime() - ctRequestmicTimer.getBase()) / 1000;
        } else {
            durationSeconds = 0;
        }
        if (durationSeconds > 0) {
            showCallResult();
        } else {
            finish();
        }
    }

    /**
     * Replaces all call controls with the close button and result panel, then shows the formatted
     * duration and the final income.
     */
    private void showCallResult() {
        tvRequestmicIncome.setVisibility(View.INVISIBLE);
        viewRequestmicIncome.setVisibility(View.INVISIBLE);
        ivRequestmicScale.setVisibility(View.GONE);
        llRequestmicAnswer.setVisibility(View.GONE);
        llRequestmicHangup.setVisibility(View.GONE);
        llRequestmicHandsfree.setVisibility(View.GONE);
        tvRequestmicClose.setVisibility(View.VISIBLE);
        rlRequestmicResult.setVisibility(View.VISIBLE);
        ctRequestmicTimer.setVisibility(View.GONE);
        tvRequestmicInfo.setVisibility(View.GONE);
        tvRequestmicState.setTextColor(getResources().getColor(R.color.white));
        tvRequestmicState.setText(getResources().getString(R.string.mic_time_tips) + " " + DateUtils.formatMinuteSecond(durationSeconds));
        tvRequestmicResult.setText(String.valueOf(computeIncome()));
    }

    private void startCall() {
        chatAccount = chatData.getAccount();
        NIMClient.getService(MsgService.class).setChattingAccount(chatAccount, SessionTypeEnum.P2P);
        callState = CallState.INCOMING_AUDIO_CALLING;
        // 进入页面通过接口获取找男人信息
        loadMicInfo();

        // The same timeout is removed in onCallEstablished and onDestroy.
        handler.postDelayed(timeoutTask, 20 * 1000);
    }

    /**
     * The result goes to MicInfoBinder, and an error only shows its message. The subscription is
     * added to the activity's disposables.
     */
    private void loadMicInfo() {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().initiateMic(chatAccount)
                .subscribe(new MicInfoBinder(this), new ApiCallback("/v2/mic/initiate-mic") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Holds the activity weakly, so a late response for a destroyed screen is dropped instead of
     * touching its views.
     */
    static class MicInfoBinder implements io.reactivex.functions.Consumer<MicInfo> {
        WeakReference<ResponseMicActivity> activityRef;

        public MicInfoBinder(ResponseMicActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(MicInfo result) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            ResponseMicActivity activity = activityRef.get();
            activity.setMicInfo(result);
            // The avatar is loaded twice: circle-cropped for the icon and tinted by the color
            // filter for the full background.
            com.bumptech.glide.Glide.with(activity).load(activity.getMicInfo().getUserInfo().getAvatar())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(activity.ivRequestmicUsericon);

            com.bumptech.glide.Glide.with(activity).load(activity.getMicInfo().getUserInfo().getAvatar())
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new ColorFilterTransformation(Color.parseColor("#E62B2B2B"))))
                    .into(activity.ivRequestmicBg);
            activity.tvRequestmicUsername.setText(StringUtils.removeNewlines(activity.getMicInfo().getUserInfo().getNickname()));
            // Shows city, age with "岁" and profession, separated by "·".
            activity.tvRequestmicInfo.setText(activity.getMicInfo().getUserInfo().getLoginCityNmae() + "·" + activity.getMicInfo().getUserInfo().getAge() + "岁" + "·" + activity.getMicInfo().getUserInfo().getProfession());
        }
    }

    private void createCallController() {
        callController = new CallController(this, chatData);
    }

    private void keepScreenOn() {
        // 锁屏时显示页面、点亮并保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Always accepts as audio. Success only logs; the UI switches later in onCallEstablished, and
     * a failure ends the call with code 20.
     */
    private void acceptCall() {
        if (callState == CallState.INCOMING_AUDIO_CALLING) {
            callController.accept(AVChatType.AUDIO, new ChatCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Logger.errorWithTag("接听成功");
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    endCallWithCode(20);
                    Logger.errorWithTag("接听失败");
                }
            });
        }
    }

    /**
     * Maps the join code to a failure code: 200 is success, 101 gives 19, 417 gives 14, and 401 or
     * any other code gives 10.
     */
    void onConnectResult(int result) {
        Logger.info("ResponseMicActivity", "result code->" + result);
        if (result == 200) {
            Logger.debug("ResponseMicActivity", "onConnectServer success");
        } else if (result == 101) {
            callController.notifyConnectFailure(19);
        } else if (result == 401) {
            callController.notifyConnectFailure(10);

        } else if (result == 417) {
            callController.notifyConnectFailure(14);
        } else {
            callController.notifyConnectFailure(10);
        }
    }

    /**
     * Busy (6) hangs the controller up with 2, while other reasons such as 2 or 5 are passed
     * through unchanged.
     */
    private void handleEndEvent(int reason) {
        if (reason == 6) {
            callController.hangUp(2);
        } else {
            callController.hangUp(reason);
        }
        endCall();
    }

    private void endCallWithCode(int code) {
        callController.hangUp(code);
        endCall();
    }

    /**
     * Rounds the final duration up to whole minutes: 125 s gives ceil(2.08) = 3 minutes, times a
     * price of 5 gives 15. The price must be an integer string.
     */
    private int computeIncome() {
        if (micInfo == null) {
            return 0;
        }
        int time = (int) Math.ceil(durationSeconds / 60.0);   //不足一分钟，按1分钟计
        int price = Integer.parseInt(micInfo.getMicDetail().getMicPrice());
        return time * price;
    }

    private boolean isInCalling() {
        return inCalling;
    }

    private boolean isConnected() {
        return connected;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    private int getIncome() {
        return income;
    }

    private void setIncome(int income) {
        this.income = income;
    }

    private long getElapsedSeconds() {
        return elapsedSeconds;
    }

    private void setElapsedSeconds(long elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    private AVChatData getChatData() {
        return chatData;
    }

    private void setChatData(AVChatData chatData) {
        this.chatData = chatData;
    }

    private Runnable getTimeoutTask() {
        return timeoutTask;
    }

    private CallController getCallController() {
        return callController;
    }

    /**
     * One method serves both registration and removal, so the two stay symmetric. The observers
     * are final fields, so the same instances are removed that were added.
     */
    private void observeCallEvents(boolean register) {
        AVChatManager.getInstance().observeAVChatState(callStateListener, register);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, register);
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, register);
        CallManager.getInstance().observeTimeout(connectFailObserver, register, isInCalling());
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);
        BusyStateManager.getInstance().observeBusy(busyObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    private MicInfo getMicInfo() {
        return micInfo;
    }

    private void setMicInfo(MicInfo micInfo) {
        this.micInfo = micInfo;
    }

    private String getChatAccount() {
        return chatAccount;
    }
}
