package app.chat.holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio.AudioData;
import app.audio.AudioPlayer;
import app.audio.ChatSessionHelper;

import app.util.DateUtils;

import com.luck.picture.lib.tools.ScreenUtils;
import com.netease.nim.uikit.emoji.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.InputPanel;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;

import app.chat.adapter.MessageAdapter;

/**
 * Chat row for voice messages. All audio rows share the adapter's player. Each holder owns one
 * playCallback and attaches it only while its own message is the one playing.
 */
public class AudioMessageHolder extends ChatMessageDefaultViewHolder implements View.OnClickListener {

    public ChatSessionHelper player;
    public FrameLayout audioLayout;
    public ImageView animationView;
    public TextView timeView;
    public View readView;

    public AudioMessageHolder(View view, MessageAdapter adapter) {
        super(view, adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_audio, null);
        audioLayout = contentView.findViewById(R.id.fl_audio);
        animationView = contentView.findViewById(R.id.iv_animation);
        timeView = contentView.findViewById(R.id.tv_time);
        readView = contentView.findViewById(R.id.v_read);
        flContent.addView(contentView);
        player = adapter.getPlayer();
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(view1 -> {
            MessageAdapter.MessageAdapterListener listener = adapter.getListener();
            if (listener != null) {
                listener.onMessageLongClick(message);
            }
            return true;
        });
    }

    /**
     * Holders are recycled, so every callback first checks that the bound message's uuid still
     * equals the uuid tagged on timeView. On a mismatch the event is dropped.
     */
    public AudioPlayer.PlayCallback playCallback = new AudioPlayer.PlayCallback() {
        @Override
        public void onStart(AudioData audioData) {
            if (!isUuidMatch(message.getUuid())) {
                return;
            }
            startAnimation();
        }

        @Override
        public void onProgress(AudioData audioData, long timeMs) {
            if (!isUuidMatch(message.getUuid())) {
                return;
            }
            // Progress past the recorded length is ignored, so the label never counts beyond the
            // message's duration.
            if (timeMs > audioData.getDuration()) {
                return;
            }
            setDurationText(timeMs);
        }

        @Override
        public void onComplete(AudioData audioData) {
            if (!isUuidMatch(message.getUuid())) {
                return;
            }
            setDurationText(audioData.getDuration());
            stopAnimation();
        }
    };

    /**
     * Reads the tag without a null check, so updatePlayback must already have tagged timeView. A
     * null or empty uuid never matches.
     */
    public final boolean isUuidMatch(String uuid) {
        String audioUuid = timeView.getTag().toString();
        return !TextUtils.isEmpty(uuid) && uuid.equals(audioUuid);
    }

    /**
     * 60% of the shorter screen side. For example, 1080 px gives 648 px, and the minimum below
     * gives 202 px.
     */
    public static int getMaxWidth() {
        return (int) (ScreenUtil.screenMin * 0.60);
    }

    public static int getMinWidth() {
        return (int) (ScreenUtil.screenMin * 0.1875);
    }

    @Override
    public void bindMessage(IMMessage message) {
        super.bindMessage(message);
        long duration = ((AudioAttachment) message.getAttachment()).getDuration();
        long duration2s = DateUtils.toRoundedSeconds(duration);
        timeView.setText(duration2s + "\"");
        updatePlayback();
    }

    public final void setBubbleWidth(long duration) {
        int bubbleWidth = computeBubbleWidth(DateUtils.toRoundedSeconds(duration), InputPanel.maxRecordDuration);
        ViewGroup.LayoutParams params = audioLayout.getLayoutParams();
        params.width = bubbleWidth + ScreenUtils.dip2px(activity, 4.0F);
        audioLayout.setLayoutParams(params);
    }

    /**
     * Width follows an arctangent curve and reaches half the range at 10 s. With min 202 and max
     * 648, 10 s gives 202 + 446 × 0.5 = 425 px. Zero or less gives the minimum, and anything over
     * maxTime gives the maximum.
     */
    public final int computeBubbleWidth(long audioTimeSeconds, int maxTime) {
        final int maxWidth = getMaxWidth();
        final int minWidth = getMinWidth();
        int width = audioTimeSeconds <= 0L ? minWidth : audioTimeSeconds <= maxTime ? (int) (minWidth + ((maxWidth - minWidth) * (2.0 / Math.PI) * Math.atan(audioTimeSeconds / 10.0))) : maxWidth;
        if (width < minWidth) {
            width = minWidth;
        } else if (width > maxWidth) {
            width = maxWidth;
        }
        return width;
    }

