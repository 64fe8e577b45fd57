/*
 * Drives the chat input bar of a ChatMessageActivity, switching between text, voice, emoticon and
 * more-panel modes. It sends text, sticker and voice messages through chatContext.chatView and
 * routes activity results to input plugins. The flags audioMode, emoticonShown, moreShown and
 * softInputShown mirror what is on screen, and the show and hide helpers keep them in step while
 * hiding the competing panels. Recording is driven by touch on tvAudio: press starts the recorder,
 * moving outside the button switches to a cancel hint, and release completes or discards the
 * recording. The recorder's callbacks then update the UI and send the audio.
 */
package com.jalranor.yueke.message.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.emoji.EmoticonPickerView;
import com.netease.nim.uikit.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.emoji.MoonUtil;
import com.netease.nim.uikit.emoji.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.activity.ChatMessageActivity;
import com.jalranor.yueke.message.chat.attachment.StickerAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.MarketUtils;
import app.util.ToastHelper;

import chat.ChatPanelConfig;

import plugin.PluginPanel;
import plugin.InputPlugin;
import plugin.PhotoPlugin;
import plugin.FilePlugin;
import plugin.Syncable;
import plugin.VideoPlugin;

/**
 * showEmoticons registers this class as the emoticon picker's listener, and initRecorder registers
 * it as the AudioRecorder callback.
 */
