/*
 * Collects what is needed to publish a mic (an introduction, a held-button voice clip, a hide
 * switch and a price) and sends it to the server. On start it fetches the last saved settings and
 * fills the form. Touch events on the record button drive an AudioRecorder, whose callbacks set
 * voicePath and duration. Submitting either publishes at once with a path already on the server,
 * or first uploads the local clip and publishes from the upload callback. The flags pressed,
 * recording and cancelling link the touch handler, the recorder callbacks and a 61-second timeout
 * task; every async result reaches the activity through a static callback holding it weakly.
 */
package com.jalranor.yueke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.MicHistoryBean;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.OpenSuccessDialog;
import com.jalranor.yueke.widget.PhoneCode;
import com.jalranor.yueke.widget.SwitchView;
import com.jalranor.yueke.widget.VoicePlayViewThree;

import app.api.user.ApiConfig;
import app.api.user.UploadCallback;
import app.api.user.UploadManager;
import app.api.user.UserApi;
import app.util.Prefs;
import app.util.ToastHelper;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import listener.OnViewClickListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开启电台
 *
 */


public class MicSettingActivity extends BaseActivity implements IAudioRecordCallback {


    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.et_mic_introduction)
    EditText etMicIntroduction;
    @BindView(R.id.iv_mic_recorde)
    ImageView ivMicRecorde;
    @BindView(R.id.tv_mic_recorde)
    TextView tvMicRecorde;
    @BindView(R.id.ll_mic_recorde)
    LinearLayout llMicRecorde;
    @BindView(R.id.vpv_mic_voice)
    VoicePlayViewThree vpvMicVoice;
    @BindView(R.id.ll_mic_voice)
    LinearLayout llMicVoice;
    @BindView(R.id.sv_mic_hide)
    SwitchView svMicHide;
    @BindView(R.id.tv_mic_sure)
    TextView tvMicSure;
    @BindView(R.id.tv_mic_agreement)
    TextView tvMicAgreement;
    @BindView(R.id.rl_hide)
    RelativeLayout rlHide;
    @BindView(R.id.iv_mic_recording)
    ImageView ivMicRecording;
    @BindView(R.id.rl_mic_recording)
    RelativeLayout rlMicRecording;
    @BindView(R.id.tv_mic_recording)
    TextView tvMicRecording;
    @BindView(R.id.iv_mic_voice)
    ImageView ivMicVoice;
    @BindView(R.id.pc_price)
    PhoneCode pcPrice;


    /**
     * True when voicePath already names a clip stored on the server (loaded from history), so
     * submit can skip the upload; each new successful recording sets it back to false.
     */
    private boolean voiceUploaded;
    /**
     * Whether the finger is currently outside the record button, so releasing would discard the
     * clip; it drives which recording hint is shown.
     */
    private boolean cancelling = false;
    /**
     * True while the record button is held; clicks are ignored and onRecordStart skips its UI
     * changes when this is false.
     */
    private boolean pressed = false;
    /**
     * Set only by onRecordStart, so slide-to-cancel feedback stays off until the recorder has
     * really started.
     */
    private boolean recording = false;
    /**
     * Clip length in whole seconds, either from history or from the last successful recording;
     * showVoiceView shows the player only when it is at least 3.
     */
    private int duration = 0;
    /**
     * Either a server-relative path from history or a local file path from the recorder, depending
     * on voiceUploaded.
     */
    private String voicePath = "";

    private AudioRecorder audioRecorder;
    private Timer recordTimer;
    private TimerTask recordTimeoutTask;
    private OpenSuccessDialog successDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_micsetting);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initView();
        bindListeners();
        loadHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the task and its Timer are stopped so a pending timeout cannot run completeRecord
        // on a destroyed activity.
        if (recordTimeoutTask != null) {
            recordTimeoutTask.cancel();
        }
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
    }

    /**
     * Creates the recorder lazily on the first press and reuses it afterwards; this activity gets
     * all its callbacks.
     */
    private void initRecorder() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(this, RecordType.AAC, 65, this);
        }
    }

    private void initView() {
        ivImage.setImageResource(R.mipmap.arrow_left_no_padding);
        txtTitle.setText(R.string.open_mic);
        // duration is still 0 here; loadHistory or a new recording sets the real length later.
        vpvMicVoice.setTime(duration);
    }

    private void loadHistory() {
        // The error consumer only shows the server message; on success HistoryCallback fills the
        // form.
        Disposable disposable = UserApi.getInstance().getMicHistory()
                .subscribe(new HistoryCallback(this),
                        new ApiCallback("/v2/mic/history-info") {
                            @Override
                            public void onError(ForestException error) {
                                ToastHelper.showBottomToast(App.getInstance(), error.getMessage());
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Holds the activity weakly so the pending request does not keep a closed activity reachable;
     * a cleared reference makes the result be dropped.
     */
    private static class HistoryCallback implements Consumer<MicHistoryBean> {

        private WeakReference<MicSettingActivity> activityRef;

        HistoryCallback(MicSettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(MicHistoryBean micHistoryBean) {
            if ((activityRef == null) || (activityRef.get() == null)) {
                return;
            }
            MicSettingActivity activity = activityRef.get();
            // An empty history leaves the form in its initial state.
            if (!micHistoryBean.isBeanNull()) {
                activity.etMicIntroduction.setText(micHistoryBean.getMicIntroduction());
                activity.svMicHide.setState(micHistoryBean.getPrivacyType()==1);
                // The voice duration arrives as a string and must parse as an integer; a value
                // above 0 means a saved clip exists, e.g. "12" shows a 12-second player for host +
                // path.
                if (Integer.parseInt(micHistoryBean.getVoiceDuration()) > 0) {
                    activity.tvMicRecorde.setText(R.string.press_and_hold_to_rerecord);
                    activity.ivMicRecorde.setVisibility(View.VISIBLE);
                    // The saved clip is already on the server, so submit can publish its path
                    // without uploading.
                    activity.voiceUploaded = true;
                    activity.duration = Integer.parseInt(micHistoryBean.getVoiceDuration());
                    activity.voicePath = micHistoryBean.getVoicePath();
                    activity.vpvMicVoice.setTime(activity.duration);
                    activity.vpvMicVoice.setSource(App.getInstance(), micHistoryBean.getHost() + activity.voicePath);
                    activity.ivMicVoice.setVisibility(View.GONE);
                    activity.vpvMicVoice.setVisibility(View.VISIBLE);
                } else {
                    activity.ivMicVoice.setVisibility(View.VISIBLE);
                    activity.vpvMicVoice.setVisibility(View.GONE);
                }
                // The saved price is appended to whatever digits the price field already holds.
                activity.pcPrice.appendDigits(micHistoryBean.getMicPrice());
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // Returning false lets the layout's own touch handling run after handleTouch.
        llMicRecorde.setOnTouchListener((v, event) -> {
            handleTouch(v, event);
            return false;
        });
        ivImage.setOnClickListener(clickListener);
        tvMicAgreement.setOnClickListener(clickListener);
        tvMicSure.setOnClickListener(clickListener);
    }

    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // ignore clicks while the record button is held
            if(pressed){
                return;
            }
            switch (v.getId()) {
                case R.id.iv_image://返回
                    finish();
                    break;
                case R.id.tv_mic_agreement://协议
                    Intent intent = new Intent(MicSettingActivity.this, UserAgreementActivity.class);
                    intent.putExtra("protocol", Prefs.getStringOrDefault("urlMic", ApiConfig.baseUrl+"/mic.html"));
                    intent.putExtra("title", getResources().getString(R.string.city_forest_agreement));
                    startActivity(intent);
                    break;
                case R.id.tv_mic_sure://提交
                    String content = etMicIntroduction.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastHelper.showToastRes(App.getInstance(), R.string.input_introduction);
                        return;
                    }
                    // A missing clip is checked only after the introduction, so an empty
                    // introduction is reported first.
                    if(duration<=0||TextUtils.isEmpty(voicePath)){
                        ToastHelper.showToastRes(App.getInstance(), R.string.please_record);
                        return;
                    }
                    // Switch state 4 is sent as 1 and any other state as 0; history state 1 is
                    // shown by setState(true).
                    int hidden = svMicHide.getState() == 4 ? 1 : 0;
                    if (voiceUploaded) {
                        publishMic(content, pcPrice.getPrice(), hidden, voicePath, duration);
                    } else {
                        // The form values are taken now, at click time; publishing happens later
                        // in MicUploadCallback once the local file has uploaded.
                        UploadManager.getInstance(new MicUploadCallback(MicSettingActivity.this, content, pcPrice.getPrice(), hidden, duration)).uploadFile(UploadFileType.AUDIO, voicePath);
                    }
                    break;
            }
        }
    };

    /**
     * Carries the form values across the upload and swaps the local path for the uploaded file's
     * URL before publishing.
     */
    private static class MicUploadCallback implements UploadCallback {
        private WeakReference<MicSettingActivity> activityRef;
        private String introduction;
        private int price;
        private int privacyType;
        private int duration;

        public MicUploadCallback(MicSettingActivity activity, String introduction, int price, int privacyType, int duration) {
            this.activityRef = new WeakReference<>(activity);
            this.introduction = introduction;
            this.price = price;
            this.privacyType = privacyType;
            this.duration = duration;
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onComplete(List<OSSImageBean> beans, int size) {
            if ((activityRef == null) || (activityRef.get() == null)) {
                return;
            }
            MicSettingActivity activity = activityRef.get();
            // Only the first uploaded file is used; a null or empty list means no URL came back,
            // so a re-record message is shown and nothing is published.
            if (beans != null && !beans.isEmpty()) {
                String voicePath = beans.get(0).getUrl();
                activity.publishMic(introduction, price, privacyType, voicePath, duration);
            } else {
                ToastHelper.showBottomToast(App.getInstance(), "录音错误，请重新录制");
            }
        }
    }

    //开启语聊任务
    private void publishMic(String introduction, int price, int type, String voicePath, int duration) {
        // Success goes to PublishCallback, which shows the success dialog; errors only show the
        // server message.
        Disposable publishDisposable = UserApi.getInstance().publishMic(introduction, price, type, voicePath, duration)
                .subscribe(new PublishCallback(this),
                        new ApiCallback("/v2/mic/publish-mic") {
                            @Override
                            public void onError(ForestException error) {
                                ToastHelper.showBottomToast(App.getInstance(), error.getMessage());
                            }
                        });
        disposables.add(publishDisposable);
    }

    private static class PublishCallback implements Consumer<ResultObject> {
        private WeakReference<MicSettingActivity> activityRef;

        PublishCallback(MicSettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if ((activityRef == null) || (activityRef.get() == null)) {
                return;
            }
            MicSettingActivity activity = activityRef.get();
            // The dialog is built once and kept on the activity, so repeated successes reuse it.
            if (activity.successDialog == null) {
                activity.successDialog = new OpenSuccessDialog(activity);
                activity.successDialog.setTip(activity.getResources().getString(R.string.close_mic_success_tip));
                activity.successDialog.setTitleText(activity.getResources().getString(R.string.open_mic_success));
                activity.successDialog.setListener(new OpenSuccessDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        // Result code 1 tells the caller the mic was published before this screen
                        // closes.
                        activity.setResult(1);
                        activity.finish();
                    }
                });
            }
            // Prevents a second show call while the dialog is already visible.
            if (activity.successDialog.isShowing()) {
                return;
            }
            activity.successDialog.show();
        }
    }

    /******录音握住屏幕监听********/

    private void startRecording() {
        // Keeps the screen awake while recording; completeRecord clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.startRecord();
        this.cancelling = false;
        recordTimer = new Timer();
        // TimerTask runs on the Timer's thread, so the stop is posted to the UI thread; clearing
        // pressed first keeps later clicks from being ignored.
        recordTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                MicSettingActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        MicSettingActivity.this.pressed = false;
                        completeRecord(false);
                        ToastHelper.showCenterToast(App.getInstance(), "已达到最长录音时间");
                    }
                });
            }
        };
        // Stops the recording 61 seconds after the press unless completeRecord cancels this task
        // first.
        recordTimer.schedule(recordTimeoutTask, 61000L);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds from getViewBounds.
     */
    private boolean isFingerOutside(View view, MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        return !getViewBounds(view).contains(x, y);
    }

    /**
     * true shows the release-to-cancel look (red panel); false restores the normal recording look.
     */
    private void showCancelState(boolean cancel) {
        if (cancel) {
            tvMicRecording.setText(R.string.cancel_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_red_bg);
            llMicRecorde.setBackgroundResource(R.mipmap.btn_sksz);
        } else {
            tvMicRecording.setText(R.string.recording_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_break_bg);
            llMicRecorde.setBackgroundResource(R.mipmap.btn_anniu);
        }
    }

    /**
     * DOWN starts a recording, UP or CANCEL ends it and discards it when the finger is outside the
     * button, and MOVE only updates the cancel hint.
     */
    private void handleTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.pressed = true;
            initRecorder();
            startRecording();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.pressed = false;
            completeRecord(isFingerOutside(view, event));
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                this.pressed = true;
                setCancelling(isFingerOutside(view, event));
            }
        }
    }

    /**
     * Repaints only when the cancel state really changes and only once the recorder has started.
     */
    private void setCancelling(boolean cancel) {
        if (!recording) {
            return;
        } else if (cancelling == cancel) {
            return;
        } else {
            this.cancelling = cancel;
            showCancelState(cancel);
            return;
        }
    }

    /**
     * Shared by finger release, the timeout task and a too-short clip; it may run more than once
     * for one recording.
     */
    private void completeRecord(boolean cancel) {
        this.recording = false;
        // setFlags with value 0 and the keep-screen-on mask clears just that flag.
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (audioRecorder != null) {
            // The boolean tells the recorder whether to drop the clip instead of keeping it.
            audioRecorder.completeRecord(cancel);
        }
        tvMicRecorde.setText(R.string.press_and_hold_to_rerecord);
        ivMicRecorde.setVisibility(View.VISIBLE);
        showVoiceView();
        // Cancelling the task and Timer stops a pending timeout from ending the next recording.
        if (recordTimeoutTask != null) {
            recordTimeoutTask.cancel();
        }
        if (recordTimer != null) {
            recordTimer.cancel();
        }
    }

    /**
     * Builds the view's rectangle in screen coordinates; e.g. a 200x80 view at (100, 500) gives
     * (100, 500, 300, 580), so a touch at raw x 350 falls outside.
     */
    public RectF getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /*******************IAudioRecordCallback*************************/

    @Override
    public void onRecordReady() {

    }

    /**
     * If the finger was already lifted, the recording flag is still set but the recording UI is
     * not shown.
     */
    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        this.recording = true;
        if (!pressed) {
            return;
        }
        ivMicRecorde.setVisibility(View.GONE);
        tvMicRecorde.setText(R.string.go_of_fingers_and_end_the_conversation);
        showCancelState(false);
        showRecordingView();
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // Clips under 3000 ms are discarded; duration and voicePath keep their previous values.
        if (audioLength < 3000L) {
            completeRecord(true);
            ToastHelper.showToastRes(App.getInstance(), R.string.can_not_less_than_three);
        } else {
            this.voiceUploaded = false;
            this.voicePath = audioFile.getPath();
            // Milliseconds are truncated to whole seconds, e.g. 4700 ms becomes 4.
            this.duration = (int) audioLength / 1000;
            vpvMicVoice.setSource(App.getInstance(), voicePath);
            vpvMicVoice.setTime(duration);
        }
        showVoiceView();
    }

    @Override
    public void onRecordFail() {

    }

    /**
     * Shows the recording panel and the placeholder icon, hiding the player.
     */
    private void showRecordingView() {
        rlMicRecording.setVisibility(View.VISIBLE);
        ivMicVoice.setVisibility(View.VISIBLE);
        vpvMicVoice.setVisibility(View.GONE);
    }

    /**
     * With no clip of at least 3 seconds the placeholder icon stays in place of the player.
     */
    private void showVoiceView() {
        rlMicRecording.setVisibility(View.GONE);
        if (duration >= 3) {
            ivMicVoice.setVisibility(View.GONE);
            vpvMicVoice.setVisibility(View.VISIBLE);
        } else {
            ivMicVoice.setVisibility(View.VISIBLE);
            vpvMicVoice.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        showVoiceView();
    }




}
