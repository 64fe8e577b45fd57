/*
 * Runs the caller's side of a paid one-to-one voice connection. It places an audio call through
 * the IM SDK, registers the call with the app server, counts elapsed time against a server-given
 * limit, and ends the call on timeout, hang-up, rejection, kick or logout. Most endings go through
 * stopCall or endCall, then recordDuration, then hangUp. hangUp reports the duration to the server
 * and then either shows a rating dialog or sends a skip comment. A rating, a report or a skip each
 * send a comment request, and its success finishes the activity. Callbacks hold the activity
 * weakly, and the static sLaunchPending flag gates whether a new instance may run.
 */
package com.jalranor.yueke.callmic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.jalranor.yueke.bean.MicComment;
import com.jalranor.yueke.bean.MicDetail;
import com.jalranor.yueke.bean.ReportSelectBean;
import com.jalranor.yueke.bean.RequsetMicBean;
import com.jalranor.yueke.bean.RequsetMicInfo;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.comment.CustomLinearLayoutManager;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.RewardFragmentDialog;
import com.jalranor.yueke.widget.StarViewJudge;

import app.adapter.SelectAdapter;

import app.api.user.UserApi;

import app.dravino.AVChatStateAdapter;
import app.dravino.CallController;
import app.dravino.CallManager;
import app.dravino.CallTimeoutManager;
import dravino.ChatCallback;
import app.dravino.ColorFilterTransformation;
import dravino.KickNotifier;

import callback.ResponseCallback;

import common.ClickUtils;
import listener.OnViewClickListener;
import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import repository.DataRepository;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import app.ui.WeakCallbackHandler;

import app.util.DateUtils;
import app.util.Logger;
import app.util.StatusBarUtils;
import app.util.StringUtils;
import app.util.ToastHelper;

/**
 * Implements Handler.Callback only so that WeakCallbackHandler can be built from this activity;
 * handleMessage consumes nothing, and the handler is used only to post the delayed timeout task.
 */
public class RequestMicActivity extends BaseActivity implements Handler.Callback {

    /**
     * Guards launches: start() clears it just before startActivity, and onDestroy sets it back.
     * Any instance created while it is still true, such as one recreated by the system or launched
     * without start(), finishes at once in onCreate.
     */
    public static boolean sLaunchPending = true;
    @BindView(R.id.iv_requestmic_bg)
    public ImageView ivRequestmicBg;
    @BindView(R.id.iv_requestmic_scale)
    public ImageView ivRequestmicScale;
    @BindView(R.id.iv_requestmic_usericon)
    public ImageView ivRequestmicUsericon;
    @BindView(R.id.tv_requestmic_username)
    public TextView tvRequestmicUsername;
    @BindView(R.id.ct_requestmic_timer)
    public Chronometer ctRequestmicTimer;
    @BindView(R.id.tv_requestmic_state)
    public TextView tvRequestmicState;
    @BindView(R.id.tv_requestmic_info)
    public TextView tvRequestmicInfo;
    @BindView(R.id.ll_requestmic_handsfree)
    public LinearLayout llRequestmicHandsfree;
    @BindView(R.id.iv_requestmic_hangup)
    public ImageView ivRequestmicHangup;
    @BindView(R.id.iv_requestmic_handsfree)
    public ImageView ivRequestmicHandsfree;
    @BindView(R.id.ll_requestmic_reward)
    public LinearLayout llRequestmicReward;
    @BindView(R.id.iv_requestmic_reward)
    public ImageView ivRequestmicReward;
    /**
     * Peer profile from the launch intent; its uid is sent with the hang-up and comment requests,
     * and its avatar and nickname fill the screen.
     */
    public UserInfo userInfo;
    public int callType;
    /**
     * Becomes true only in onCallEstablished for an audio call; it decides whether the timer
     * counts, whether the timeout stops the call, and whether recordDuration measures a duration.
     */
    public boolean connected = false;
    /**
     * Once true, hangUp skips the server request and only finishes. It is set when the peer leaves
     * or after a successful hang-up request, so the hangUp(false) in onDestroy does not report the
     * call a second time.
     */
    public boolean remoteHungUp = false;
    public RewardFragmentDialog rewardDialog;
    /**
     * Local mirror of the speaker state, used only to pick the hands-free icon; it starts false.
     */
    public boolean handsFree = false;
    public String accid;
    public boolean inCalling = false;
    public CallController callManager;
    /**
     * Holds the activity through WeakCallbackHandler; it only runs timeoutTask.
     */
    public WeakCallbackHandler handler = new WeakCallbackHandler(this);

