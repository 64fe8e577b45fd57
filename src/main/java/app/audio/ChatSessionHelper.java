/*
 * Sits between chat rows and one AudioPlayer. play records the message and the row's callback,
 * marks an unread incoming clip as read, and schedules the real start after a delay. The relay
 * forwards player events to whichever callback is current, so a row rebound to another message can
 * swap or drop it. When a clip ends, the relay clears all state and, if chaining was armed, looks
 * through the adapter for the next unread incoming clip. stop cancels both a pending start and
 * live playback.
 */
package app.audio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.chat.adapter.MessageAdapter;

/**
 * Voice-message playback of one chat screen. Only one message plays at a time; the row showing it
 * attaches its own callback (setCallback) and gets the player's events through this helper.
 * Playback stops when the screen pauses.
 */
public class ChatSessionHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioPlayer player;
    private IMMessage playingMessage;
    private AudioPlayer.PlayCallback callback;
    /**
     * Set by setPlayNext: when the playing message ends, the next unread incoming voice message of
     * this adapter plays.
     */
    private MessageAdapter nextAdapter;
    /**
     * The start posted by start() that has not run yet, kept so that stop can cancel a delayed
     * start before it begins.
     */
    private Runnable pendingStart;

    private final AudioPlayer.PlayCallback relay = new AudioPlayer.PlayCallback() {
        @Override
        public void onStart(AudioData audioData) {
            if (callback != null) {
                callback.onStart(audioData);
            }
        }

        @Override
        public void onProgress(AudioData audioData, long timeMs) {
            if (callback != null) {
                callback.onProgress(audioData, timeMs);
            }
        }

        @Override
        public void onComplete(AudioData audioData) {
            // State is copied and cleared before calling out, so a callback or playNext that
            // starts another message is not wiped afterwards.
            IMMessage finished = playingMessage;
            AudioPlayer.PlayCallback cb = callback;
            MessageAdapter adapter = nextAdapter;
            playingMessage = null;
            callback = null;
            nextAdapter = null;
            if (cb != null) {
                cb.onComplete(audioData);
            }
            // Chaining happens only when setPlayNext armed an adapter for the finished message.
            if (adapter != null && finished != null) {
                playNext(adapter, finished);
            }
        }
    };

    public ChatSessionHelper(final Activity activity) {
        player = new AudioPlayer(relay);
        // Lifecycle callbacks arrive for every activity of the app, so each handler first checks
        // for this helper's activity. The registration is removed when that activity is destroyed.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    stop();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    /**
     * Starts message after delayMs. Tapping the message that is already playing stops it instead.
     */
    public void play(long delayMs, IMMessage message, AudioPlayer.PlayCallback playCallback) {
        // Worked out before stop clears playingMessage, which makes a tap toggle. For example,
        // while A plays, tapping A just stops it; tapping B stops A and then starts B.
        boolean again = playingMessage != null && playingMessage.isTheSame(message);
        stop();
        // A non-audio message only stops what was playing.
        if (again || !(message.getAttachment() instanceof AudioAttachment)) {
            return;
        }
        start(delayMs, message, playCallback);
    }

    /**
     * With playNext true, the unread incoming voice messages after message follow it in turn. Only
     * applies while message is the one playing.
     */
    public void setPlayNext(boolean playNext, MessageAdapter adapter, IMMessage message) {
        // Ignored for any other message, so a row cannot arm chaining for a clip that is not
        // playing.
        if (playingMessage != null && playingMessage.isTheSame(message)) {
            nextAdapter = playNext ? adapter : null;
        }
    }

    /**
     * Stops playback, e.g. when the message menu opens.
     */
    public void onShowMenu() {
        stop();
    }

    public void stop() {
        // Cleared first so that the completion reported by player.stop does not chain to the next
        // clip.
        nextAdapter = null;
        if (pendingStart != null) {
            handler.removeCallbacks(pendingStart);
            pendingStart = null;
        }
        if (player.isPlaying()) {
            player.stop();
        }
        // Cleared here as well because, when nothing is playing yet (for example, during a pending
        // start), the player reports no completion and the relay never runs.
        playingMessage = null;
        callback = null;
    }

    public IMMessage getPlayingMessage() {
        return playingMessage;
    }

    public AudioPlayer.PlayCallback getCallback() {
        return callback;
    }

    public void setCallback(AudioPlayer.PlayCallback callback) {
        this.callback = callback;
    }

    private void start(long delayMs, IMMessage message, AudioPlayer.PlayCallback playCallback) {
        final AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        playingMessage = message;
        callback = playCallback;
        // An incoming voice message counts as listened to once it starts.
        if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() != MsgStatusEnum.read) {
            message.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        }
        pendingStart = () -> {
            pendingStart = null;
            // If the file cannot be played, AudioPlayer reports completion at once, and the relay
            // handles that like a normal end.
            player.start(new AudioData(attachment.getPath(), attachment.getDuration()));
        };
        handler.postDelayed(pendingStart, delayMs);
    }

    private void playNext(MessageAdapter adapter, IMMessage finished) {
        // The search starts after the finished message's current position; if that message has
        // left the list, nothing follows.
        int index = adapter.indexOf(finished);
        if (index < 0) {
            return;
        }
        for (int i = index + 1; i < adapter.getItemCount(); i++) {
            IMMessage next = adapter.getItem(i);
            // Skips non-audio, outgoing and already-read messages.
            if (next.getMsgType() != MsgTypeEnum.audio || next.getDirect() != MsgDirectionEnum.In
                    || next.getStatus() == MsgStatusEnum.read) {
                continue;
            }
            // The first unread candidate whose file is not downloaded ends the chain instead of
            // being skipped, so clips never play out of order.
            if (next.getAttachStatus() != AttachStatusEnum.transferred
                    || TextUtils.isEmpty(((AudioAttachment) next.getAttachment()).getPath())) {
                return;
            }
            // The row showing the next message attaches its callback when it is bound again.
            start(0L, next, null);
            // Set after start because the relay cleared nextAdapter and start does not set it;
            // re-arming keeps the chain going to the following clip.
            nextAdapter = adapter;
            adapter.notifyDataSetChanged();
            return;
        }
    }
}
