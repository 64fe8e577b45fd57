/*
 * Shows the video attached to an IM message that arrives as a serializable intent extra. onStart
 * plays the local file when the attachment is already transferred. Otherwise it shows a thumbnail
 * and a spinner, registers messageObserver and asks the SDK to download, and the observer starts
 * playback once an update for the same message reports the file ready. onPause saves the position,
 * onStop releases the player, onStart reopens the file and onResume seeks back, with pausePosition
 * carrying the position between them. onDestroy removes the status observer.
 */
package com.jalranor.yueke.message.chat.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

public class WatchVideoActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.video_view)
    public VideoView videoView;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_video)
    public ImageView ivVideo;
    @BindView(R.id.progress)
    public ProgressBar progress;

    /**
     * Set from the intent in onCreate. messageObserver replaces it with each newer copy of the
     * same message, so isVideoReady reads the latest attach status.
     */
    public IMMessage message;
    /**
     * Re-read from message in onStart and in messageObserver; it holds the local path and the
     * thumbnail path used for display and playback.
     */
    public VideoAttachment videoAttachment;
    /**
     * Playback position in milliseconds saved by onPause; -1 means there is nothing to restore.
     */
    public int pausePosition = -1;

    /**
     * Answers AUDIO_SERVICE from the application context, so the audio manager that VideoView
     * requests is not bound to this activity's context. Every other service comes from the wrapped
     * base unchanged.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    /**
     * The result is not returned here; download progress and completion arrive through the message
     * status observer that onStart registers before calling this.
     */
    public void downloadVideo() {
        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
    }


    /**
     * Playback needs both conditions: the SDK must report the attachment as transferred, and the
     * attachment must have a non-empty local path to hand to setVideoPath.
     */
    public boolean isVideoReady() {
        return message.getAttachStatus() == AttachStatusEnum.transferred && !TextUtils.isEmpty(videoAttachment.getPath());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        // The extra is looked up under the simple class name of IMMessage, so the starting intent
        // must use that same key.
        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (message == null) {
            finish();
        }
        setContentView(R.layout.watch_video_activity);
        ButterKnife.bind(this);
        // The black background covers the video surface until the first frame renders; the info
        // listener set in onPrepared then makes it transparent.
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set on each prepare, since onStart and messageObserver can each set a new path and so
        // cause a new prepare. It returns true only for the rendering-start event it handles.
        mp.setOnInfoListener((mp1, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                videoView.setBackgroundColor(Color.TRANSPARENT);
                return true;
            }
            return false;
        });

    }

    @Override
    public void onResume() {
        // -1 means no saved position. After a stop, onStart has already set the path again, so the
        // seek applies to the reopened video; after a pause alone, start resumes the paused one.
        // The reset stops a later resume without a pause from jumping back.
        if (pausePosition >= 0) {
            videoView.seekTo(pausePosition);
            videoView.start();
            pausePosition = -1;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The position is read here, before onStop releases the player; onStart reopens the file
        // on return.
        pausePosition = videoView.getCurrentPosition();
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        videoView.stopPlayback();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, false);
        super.onDestroy();

    }

    /**
     * Shows the play button when the video ends. onViewClicked hides it again and calls start,
     * which plays from the beginning after completion.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (ivPlay != null) {
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        // Runs on every return to the foreground after a stop, reopening the video that onStop
        // released.
        videoAttachment = (VideoAttachment) message.getAttachment();
        if (videoAttachment == null) {
            finish();
            return;
        }
        if (isVideoReady()) {
            ivVideo.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.INVISIBLE);
            videoView.setVideoPath(videoAttachment.getPath());
            videoView.start();
        } else {
            // The thumbnail path is preferred, then the video path; if both are empty the image
            // request gets an empty url.
            String url = "";
            if (!TextUtils.isEmpty(videoAttachment.getThumbPath())) {
                url = videoAttachment.getThumbPath();
            } else if (!TextUtils.isEmpty(videoAttachment.getPath())) {
                url = videoAttachment.getPath();
            }
            // The image request uses the application context rather than this activity.
            RequestBuilder<Bitmap> request = Glide.with(App.getInstance()).asBitmap();
            request.load(url);
            request.into(ivVideo);
            ivVideo.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            // The observer is registered before the download starts, so a status change caused by
            // the download is not missed. While the file is still not ready, every onStart repeats
            // both steps.
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, true);
            downloadVideo();
        }
        super.onStart();

    }

    /**
     * Reacts only to updates for the message shown here, and only while the activity is not
     * destroyed. Once an update reports the file transferred with a local path, it plays the file
     * and unregisters itself. Until then it stays registered and keeps the newest message copy.
     */
    public Observer<IMMessage> messageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (message.isTheSame(WatchVideoActivity.this.message)) {
                if (!isDestroyed()) {
                    WatchVideoActivity.this.message = message;
                    videoAttachment = (VideoAttachment) message.getAttachment();
                    if (isVideoReady()) {
                        progress.setVisibility(View.INVISIBLE);
                        ivVideo.setVisibility(View.INVISIBLE);
                        videoView.setVideoPath(videoAttachment.getPath());
                        videoView.start();
                        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageObserver, false);
                    }
                }
            }
        }
    };

    /**
     * Tapping the back arrow or the video itself closes the screen. The play button, which
     * onCompletion shows, restarts playback and hides itself.
     */
    @OnClick({R.id.iv_back, R.id.video_view, R.id.iv_play})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.video_view) {
            this.finish();
        } else if (id == R.id.iv_play) {
            videoView.start();
            ivPlay.setVisibility(View.INVISIBLE);
        }
    }
}