    public final void updatePlayback() {
        long duration = ((AudioAttachment) message.getAttachment()).getDuration();
        setBubbleWidth(duration);
        // The tag is set before the callback is attached, or the uuid check would drop the first
        // events.
        timeView.setTag(message.getUuid());
        if (isCurrentPlayer(player, message)) {
            player.setCallback(playCallback);
            startAnimation();
        } else {
            // Detaches only this holder's own callback. If another row now shows the playing
            // message, its callback stays.
            if (null != player.getCallback() && player.getCallback().equals(playCallback)) {
                player.setCallback((AudioPlayer.PlayCallback) null);
            }
            setDurationText(duration);
            stopAnimation();
        }
    }

    public final void setDurationText(long milliSecond) {
        long duration = DateUtils.toRoundedSeconds(milliSecond);
        if (duration >= 0) {
            timeView.setText(duration + "\"");
        } else {
            timeView.setText("");
        }
    }

    /**
     * stopAnimation swaps in a static frame. The animation list must be restored before playback,
     * or startAnimation has nothing to start.
     */
    public final void setAnimationResource() {
        if (isIncoming()) {
            animationView.setBackgroundResource(R.drawable.audio_animation_list_left);
        } else {
            animationView.setBackgroundResource(R.drawable.audio_animation_list_right);
        }
    }

    public final void showIdleFrame() {
        if (isIncoming()) {
            animationView.setBackgroundResource(R.mipmap.left_03);
        } else {
            animationView.setBackgroundResource(R.mipmap.right_03);
        }
    }

    public final void startAnimation() {
        // After showIdleFrame the background is a plain image, and this does nothing.
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) animationView.getBackground();
            drawable.start();
        }
    }

    public final void stopAnimation() {
        if (animationView.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) animationView.getBackground();
            drawable.stop();
            showIdleFrame();
        }
    }

    public boolean isCurrentPlayer(ChatSessionHelper player, IMMessage message) {
        return player.getPlayingMessage() != null && player.getPlayingMessage().isTheSame(message);
    }

    @Override
    public void showReceivedLayout() {
        super.showReceivedLayout();
        setGravity(animationView, Gravity.START | Gravity.CENTER_VERTICAL);
        setGravity(timeView, Gravity.START | Gravity.CENTER_VERTICAL);
        timeView.setTextColor(activity.getResources().getColor(R.color.white));
        animationView.setBackgroundResource(R.drawable.audio_animation_list_left);
        audioLayout.setBackgroundResource(R.drawable.shape_chat_receive);
        // Only incoming rows update the unread dot. The sent layout leaves readView as it is.
        updateReadStatus();
    }

    @Override
    public void showSentLayout() {
        super.showSentLayout();
        setGravity(animationView, Gravity.END | Gravity.CENTER_VERTICAL);
        setGravity(timeView, Gravity.END | Gravity.CENTER_VERTICAL);
        timeView.setTextColor(activity.getResources().getColor(R.color.title_text));
        animationView.setBackgroundResource(R.drawable.audio_animation_list_right);
        audioLayout.setBackgroundResource(R.drawable.shape_chat_send);
    }

    @Override
    public void onClick(View v) {
        if (player != null) {
            // Incoming audio that is not yet downloaded is never played. A download starts only
            // after a failure or when none was tried. Other states just ignore the tap.
            if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred) {
                if (message.getAttachStatus() == AttachStatusEnum.fail || message.getAttachStatus() == AttachStatusEnum.def) {
                    NIMClient.getService(MsgService.class).downloadAttachment(message, false);
                }
                return;
            }
            // Hides the unread dot on this row only. The message status is not changed here.
            if (message.getStatus() != MsgStatusEnum.read) {
                readView.setVisibility(View.GONE);
            }
            setAnimationResource();
            player.play(500L, message, playCallback);
            player.setPlayNext(true, callback, message);
        }
    }

    //更新未读状态
    private void updateReadStatus() {
        if (message.getStatus() == MsgStatusEnum.read) {
            readView.setVisibility(View.GONE);
        } else {
            readView.setVisibility(View.VISIBLE);
        }
    }
}