    /**
     * Sent to the server with hang-up and comment requests: 0 until the call is established, then
     * 1.
     */
    public int callStage = 0;
    public int micId;
    public int micPrice;
    /**
     * Chat id from the SDK as text, sent to connectMic; it stays "" until initiateCall succeeds.
     */
    public String chatIdText = "";
    public AVChatData chatData;
    public Dialog hangupDialog;
    public MicComment micComment;
    public MicDetail micDetail;
    /**
     * Set only by recordDuration, then used by hangUp, the result line of the dialog and
     * calculateCost.
     */
    public long durationSeconds;
    /**
     * Allowed seconds of talk. The large default only holds until RequestMicCallback replaces it
     * with the server's limit.
     */
    public int maxDuration = 10000;
    /**
     * Refreshed on every chronometer tick while connected; the hang-up button reads it.
     */
    public long elapsedSeconds = 0;
    /**
     * Set when the connect-mic response arrives. Until then, hangUp and submitMicComment send no
     * server request, because micComment and micDetail are still null.
     */
    public boolean detailLoaded = false;

    /**
     * Posted for 20 s by startCall and removed in onCallEstablished and onDestroy. If it still
     * runs before the call connects, it ends the call with code 20.
     */
    public Runnable timeoutTask = () -> {
        if (!connected) {
            stopCall(20);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and setContentView; later it
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtils.getInstance().makeStatusBarTransparent(getWindow());
        StatusBarUtils.getInstance().setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.activity_requestmic);
        ButterKnife.bind(this);

        // Runs after ButterKnife.bind, so onDestroy can still stop the bound chronometer when the
        // activity finishes here.
        if (sLaunchPending) {
            finish();
            return;
        }

        CallTimeoutManager.getInstance().cancelTimeout();
        // Order matters: the extras must be read before createCallManager and startCall use accid
        // and userInfo. observeCallEvents reads inCalling from the intent. chatData is still unset
        // when the controller is built; the real data arrives in initiateCall's onSuccess.
        setWindowFlags();
        readIntentExtras();
        createCallManager();
        startCall();
        observeCallEvents(true);
        // Each tick measures whole seconds since the call's start time. Warnings fire at exactly
        // 10 and 5 seconds left. The call stops once elapsed + 1 reaches the limit: with
        // maxDuration 60, it stops at elapsed 59.
        ctRequestmicTimer.setOnChronometerTickListener(chronometer -> {
            if (connected) {
                elapsedSeconds = (SystemClock.elapsedRealtime() - ctRequestmicTimer.getBase()) / 1000;
                if ((maxDuration - elapsedSeconds) == 10) {
                    ToastHelper.showBottomToast(App.getInstance(), "约克币不足，将在" + (maxDuration - elapsedSeconds) + "秒后挂断");
                }
                if ((maxDuration - elapsedSeconds) == 5) {
                    ToastHelper.showBottomToast(App.getInstance(), "约克币不足，将在" + (maxDuration - elapsedSeconds) + "秒后挂断");
                }
                if (elapsedSeconds + 1 >= maxDuration) {
                    stopCall(2);
                }
            }
        });
    }

