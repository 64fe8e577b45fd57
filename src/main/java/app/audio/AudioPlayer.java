package app.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice clip at a time with MediaPlayer and reports start, progress and end on the main
 * thread.
 */
public class AudioPlayer {

    public interface PlayCallback {
        void onStart(AudioData audioData);

        /**
         * timeMs is the time left, counting down from the clip's duration.
         */
        void onProgress(AudioData audioData, long timeMs);

        /**
         * Also sent when playback is stopped early or the file cannot be played.
         */
        void onComplete(AudioData audioData);
    }

    public static final long PROGRESS_INTERVAL_MS = 200L;

    private final PlayCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private AudioData audioData;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            long left = audioData.getDuration() - mediaPlayer.getCurrentPosition();
            callback.onProgress(audioData, Math.max(left, 0L));
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public AudioPlayer(PlayCallback callback) {
        this.callback = callback;
    }

    public void start(AudioData data) {
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(data.getPath());
            player.setOnCompletionListener(mp -> stop());
            player.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            callback.onComplete(data);
            return;
        }
        mediaPlayer = player;
        audioData = data;
        callback.onStart(data);
        handler.post(progressTask);
    }

    /**
     * Ends the current clip, if any, and reports its completion.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        handler.removeCallbacks(progressTask);
        MediaPlayer player = mediaPlayer;
        AudioData data = audioData;
        mediaPlayer = null;
        audioData = null;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
            // already stopped by an error
        }
        player.release();
        callback.onComplete(data);
    }

    public boolean isPlaying() {
        return mediaPlayer != null;
    }
}
