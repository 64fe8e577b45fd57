/*
 * Plays one voice clip from a path or URL with its own MediaPlayer and shows a play/pause icon, a
 * frame animation and the clip length. A tap toggles between startPlay and stopPlay according to
 * the playing flag. The completion, error and I/O-failure paths all end in resetPlayState, so the
 * icon and animation return to idle. The player is created lazily and reset before each start. It
 * is released on completion, error or detach, after which the next start creates a fresh one.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranor.yueke.R;

import app.util.Logger;

import java.io.IOException;
import java.util.Locale;

public class VoicePlayView extends FrameLayout implements View.OnClickListener {

    public TextView timeText;
    public int duration;
    public ImageView playPauseIcon;
    public final AnimationDrawable statusAnim;

    public boolean playing;
    public MediaPlayer mediaPlayer;

    public String voicePath;

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_voice_play, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayView);
        // Reads the first VoicePlayView attribute, defaulting to 0; with 0 the time text keeps its
        // layout value.
        duration = ta.getInt(0, 0);
        ta.recycle();

        playPauseIcon = rootView.findViewById(R.id.iv_play_pause);
        timeText = rootView.findViewById(R.id.tv_time);
        ImageView statusIcon = rootView.findViewById(R.id.iv_play_status);
        if (duration > 0) {
            // For example, a duration of 15 shows as 15”.
            timeText.setText(String.format(Locale.CHINESE, "%d”", duration));
        }
        // The layout must give this icon an AnimationDrawable, or the cast fails during
        // construction.
        statusAnim = (AnimationDrawable) statusIcon.getDrawable();

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (playing) {
            stopPlay();
        } else {
            startPlay();
        }
    }

    public final void showPlaying() {
        playing = true;
        playPauseIcon.setImageResource(R.mipmap.icon_zanting);
        statusAnim.start();
    }

    public final void startPlay() {
        showPlaying();
        if (TextUtils.isEmpty(voicePath)) return;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // A reused player may be stopped or playing; reset returns it to idle so setDataSource
            // is allowed again.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(voicePath);
            // Preparation runs in the background, and playback begins in the prepared listener
            // rather than here.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // Releasing and nulling the player here means the next tap builds a new one.
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                if (mediaPlayer != null) {
                    mediaPlayer = null;
                }
                resetPlayState();
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                if (mediaPlayer != null) {
                    mediaPlayer = null;
                }
                resetPlayState();
                return false;
            });
        } catch (IOException e) {
            Logger.error("VoicePlayView", "play: e = " + e.getMessage());
            resetPlayState();
        }
    }

    public final void resetPlayState() {
        playing = false;
        playPauseIcon.setImageResource(R.mipmap.icon_fofang);
        statusAnim.stop();
        // Stopping leaves whichever frame was showing; selecting frame 0 restores the idle image.
        statusAnim.selectDrawable(0);
    }

    public void stopPlay() {
        try {
            resetPlayState();
            if (mediaPlayer != null){
                // The stopped player is kept, and the next startPlay resets it before loading the
                // path again.
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            Logger.error("VoicePlayView", "stopPlay: " + e.toString());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null){
            // Nulling after release makes a later start create a new player instead of touching a
            // released one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setVoice(String voiceUrl) {
        this.voicePath = voiceUrl;
    }

    public void setTime(int voiceTime) {
        this.duration = voiceTime;
        timeText.setText(String.format(Locale.CHINESE, "%d”", duration));
    }
}
