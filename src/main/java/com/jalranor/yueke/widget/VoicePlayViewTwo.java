/*
 * Shows a voice clip's length and a play/pause toggle, and plays the clip through AudioPlayer with
 * the context and path stored by setSource. A tap starts or resets playback according to the
 * playing flag. Starting switches the icon and animation to the playing state, and a worker thread
 * posts message 1. The handler, running on the view's creating thread, then builds the AudioPlayer
 * and plays the clip. Resetting restores the idle look, releases AudioPlayer and removes any
 * queued message 1.
 */
package com.jalranor.yueke.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranor.yueke.R;

import java.util.Locale;

import app.util.AudioPlayer;

public class VoicePlayViewTwo extends FrameLayout implements View.OnClickListener {

    public TextView timeText;
    public int duration;
    public ImageView playPauseIcon;
    public final AnimationDrawable statusAnim;

    public boolean playing;

    public String voicePath;
    public AudioPlayer player;
    public Context context;

    public VoicePlayViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_voice_play_two, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayView);
        duration = ta.getInt(0, 0);
        ta.recycle();

        playPauseIcon = rootView.findViewById(R.id.iv_play_pause);
        timeText = rootView.findViewById(R.id.tv_time);
        ImageView statusIcon = rootView.findViewById(R.id.iv_play_status);
        if (duration > 0) {
            // For example, a duration of 8 shows as 8s”.
            timeText.setText(String.format(Locale.CHINESE, "%ds”", duration));
        }
        // The status icon's drawable must be an AnimationDrawable, or construction fails on this
        // cast.
        statusAnim = (AnimationDrawable) statusIcon.getDrawable();

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (playing) {
            resetPlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * 设置时间
     *
     * @param voiceTime 语音的时间
     */
    public void setTime(int voiceTime) {
        this.duration = voiceTime;
        timeText.setText(String.format(Locale.CHINESE, "%ds”", duration));
    }

    /**
     * 设置语音文件的Uri资源
     *
     * @param context 上下文对象
     * @param uri     语音的uri
     */
    public void setSource(Context context, String uri) {
        this.context = context;
        this.voicePath = uri;
    }

    public void startPlayback() {
        // No playback or state change happens until a positive duration is set.
        if (duration > 0) {
            playing = true;
            playPauseIcon.setImageResource(R.mipmap.icon_zanting);
            statusAnim.start();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            });
            thread.start();
        }


    }

    public void resetPlayback() {


        playing = false;
        playPauseIcon.setImageResource(R.mipmap.icon_fofang);
        statusAnim.stop();
        statusAnim.selectDrawable(0);
        // This is invoked through the class, independent of whether player has been assigned.
        AudioPlayer.release();
        // Removes a queued start so a reset before handling wins.
        handler.removeMessages(1);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //播放
                    if (!playing) {
                        break;
                    }
                    player = new AudioPlayer();
                    player.play(context, voicePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the view resets to idle and then releases the player.
                            resetPlayback();
                            player.release();
                        }
                    });
                    break;
            }
        }
    };


}
