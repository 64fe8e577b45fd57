package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one voice clip (a local path or a URL) at a time. Starting a clip stops the previous one;
 * release() stops and frees the player, whichever instance it is called on.
 */
public class AudioPlayer {

    private static MediaPlayer mediaPlayer;

    public void play(Context context, String path, final MediaPlayer.OnCompletionListener listener) {
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            if (path.contains("://")) {
                player.setDataSource(context, Uri.parse(path));
            } else {
                player.setDataSource(path);
            }
            player.setOnCompletionListener(listener);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // A clip that cannot be played ends like a finished one, so the caller resets its UI.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            Logger.error("AudioPlayer", "play: " + e);
            release();
            if (listener != null) {
                listener.onCompletion(player);
            }
        }
    }

    public static void release() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
        }
    }
}
