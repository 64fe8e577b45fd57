/*
 * Shows a sticker message by resolving its catalog and chartlet through StickerManager to a URI
 * and loading that into a single ImageView with Glide. The only interaction is a long press handed
 * to the adapter listener.
 */
package app.chat.holder;

import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.emoji.StickerManager;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.attachment.StickerAttachment;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestOptions;

import app.chat.adapter.MessageAdapter;

import com.bumptech.glide.Glide;

public class StickerMessageHolder extends ChatMessageDefaultViewHolder {

    public ImageView stickerView;

    public StickerMessageHolder(View view, MessageAdapter adapter) {
        super(view, adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_sticker, null);
        stickerView = contentView.findViewById(R.id.iv_sticker);
        flContent.addView(contentView);
    }

    @Override
    public void bindMessage(IMMessage message) {
        super.bindMessage(message);
        // On a null attachment the method returns, leaving the previous sticker and long-press
        // handler on the view.
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        // Glide is bound to the activity rather than the application, so the load follows the
        // activity's lifecycle. DiskCacheStrategy.NONE skips the disk cache for this load, and
        // nim_default_img_failed shows if the load fails.
        Glide.with(activity)
                .load(StickerManager.getInstance().getStickerUri(attachment.getCatalog(), attachment.getChartlet()))
                .apply(new RequestOptions().error(R.mipmap.nim_default_img_failed).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(stickerView);

        // Returning true consumes the long press; no tap handler is set for stickers.
        stickerView.setOnLongClickListener(v -> {
            MessageAdapter.MessageAdapterListener listener = callback.getListener();
            if (listener != null) {
                listener.onMessageLongClick(this.message);
            }
            return true;
        });
    }
}
