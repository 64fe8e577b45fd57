/*
 * Shows a video message as a chat row: bindMessage picks a thumbnail source and loads it into the
 * image view with Glide, and starts an attachment download when nothing local exists yet. A tap
 * hands the row's current message to WatchVideoActivity. A long press goes to the adapter's
 * listener, if one is set.
 */
package app.chat.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.activity.WatchVideoActivity;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;
import com.jalranor.yueke.widget.RoundAngleImageView;

import app.chat.adapter.MessageAdapter;

/**
 * Chat row for video messages: the thumbnail (or a frame of the local file); a tap opens the
 * player.
 */
public class VideoMessageHolder extends ChatMessageDefaultViewHolder {

    public RoundAngleImageView imageView;

    public VideoMessageHolder(View view, MessageAdapter adapter) {
        super(view, adapter);
        // The image row's layout is reused for video, and its image_view becomes the thumbnail
        // inside the content frame.
        View contentView = View.inflate(activity, R.layout.chat_message_item_image, null);
        imageView = contentView.findViewById(R.id.image_view);
        flContent.addView(contentView);
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, WatchVideoActivity.class);
            // this.message is read at tap time, so a recycled row opens the message it shows now.
            intent.putExtra(IMMessage.class.getSimpleName(), this.message);
            activity.startActivity(intent);
        });
        imageView.setOnLongClickListener(v -> {
            MessageAdapter.MessageAdapterListener listener = adapter.getListener();
            if (listener != null) {
                listener.onMessageLongClick(this.message);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public void bindMessage(IMMessage message) {
        super.bindMessage(message);
        VideoAttachment attachment = (VideoAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        String thumb = !TextUtils.isEmpty(attachment.getThumbPath()) ? attachment.getThumbPath() : attachment.getPath();
        // Downloads only when no thumbnail or file path exists and the attachment is idle (def) or
        // transferred, not in other states such as transferring or fail.
        if (TextUtils.isEmpty(thumb) && (message.getAttachStatus() == AttachStatusEnum.def
                || message.getAttachStatus() == AttachStatusEnum.transferred)) {
            downloadAttachment2(true);
        }
        Glide.with(App.getInstance())
                .asBitmap()
                .load(thumb)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                .into(imageView);
    }
}