    @OnClick({2131296740, 2131296739, 2131296738, 2131296737})
    public void onViewClicked(View view) {
        // Repeated taps on the same view within the ClickUtils window are dropped, which keeps one
        // tap from starting two hang-ups.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_requestmic_hangup:
                // While connected, the hang-up button only acts after more than 2 seconds of talk;
                // before connection it always cancels the outgoing call.
                if (connected) {
                    if (elapsedSeconds > 2) {
                        stopCall(2);
                    }

                } else {
                    stopCall(2);
                }
                break;
            case R.id.iv_requestmic_handsfree:
                // Flips the flag, then the icon, then the SDK speaker state, so icon and audio
                // change together on each tap.
                handsFree = !handsFree;
                if (handsFree) {
                    ivRequestmicHandsfree.setImageResource(R.mipmap.btn_mianti_pre);
                } else {
                    ivRequestmicHandsfree.setImageResource(R.mipmap.btn_mianti_nor);
                }
                callManager.toggleHandsFree();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dialogs are dismissed before the window goes away, so neither outlives the activity.
        if (rewardDialog != null) {
            rewardDialog.dismiss();
        }

        if (hangupDialog != null) {
            hangupDialog.dismiss();
        }

        // Reports a hang-up if the server detail was loaded and no report was made yet; otherwise
        // it only calls finish. The SDK call is then hung up with code 2 as well.
        hangUp(false);
        if (callManager != null) {
            callManager.hangUp(2);
        }
        // Unregisters every observer added in onCreate by passing false to the same calls.
        observeCallEvents(false);
        CallTimeoutManager.getInstance().setActive(false);
        // Lets the next start() launch run again.
        sLaunchPending = true;
        ctRequestmicTimer.stop();
        // Clears the current chat account set in readIntentExtras.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P);
        DataRepository.getInstance().getMicStatus().post(1);
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Ends the server side of the session. If the peer already left or no detail was loaded, it
     * just finishes. Otherwise it sends the uid, the comment id, callStage and the duration. On
     * success, HangUpCallback shows the rating dialog when finishAfterHangUp is true, or sends a
     * skip comment. On error, it shows a toast and finishes.
     */
    public final void hangUp(final boolean finishAfterHangUp) {
        if (rewardDialog != null) {
            rewardDialog.dismiss();
        }

        if (remoteHungUp || !detailLoaded) {
            finish();
            return;
        }

        // micComment.getCid() is a numeric string; Integer.parseInt throws if it is not. The
        // duration is narrowed to int.
        Disposable disposable = UserApi.getInstance().hangupMic(
                (int) userInfo.getUid(),
                Integer.parseInt(micComment.getCid()),
                callStage,
                (int) durationSeconds
        ).subscribe(
                new HangUpCallback(this, finishAfterHangUp),
                new ApiCallback("/v2/mic/mic-hangup") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                        finish();
                    }
                }
        );
        // Kept in the base activity's disposables so the request can be disposed with the screen.
        disposables.add(disposable);
    }

    public final void setWindowFlags() {
        // Lets the call screen show over the lock screen, wake the display and keep it on during
        // the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void createCallManager() {
        callManager = new CallController(this, chatData);
    }

    public final void readIntentExtras() {
        RequsetMicInfo requsetMicInfo = getIntent().getParcelableExtra("requsetMicInfo");
        accid = requsetMicInfo.getAccid();
        userInfo = requsetMicInfo.getUserInfo();
        inCalling = getIntent().getBooleanExtra("KEY_IN_CALLING", false);
        micId = getIntent().getIntExtra("mid", 0);
        // The default is the field's current value, 0 at this point, so a missing extra means a
        // price of 0 is sent to connectMic.
        micPrice = getIntent().getIntExtra("micPrice", micPrice);
        // Marks the peer as the current chat account for the whole call; onDestroy sets it back to
        // none.
        NIMClient.getService(MsgService.class).setChattingAccount(accid, SessionTypeEnum.P2P);
        callType = getIntent().getIntExtra("KEY_CALL_TYPE", -1);
    }

    public final void startCall() {
        // The same avatar is loaded twice: circle-cropped for the icon, and dark-tinted for the
        // full background.
        Glide.with(this)
                .load(userInfo.getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivRequestmicUsericon);
        Glide.with(this)
                .load(userInfo.getAvatar())
                .apply(RequestOptions.bitmapTransform(new ColorFilterTransformation(Color.parseColor("#E62B2B2B"))))
                .into(ivRequestmicBg);
        tvRequestmicUsername.setText(StringUtils.removeNewlines(userInfo.getNickname()));

        // Success stores the SDK's chat data in the controller and registers the call with the
        // server through connectMic. Failure stops the call with code 20.
        callManager.initiateCall(accid, AVChatType.AUDIO, new ChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                callManager.setChatData(data);
                chatIdText = "" + data.getChatId();
                if (TextUtils.isEmpty(chatIdText)) {
                    stopCall(20);
                    ToastHelper.showBottomToast(App.getInstance(), "连麦失败");
                } else {
                    connectMic();
                }
            }

            @Override
            public void onFailed(int code, String handlerName) {
                stopCall(20);
            }
        });

        // Starts the 20-second no-answer timeout; 20 * 1000 is in milliseconds.
        handler.postDelayed(timeoutTask, 20 * 1000);
    }

    /**
     * Translates the join result from the SDK: 200 only logs, and 101, 401 and 417 map to failure
     * codes 19, 10 and 14. Any other code also gives 10.
     */
    public void onConnectResult(int err) {
        Logger.info("RequestMicActivity", "result code->" + err);
        if (err == 200) {
            Logger.debug("RequestMicActivity", "onConnectServer success");
        } else if (err == 101) {
            callManager.notifyConnectFailure(19);
        } else if (err == 401) {
            callManager.notifyConnectFailure(10);
        } else if (err == 417) {
            callManager.notifyConnectFailure(14);
        } else {
            callManager.notifyConnectFailure(10);
        }
    }

    /**
     * Passing true registers and false unregisters the same seven observers, so one call can serve
     * both onCreate and onDestroy.
     */
    public final void observeCallEvents(boolean observe) {
        AVChatManager.getInstance().observeAVChatState(callStateListener, observe);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, observe);
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, observe);
        CallManager.getInstance().observeTimeout(chatCancelObserver, observe, inCalling);
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, observe);
        KickNotifier.getInstance().observeKick(kickObserver, observe);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, observe);
    }

    public AVChatStateAdapter callStateListener = new AVChatStateAdapter() {

        @Override
        public void onCallEstablished() {
            Logger.debug("RequestMicActivity", "onCallEstablished");
            // Once established, the CallManager timeout no longer applies, so its cancel event can
            // no longer stop a live call.
            CallManager.getInstance().observeTimeout(chatCancelObserver, false, inCalling);
            // The start time is set only the first time; a repeated establish event leaves the
            // timer base unchanged.
            if (callManager.getStartTime() == 0) {
                callManager.setStartTime(SystemClock.elapsedRealtime());
            }
            // The connected state, the chronometer and the hands-free row are turned on only when
            // the launch call type is audio.
            if (callType == AVChatType.AUDIO.getValue()) {
                tvRequestmicInfo.setTextSize(11);
                tvRequestmicInfo.setTextColor(getResources().getColor(R.color.gray_text_call));
                tvRequestmicInfo.setText(userInfo.getLoginCityNmae() + "·" + userInfo.getAge() + "岁·" + userInfo.getProfession());
                tvRequestmicState.setText(getResources().getString(R.string.micing));
                ctRequestmicTimer.setVisibility(View.VISIBLE);
                llRequestmicHandsfree.setVisibility(View.VISIBLE);
                // Basing the chronometer on the controller's start time means the ticks and
                // recordDuration both measure from the moment the call was established.
                ctRequestmicTimer.setBase(callManager.getStartTime());
                ctRequestmicTimer.start();
                callStage = 1;
                connected = true;
            }
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {
            Logger.debug("RequestMicActivity", "audioFile -> " + audioFile + " videoFile -> " + videoFile);
            onConnectResult(code);
        }

        @Override
        public void onUserJoined(String account) {
        }

        @Override
        public void onUserLeave(String s, int event) {
            Logger.debug("RequestMicActivity", "onUserLeave -> " + s);
            // Setting remoteHungUp before finish makes the hangUp in onDestroy finish without a
            // server report.
            remoteHungUp = true;
            finish();
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            // Returning true from both frame filters lets every frame through unchanged.
            return true;
        }

        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
            return true;
        }

        @Override
        public void onAVRecordingCompletion(String account, String filePath) {

        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {

        }

        @Override
        public void onLowStorageSpaceWarning(long availableSize) {

        }

        @Override
        public void onNetworkQuality(String userAccount, int quality, AVChatNetworkStats stats) {
            String netstatu;
            // Frames the message as the peer's network when the account is the peer's accid,
            // otherwise as this device's. Quality 0 shows nothing, 1 shows "fair", and anything
            // above shows "poor".
            if (userAccount.equals(accid)) {
                netstatu = "对方";
            } else {
                netstatu = "当前";
            }
            if (quality > 1) {
                ToastHelper.showCenterToast(App.getInstance(), netstatu + "网络状况差");
            } else if (quality == 1) {
                ToastHelper.showCenterToast(App.getInstance(), netstatu + "网络状况一般");
            }
        }
    };
    public Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent data) {
            // Refreshes the shared chatData field, so onlineAckObserver also sees the latest
            // value. A remote hang-up for any other chat id is ignored.
            chatData = callManager.getChatData();
            if (chatData != null && chatData.getChatId() == data.getChatId()) {
                endCall(2);
            }
        }
    };
    public Observer<AVChatCalleeAckEvent> calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            AVChatData chatInfo = callManager.getChatData();

            // Acks for any chat other than the current one are ignored. Busy maps to action 6 and
            // reject to 5. Agree only sets callAccepted, because the connected state comes from
            // onCallEstablished.
            if (chatInfo == null || !(chatInfo.getChatId() == ackInfo.getChatId())) {
                return;
            }

            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                endCall(6);

            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                endCall(5);
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                callManager.callAccepted.set(true);
            }
        }
    };

    /**
     * Action 6 ends the call through callManager.hangUp(2) and shows the busy toast. Every other
     * action goes to handleEndCode. Both paths then record the duration and hang up. kickObserver
     * also passes 6.
     */
    public final void endCall(int action) {
        // Sends hang-up code 2 to the SDK for action 6 and passes any other action through, then
        // always measures the duration and reports it.
        if (action == 6) {
            callManager.hangUp(2);
            ToastHelper.showBottomToast(App.getInstance(), "对方正忙");
        } else {
            callManager.hangUp(action);
        }
        recordDuration();
    }

    public Observer<Integer> chatCancelObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer event) {
            // Stops the call with code 20 on a cancel event from CallManager; onCallEstablished
            // stops this observer.
            stopCall(20);
        }
    };

    public Observer<AVChatOnlineAckEvent> onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {

        @Override
        public void onEvent(AVChatOnlineAckEvent ackInfo) {
            // Only audio calls refresh chatData from the controller; for other types, the value
            // last stored by hangUpObserver is compared.
            if (callType == AVChatType.AUDIO.getValue()) {
                chatData = callManager.getChatData();
            }
            // The call has been answered or rejected on another of the user's devices. Known
            // client types get a toast naming the device, and any matching ack stops the call here
            // with code 2, even when the type is unknown.
            if (chatData != null && chatData.getChatId() == ackInfo.getChatId()) {
                String client = null;
                // client type codes reported by the IM SDK
                switch (ackInfo.getClientType()) {
                    case 16:
                        client = "Web";
                        break;

                    case 4:
                        client = "Windows";
                        break;

                    case 1:
                        client = "Android";
                        break;

                    case 2:
                        client = "iOS";
                        break;

                    case 64:
                        client = "Mac";
                        break;
                }

                if (client != null) {
                    // Every event other than the online-agree event is shown as a rejection.
                    String option = ackInfo.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接听！" : "拒绝！";
                    ToastHelper.showBottomToast(App.getInstance(), "通话已在" + client + "端被" + option);
                }
                stopCall(2);
            }
        }
    };

    public Observer<Integer> kickObserver = new Observer<Integer>() {

        @Override
        public void onEvent(Integer integer) {
            endCall(6);
        }
    };

    public Observer<StatusCode> statusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode status) {

            // Only a status that will not log in again ends the call. A broken network or an
            // unlogged state just shows a toast and leaves the call running.
            if (status.wontAutoLogin()) {
                ToastHelper.showBottomToast(App.getInstance(), "已被别端占踢下线，请重启app");
                stopCall(20);

            } else if (status == StatusCode.NET_BROKEN) {
                ToastHelper.showCenterToast(App.getInstance(), "网络连接异常");

            } else if (status == StatusCode.UNLOGIN) {
                ToastHelper.showBottomToast(App.getInstance(), "连麦系统掉线，请重启app");
            }
        }
    };

    /**
     * Registers the SDK chat with the server for this mic id and price. Success fills in the
     * detail through RequestMicCallback. Failure shows the error and stops the call with code 20.
     */
    public final void connectMic() {
        Disposable disposable = UserApi.getInstance().connectMic(micId, chatIdText, micPrice).subscribe(
                new RequestMicCallback(this),
                new ApiCallback("/v2/mic/connect-mic") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                        stopCall(20);
                    }
                }
        );
        disposables.add(disposable);
    }

    public static class RequestMicCallback implements ResponseCallback<RequsetMicBean> {
        /**
         * A weak reference lets a late response skip its work instead of touching a collected
         * activity.
         */
        public WeakReference<RequestMicActivity> activityRef;

        public RequestMicCallback(RequestMicActivity requestMicActivity) {
            activityRef = new WeakReference<>(requestMicActivity);
        }

        @Override
        public void onSuccess(RequsetMicBean response) {
            if (activityRef != null && activityRef.get() != null) {
                RequestMicActivity activity = activityRef.get();
                // detailLoaded is set before the other fields, and all of them are read only on
                // the main thread through this activity.
                activity.detailLoaded = true;
                activity.micDetail = response.getMicDetail();
                activity.micComment = response.getMicComment();
                // Replaces the placeholder limit, so the tick listener's warnings and its auto
                // stop use the server's value from here on.
                activity.maxDuration = activity.micComment.getMaxDuration();
                // An empty price or a price of 0 or less shows the free label. A positive price is
                // shown followed by the pay suffix, e.g. 5 followed by that string.
                if (!TextUtils.isEmpty(activity.micDetail.getMicPrice())) {
                    int micPrice = Integer.parseInt(activity.micDetail.getMicPrice());
                    if (micPrice > 0) {
                        activity.tvRequestmicInfo.setText(micPrice + activity.getResources().getString(R.string.personal_detail_mic_pay));
                    } else {
                        activity.tvRequestmicInfo.setText(activity.getResources().getString(R.string.free_of_charge));
                    }
                } else {
                    activity.tvRequestmicInfo.setText(activity.getResources().getString(R.string.free_of_charge));
                }
            }
        }
    }

    public static class HangUpCallback implements ResponseCallback<ResultObject> {
        public boolean finishAfterHangUp;
        public WeakReference<RequestMicActivity> activityRef;

        public HangUpCallback(RequestMicActivity activity, boolean finishAfterHangUp) {
            this.finishAfterHangUp = finishAfterHangUp;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject response) {
            if (activityRef != null && activityRef.get() != null) {
                RequestMicActivity activity = activityRef.get();
                // Marks the call as reported, so the later hangUp from onDestroy does not send
                // another request.
                activity.remoteHungUp = true;
                // True means talk lasted at least one second, so a rating dialog is shown;
                // otherwise a skip comment (action 0, vote 0) is sent at once.
                if (finishAfterHangUp) {
                    activity.showHangupDialog();
                } else {
                    activity.submitMicComment(0, 0);
                }
            }
        }
    }

    /**
     * Sends the closing comment: action 0 with vote 0 skips rating, and action 1 carries the star
     * count. When the detail never loaded, it returns without a request, so nothing here finishes
     * the screen.
     */
    public final void submitMicComment(int action, int voteNumber) {
        if (!detailLoaded) {
            return;
        }

        Disposable disposable = UserApi.getInstance().commentMic(
                (int) userInfo.getUid(),
                Integer.parseInt(micComment.getCid()),
                callStage,
                action,
                voteNumber + ""
        ).subscribe(
                new MicCommentCallback(this),
                new ApiCallback("/v2/mic/mic-comment") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                        // An error also finishes, so the screen closes whether or not the comment
                        // is saved.
                        finish();
                    }
                }
        );
        disposables.add(disposable);
    }

    public static class MicCommentCallback implements ResponseCallback<ResultObject> {
        public WeakReference<RequestMicActivity> activityRef;

        public MicCommentCallback(RequestMicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject response) {
            if (activityRef != null && activityRef.get() != null) {
                RequestMicActivity activity = activityRef.get();
                // A stored comment is the normal end of the flow and closes the screen.
                activity.finish();
            }
        }
    }

    /**
     * reportType is the position picked in the report list; the mid comes from micDetail, and the
     * two trailing zeros are fixed. Success and error both go on to a skip comment, so the screen
     * finishes either way.
     */
    public final void submitReport(int reportType) {
        Disposable disposable = UserApi.getInstance().reportMic(
                micDetail.getMid(),
                (int) userInfo.getUid(),
                reportType,
                0,
                0
        ).subscribe(
                new ReportSuccessCallback(this),
                new ApiCallback("/v2/mic/user-report") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                        submitMicComment(0, 0);
                    }
                }
        );
        disposables.add(disposable);
    }

    public static class ReportSuccessCallback implements ResponseCallback<ResultObject> {
        public WeakReference<RequestMicActivity> activityRef;

        public ReportSuccessCallback(RequestMicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject response) {
            if (activityRef != null && activityRef.get() != null) {
                RequestMicActivity activity = activityRef.get();
                ToastHelper.showBottomToast(App.getInstance(), activity.getResources().getString(R.string.report_success_tips));
                activity.submitMicComment(0, 0);
            }
        }
    }

    /**
     * Built as a non-cancelable dialog at the bottom, so the user must tap one of its three
     * actions. Rating, skipping and reporting each dismiss it first.
     */
    public final void showHangupDialog() {
        View dlgView = View.inflate(this, R.layout.dialog_hangup, null);
        hangupDialog = new Dialog(this, R.style.CommonDialogTheme);
        hangupDialog.setCancelable(false);
        hangupDialog.setContentView(dlgView);
        Window window = hangupDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM); //设置窗口显示位置
        window.setWindowAnimations(R.style.main_menu_anim_style);
        hangupDialog.show();
        TextView tvDialogNojudge = dlgView.findViewById(R.id.tv_dialog_nojudge);
        TextView tvDialogResult = dlgView.findViewById(R.id.tv_dialog_result);
        StarViewJudge svDialogStar = dlgView.findViewById(R.id.sv_dialog_star);
        TextView tvDialogSure = dlgView.findViewById(R.id.tv_dialog_sure);
        TextView tvDialogReport = dlgView.findViewById(R.id.tv_dialog_report);
        TextView tvDialogTip = dlgView.findViewById(R.id.tv_dialog_tip);
        // Shows the duration as minutes and seconds, followed by the cost from calculateCost.
        tvDialogResult.setText("本次连麦时长 " + DateUtils.formatMinuteSecond(durationSeconds) + ", 共使用 " + calculateCost() + "约克币");
        svDialogStar.setOnSelectListener(new StarViewJudge.OnSelectListener() {
            @Override
            public void onSelect(int progress) {
                // Star counts 1 to 5 each pick their tip string; any other value leaves the tip
                // unchanged.
                switch (progress) {
                    case 1:
                        tvDialogTip.setText(getResources().getString(R.string.one_experience));
                        break;
                    case 2:
                        tvDialogTip.setText(getResources().getString(R.string.two_experience));
                        break;
                    case 3:
                        tvDialogTip.setText(getResources().getString(R.string.there_experience));
                        break;
                    case 4:
                        tvDialogTip.setText(getResources().getString(R.string.four_experience));
                        break;
                    case 5:
                        tvDialogTip.setText(getResources().getString(R.string.five_experience));
                        break;
                }
            }
        });
        tvDialogNojudge.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                hangupDialog.dismiss();
                submitMicComment(0, 0);
            }
        });

        tvDialogSure.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                hangupDialog.dismiss();
                // The current star progress is cast to int and sent as the vote with action 1.
                submitMicComment(1, (int) svDialogStar.getProgress());
            }
        });
        tvDialogReport.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                hangupDialog.dismiss();
                requestReportList();
            }
        });
    }

    /**
     * Bills by started minutes: 61 s at a price of 5 is ceil(61 / 60.0) = 2 minutes, so 10 coins.
     * 0 s costs 0, and an empty price also gives 0.
     */
    public final int calculateCost() {
        if (TextUtils.isEmpty(micDetail.getMicPrice())) {
            return 0;
        }
        return ((int) Math.ceil(durationSeconds / 60.0)) * Integer.parseInt(micDetail.getMicPrice());
    }

    /**
     * A failed list request shows the error and finishes without sending a comment.
     */
    public final void requestReportList() {
        Disposable disposable = UserApi.getInstance().getReportList().subscribe(
                new ReportListCallback(this),
                new ApiCallback("/v2/mic/report-list") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                        finish();
                    }
                }
        );
        disposables.add(disposable);
    }

    public static class ReportListCallback implements ResponseCallback<ReportSelectBean> {
        public WeakReference<RequestMicActivity> activityRef;

        public ReportListCallback(RequestMicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ReportSelectBean response) {
            if (activityRef != null && activityRef.get() != null) {
                RequestMicActivity activity = activityRef.get();
                // An empty list shows no dialog and sends a skip comment, which finishes the screen.
                if (response.getList().size() > 0) {
                    // The server's reasons are copied and a cancel entry is added last. With 3
                    // reasons, the list holds 4 items and position 3 is cancel.
                    List<String> reportList = new ArrayList<>();
                    reportList.addAll(response.getList());
                    reportList.add(activity.getResources().getString(R.string.cancle));
                    activity.showReportDialog(reportList);
                } else {
                    activity.submitMicComment(0, 0);
                }
            }
        }
    }

    /**
     * The chronometer is stopped first, so the dialog shows a frozen time. A call that never
     * connected always counts as 0 seconds, which leads to a skip comment and no rating.
     */
    public final void recordDuration() {
        if (connected) {
            ctRequestmicTimer.stop();
            durationSeconds = (SystemClock.elapsedRealtime() - ctRequestmicTimer.getBase()) / 1000;
        } else {
            durationSeconds = 0;
        }
        this.hangUp(durationSeconds > 0);
    }

    /**
     * The back key is ignored, so the call can only end through the hang-up button or a call
     * event.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Hangs up the SDK call with the given code first, then measures and reports the duration.
     */
    public final void stopCall(int code) {
        callManager.hangUp(code);
        recordDuration();
    }

    public final void showReportDialog(List<String> reportList) {
        View dlgView = View.inflate(this, R.layout.dialog_report_list, null);
        Dialog reportDialog = new Dialog(this, R.style.CommonDialogTheme);
        reportDialog.setContentView(dlgView);
        reportDialog.setCancelable(false);
        Window window = reportDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM); //设置窗口显示位置
        window.setWindowAnimations(R.style.main_menu_anim_style);
        RecyclerView rvDialogList = dlgView.findViewById(R.id.rv_dialog_list);
        SelectAdapter selectAdapter = new SelectAdapter(this, R.layout.item_select, reportList);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        rvDialogList.setLayoutManager(linearLayoutManager);
        rvDialogList.setAdapter(selectAdapter);
        // Skipping the report sends a skip comment, which finishes the screen on success.
        dlgView.findViewById(R.id.tv_dialog_noreport).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                reportDialog.dismiss();
                submitMicComment(0, 0);
            }
        });

        selectAdapter.setOnItemSelectListener(new SelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(String item, int position) {
                // The last position is the added cancel entry and leads to a skip comment. Any
                // other position is sent as the report type, and the dialog closes after the
                // request is made.
                if (position == (reportList.size() - 1)) {
                    reportDialog.dismiss();
                    submitMicComment(0, 0);
                } else {
                    submitReport(position);
                    reportDialog.dismiss();
                }
            }
        });

        reportDialog.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Because of SINGLE_TOP, a second start() may land here. The new intent's extras are not
        // read, so the running call keeps its current peer and price.
        super.onNewIntent(intent);
    }

    /**
     * The only launch path that clears sLaunchPending, which lets onCreate proceed. NEW_TASK lets
     * a non-activity context start the screen. KEY_IN_CALLING is always false for this caller-side
     * flow.
     */
    public static void start(Context context, RequsetMicInfo requsetMicInfo, int mid, int micPrice, int callType, int source, CallController callManager) {
        sLaunchPending = false;
        Intent starter = new Intent();
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.setClass(context, RequestMicActivity.class);
        starter.putExtra("requsetMicInfo", requsetMicInfo);
        starter.putExtra("mid", mid);
        starter.putExtra("micPrice", micPrice);
        starter.putExtra("KEY_IN_CALLING", false);
        starter.putExtra("KEY_CALL_TYPE", callType);
        starter.putExtra("source", source);
        context.startActivity(starter);
    }
}