public class InputPanel implements IEmoticonSelectedListener, IAudioRecordCallback {
    @BindView(R.id.iv_text_or_audio)
    public ImageView ivTextOrAudio;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.tv_audio)
    public TextView tvAudio;
    @BindView(R.id.iv_more)
    public View btnMore;
    @BindView(R.id.btn_send)
    public View btnSend;
    @BindView(R.id.iv_emoji)
    public ImageView ivEmoji;
    @BindView(R.id.emoticon_picker_view)
    public EmoticonPickerView emoticonPickerView;
    @BindView(R.id.moreLayout)
    public View moreLayout;
    @BindView(R.id.layoutPlayAudio)
    public View rlMicRecording;
    @BindView(R.id.tv_mic_recording)
    public TextView tvMicRecording;
    @BindView(R.id.tv_mic_cancel)
    public TextView tvMicCancel;
    @BindView(R.id.iv_mic_recording)
    public ImageView ivMicRecording;
    /**
     * initRecorder passes this value to each AudioRecorder it creates as the maximum record
     * duration, and onRecordReachedMaxTime handles hitting that limit.
     */
    public static int maxRecordDuration = 120;
    /**
     * recordStarted becomes true only in onRecordStart and false in completeRecording.
     * setCancelState and onRecordFail act only while it is true.
     */
    public boolean recordStarted = false;
    public boolean cancelState = false;
    /**
     * touchingAudio tracks whether a finger is still on tvAudio, so a start reported after release
     * shows no recording UI.
     */
    public boolean touchingAudio = false;
    public boolean emoticonShown;
    public boolean moreShown;
    public boolean audioMode;
    public boolean softInputShown = false;
    /**
     * Guards initPlugins so repeated calls don't append duplicate plugins or install the panel
     * again.
     */
    public boolean stickersInitialized = false;
    public View rootView;
    public ChatMessageActivity activity;
    public ChatPanelConfig chatContext;
    public AudioRecorder audioRecorder;
    /**
     * A plugin's position in this list is its index, which dispatchActivityResult uses to route
     * results back, so the order must stay fixed once installed.
     */
    public List<InputPlugin> plugins = new ArrayList<>();

    public InputPanel(ChatMessageActivity activity, ChatPanelConfig chatContext, View view) {
        this.activity = activity;
        this.chatContext = chatContext;
        this.rootView = view;
        // Binding must happen before the setup calls below, because they all use the bound views.
        ButterKnife.bind(this, view);
        emoticonPickerView.setWithSticker(true);

        setupEditText();
        setupAudioTouch();

        initPlugins();
    }

    @OnClick({R.id.iv_text_or_audio, R.id.iv_more, R.id.btn_send, R.id.iv_emoji})
    public void onViewClicked(View view) {
        // For a banned account all four buttons do nothing: no mode change and no sending.
        if (activity.accountBanned) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_text_or_audio:
                if (audioMode)
                    showTextInput(false);
                else
                    showAudioInput();
                break;
            case R.id.iv_more:
                if (moreShown)
                    hideMoreLayout();
                else
                    showMorePanel();
                break;
            case R.id.btn_send:
                String text = etContent.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    // The local check may rewrite the text, so the message is built from the
                    // returned content rather than the raw input.
                    LocalAntiSpamResult localAntiSpamResult = NIMClient.getService(MsgService.class).checkLocalAntiSpam(text, "***");
                    int operator = localAntiSpamResult.getOperator();
                    String content = localAntiSpamResult.getContent();
                    IMMessage textMessage = MessageBuilder.createTextMessage(chatContext.sessionId, chatContext.sessionType, content);
                    // Operator 2 only stores a local tip message that adds no unread count and
                    // sends nothing. Operator 3 sends the message flagged for client anti-spam,
                    // and any other value sends it unchanged.
                    if (operator == 2) {
                        // 文本被屏蔽，需要本地插入一条拦截提示tip，用户自定义，不发送消息
                        Map<String, Object> content1 = new HashMap<String, Object>(1);
                        content1.put("content", "温馨提示：聊天过程请文明用语！");
                        IMMessage msg = MessageBuilder.createTipMessage(chatContext.sessionId, chatContext.sessionType);
                        msg.setRemoteExtension(content1);
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableUnreadCount = false;
                        msg.setConfig(config);
                        msg.setStatus(MsgStatusEnum.success);
                        NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
                    } else if (operator == 3) {
                        textMessage.setClientAntiSpam(true);
                    }
                    if (operator != 2) {
                        textMessage.setPushContent("给你发了一条消息");
                        chatContext.chatView.sendMessage(textMessage);
                    }
                    // The box is cleared for every non-empty input, blocked text included.
                    // Clearing fires the text watcher, which swaps the send button back to the
                    // more button.
                    etContent.setText("");
                }
                break;
            case R.id.iv_emoji:
                if (emoticonShown)
                    hideEmoticons();
                else
                    showEmoticonPanel();
                break;
            default:
                break;
        }
    }

    /**
     * Returns to text mode and closes every other panel. The caller decides whether the keyboard
     * opens: the edit box touch passes true, the mode toggle passes false.
     */
    public final void showTextInput(boolean isShowSoftInput) {
        etContent.setVisibility(View.VISIBLE);
        updateSendButton(etContent);
        hideAudioMode();
        hideEmoticons();
        hideMoreLayout();
        if (isShowSoftInput)
            showSoftInput2(etContent);
        else
            hideSoftInput();
    }

    /**
     * etContent is hidden before updateSendButton runs, so the more button shows even if text was
     * typed, because send needs a visible edit box.
     */
    public final void showAudioInput() {
        etContent.setVisibility(View.GONE);
        updateSendButton(etContent);
        showAudioMode();
        hideSoftInput();
        hideEmoticons();
        hideMoreLayout();
    }

    public final void showAudioMode() {
        audioMode = true;
        ivTextOrAudio.setImageResource(R.mipmap.btn_jianpan);
        tvAudio.setVisibility(View.VISIBLE);
    }

    public final void hideAudioMode() {
        audioMode = false;
        ivTextOrAudio.setImageResource(R.mipmap.btn_audio);
        tvAudio.setVisibility(View.GONE);
    }

    /**
     * Keeps the edit box visible with the keyboard closed, so chosen emoticons are inserted into
     * it.
     */
    public final void showEmoticonPanel(){
        etContent.setVisibility(View.VISIBLE);
        updateSendButton(etContent);
        showEmoticons();
        hideAudioMode();
        hideSoftInput();
        hideMoreLayout();
    }

    /**
     * Unlike the other panel switches, this leaves audio mode and the edit box visibility as they
     * are.
     */
    public final void showMorePanel(){
        showMoreLayout();
        hideEmoticons();
        hideSoftInput();
    }

    public final void showEmoticons(){
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonShown = true;
        emoticonPickerView.show(this);
    }

    public void hideEmoticons(){
        emoticonPickerView.setVisibility(View.GONE);
        emoticonShown = false;
    }

    public final void showMoreLayout(){
        moreLayout.setVisibility(View.VISIBLE);
        moreShown = true;
    }

    public void hideMoreLayout(){
        moreLayout.setVisibility(View.GONE);
        moreShown = false;
    }

    public final void showRecordLayout(){
        rlMicRecording.setVisibility(View.VISIBLE);
    }

    public final void hideRecordLayout(){
        rlMicRecording.setVisibility(View.GONE);
    }

    /**
     * Clears softInputShown so the next touch on the edit box reopens the keyboard through
     * showTextInput.
     */
    public void hideSoftInput(){
        softInputShown = false;
        InputMethodManager imm = (InputMethodManager) chatContext.activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    public final void showSoftInput2(EditText editText){
        // not show softInput
        if(!softInputShown){
            editText.setSelection(editText.getText().length());
            softInputShown = true;
        }

        InputMethodManager imm = (InputMethodManager) chatContext.activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Only a real change, and only after the recorder has reported its start, updates the hint, so
     * repeated move events with the same result do nothing.
     */
    public final void setCancelState(boolean cancel) {
        if (recordStarted) {
            if (cancelState != cancel) {
                cancelState = cancel;
                updateRecordingHint(cancel);
            }
        }
    }

    public final void updateRecordingHint(boolean cancel) {
        if (cancel) {
            tvMicRecording.setText(R.string.cancel_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_red_bg);
        } else {
            tvMicRecording.setText(R.string.recording_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_break_bg);
        }
    }

    public final void initRecorder() {
        // The recorder is created on the first press and reused for later recordings.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(chatContext.activity, RecordType.AAC, maxRecordDuration, this);
        }
    }

    public final void startRecording() {
        // Passing FLAG_KEEP_SCREEN_ON as both value and mask turns it on while recording.
        // completeRecording clears it by passing value 0 with the same mask.
        chatContext.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.startRecord();
        // cancelState is reset so that the first move outside the button counts as a change and
        // shows the cancel hint.
        cancelState = false;
    }

    public static boolean isTouchOutside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Outside means left of, right of, or more than 40 pixels above the view's top edge on
        // screen; a finger below the view still counts as inside. For a view at screen x 100 with
        // width 200, rawX 350 is outside, while rawX 250 is inside at any height from 40 above the
        // top downward.
        if (event.getRawX() < location[0] ||
                event.getRawX() > location[0] + view.getWidth() ||
                event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    public final void completeRecording(boolean cancel) {
        // recordStarted is cleared before the recorder is told to finish, so a failure reported
        // afterwards shows no toast.
        recordStarted = false;
        chatContext.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.completeRecord(cancel);
        tvAudio.setText(R.string.record_audio);
        hideRecordLayout();
    }

    public final void setupAudioTouch() {
        tvAudio.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                boolean cancel = false;
                int action = event.getAction();
                // A press starts a new recording, but the hint and recording layout appear only
                // once onRecordStart reports back.
                if (action == MotionEvent.ACTION_DOWN) {
                    touchingAudio = true;
                    initRecorder();
                    startRecording();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    touchingAudio = true;
                    cancel = isTouchOutside(view, event);
                    setCancelState(cancel);
                } else if (action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_UP) {
                    touchingAudio = false;
                    cancel = isTouchOutside(view, event);
                    completeRecording(cancel);
                }
                return false;
            }
        });
    }

    public final void initPlugins(){
        if (!stickersInitialized) {
            plugins.add(new PhotoPlugin());
            plugins.add(new FilePlugin());
            plugins.add(new Syncable());
            // The video plugin is added last and only outside audit mode, so the other three
            // plugins keep the same indices either way.
            if (!MarketUtils.isAuditMode()) {
                plugins.add(new VideoPlugin());
            }
            // Before install, each plugin receives its list position as its index, plus the shared
            // chat context.
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).setIndex(i);
                plugins.get(i).setChatContext(chatContext);
            }
            PluginPanel.install(rootView, plugins);
            stickersInitialized = true;
        }
    }

    public final void setupEditText(){
        updateSendButton(etContent);
        etContent.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_CLASS_TEXT);
        // The first touch on the box while the keyboard is marked hidden switches to text mode and
        // opens the keyboard. Returning false lets the EditText handle the touch as usual.
        etContent.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!softInputShown) {
                    showTextInput(true);
                }
            }
            return false;
        });
        etContent.addTextChangedListener(new TextWatcher() {
            public int start;
            public int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The start and count of the changed span are kept here, because afterTextChanged
                // receives only the Editable.
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton(etContent);
                // Emoticon replacement is given the span just changed; for example, pasting 5
                // characters at position 3 passes start 3 and count 5.
                MoonUtil
                        .replaceEmoticons(chatContext.activity, s, this.start, this.count);

            }
        });
    }

    public final void updateSendButton(EditText editText) {
        boolean flag = false;
        // Send shows only when the text has non-blank characters and etContent is visible;
        // otherwise the more button takes its place, so exactly one of the two is visible.
        if (!TextUtils.isEmpty(StringUtil.removeBlanks(editText.getText().toString())) && etContent.getVisibility() == View.VISIBLE) {
            flag = true;
        }
        if (flag) {
            btnMore.setVisibility(View.GONE);
            btnSend.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.GONE);
            btnMore.setVisibility(View.VISIBLE);
        }
    }

    ///////////////////////// IEmoticonSelectedListener ///////////////////////////////////

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = etContent.getText();
        // Delete is sent as a key-down event, so the EditText removes text the same way the
        // keyboard's delete key would.
        if (key.equals("/DEL")) {
            etContent.dispatchKeyEvent(new KeyEvent(
                    KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // The key replaces the current selection, and a negative start, as when there is no
            // selection, is clamped to 0.
            int start = etContent.getSelectionStart();
            int end = etContent.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (start < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        Log.i("InputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
        StickerAttachment attachment = new StickerAttachment(categoryName, stickerName);
        // The sticker travels as a custom message whose attachment carries the category and
        // sticker names, sent through the same chatView as text.
        IMMessage message = MessageBuilder.createCustomMessage(chatContext.sessionId, chatContext.sessionType, "贴图消息", attachment);
        chatContext.chatView.sendMessage(message);
    }

    /////////////////////////// agent ////////////////////////////////////////

    public void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results that are not RESULT_OK are dropped before any plugin sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // bits 8-15 of the request code hold the plugin index plus one
        int requestCode1 = (requestCode << 16) >> 24;
        if (requestCode1 != 0) {
            int index = requestCode1 - 1;
            if (index >= 0 && index < plugins.size()) {
                InputPlugin plugin = plugins.get(index);
                if (plugin != null) {
                    plugin.onActivityResult(requestCode&0x000000FF, resultCode, intent);
                }
            }
        }
    }


    //////////////////////////// IAudioRecordCallback ////////////////////////////////////////

    @Override
    public void onRecordReady() {

    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // recordStarted is set even if the finger has already lifted, but in that case the
        // recording UI is skipped.
        recordStarted = true;
        if (!touchingAudio) {
            return;
        }
        tvAudio.setText(R.string.record_audio_end);
        updateRecordingHint(false);
        showRecordLayout();
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // The recorded file and its length become an audio message, sent through the same chatView
        // path as text messages.
        IMMessage audioMessage = MessageBuilder.createAudioMessage(chatContext.sessionId, chatContext.sessionType, audioFile, audioLength);
        audioMessage.setPushContent("给你发了一条消息");
        chatContext.chatView.sendMessage(audioMessage);
    }

    @Override
    public void onRecordFail() {
        // The user sees a failure toast only while a recording is in progress.
        if (recordStarted) {
            ToastHelper.showToastRes(chatContext.activity, R.string.recording_error);
        }
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        // When the limit is hit, the recording layout is hidden and the recorder is handed the
        // reached time to end the recording.
        hideRecordLayout();
        audioRecorder.handleEndRecord(true, maxTime);
    }
}
