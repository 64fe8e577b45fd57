/*
 * Connects an InputPanel to its layout. The constructor fills the panel's twelve view fields by id
 * and attaches click listeners to the text/audio toggle, more, send and emoji views. Each listener
 * forwards the clicked view to InputPanel.onViewClicked, which tells them apart by id. unbind
 * clears the fields and listeners and may run only once.
 */
package com.jalranor.yueke.message.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.emoji.EmoticonPickerView;
import com.jalranor.yueke.R;

public class InputPanel_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the bindings as cleared and makes a second unbind
     * throw.
     */
    public InputPanel panel;

    /**
     * These four views are kept so unbind can still remove their listeners after the panel's own
     * fields have been nulled.
     */
    public View textOrAudioView;

    public View moreView;

    public View sendView;

    public View emojiView;

    public InputPanel_ViewBinding(final InputPanel panel, View source) {
        this.panel = panel;

        View view;
        // A view used both as a field and for clicks is looked up once, and castView checks its
        // type, reporting the quoted field if it is wrong.
        view = Utils.findRequiredView(source, R.id.iv_text_or_audio, "field 'ivTextOrAudio' and method 'onViewClicked'");
        panel.ivTextOrAudio = Utils.castView(view, R.id.iv_text_or_audio, "field 'ivTextOrAudio'", ImageView.class);
        textOrAudioView = view;
        // The debouncing listener suppresses rapid repeat clicks. onViewClicked itself then
        // ignores clicks while the account is banned.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                panel.onViewClicked(p0);
            }
        });
        panel.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        panel.tvAudio = Utils.findRequiredViewAsType(source, R.id.tv_audio, "field 'tvAudio'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'btnMore' and method 'onViewClicked'");
        // btnMore and btnSend are declared as plain Views, so they are stored without a cast.
        panel.btnMore = view;
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                panel.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
        panel.btnSend = view;
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                panel.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_emoji, "field 'ivEmoji' and method 'onViewClicked'");
        panel.ivEmoji = Utils.castView(view, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
        emojiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                panel.onViewClicked(p0);
            }
        });
        panel.emoticonPickerView = Utils.findRequiredViewAsType(source, R.id.emoticon_picker_view, "field 'emoticonPickerView'", EmoticonPickerView.class);
        // moreLayout and rlMicRecording are plain Views as well and are looked up without a type
        // check. Every view here must exist in the layout, or binding throws naming the field.
        panel.moreLayout = Utils.findRequiredView(source, R.id.moreLayout, "field 'moreLayout'");
        panel.rlMicRecording = Utils.findRequiredView(source, R.id.layoutPlayAudio, "field 'rlMicRecording'");
        panel.tvMicRecording = Utils.findRequiredViewAsType(source, R.id.tv_mic_recording, "field 'tvMicRecording'", TextView.class);
        panel.tvMicCancel = Utils.findRequiredViewAsType(source, R.id.tv_mic_cancel, "field 'tvMicCancel'", TextView.class);
        panel.ivMicRecording = Utils.findRequiredViewAsType(source, R.id.iv_mic_recording, "field 'ivMicRecording'", ImageView.class);
    }

    @Override
    public void unbind() {
        InputPanel panel = this.panel;
        if (panel == null) throw new IllegalStateException("Bindings already cleared.");
        this.panel = null;

        panel.ivTextOrAudio = null;
        panel.etContent = null;
        panel.tvAudio = null;
        panel.btnMore = null;
        panel.btnSend = null;
        panel.ivEmoji = null;
        panel.emoticonPickerView = null;
        panel.moreLayout = null;
        panel.rlMicRecording = null;
        panel.tvMicRecording = null;
        panel.tvMicCancel = null;
        panel.ivMicRecording = null;

        // Detaching the listeners releases the panel captured by the anonymous listener classes,
        // so the views no longer keep it reachable.
        textOrAudioView.setOnClickListener(null);
        textOrAudioView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        emojiView.setOnClickListener(null);
        emojiView = null;
    }
}
