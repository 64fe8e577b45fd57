/*
 * Renders an image chat message inside the inherited content frame. The constructor inflates the
 * image layout once and adds it to flContent. Each bindMessage call picks a local file for the
 * picture, loads it with Glide, and re-sets the tap and long-press handlers. The file comes from
 * the attachment's thumbnail path, falling back to the full image path, and a download is
 * requested when neither is set and the attachment status allows it. Incoming and outgoing bubbles
 * differ only in which top corner stays square.
 */
package app.chat.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.activity.WatchImageActivity;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;
import com.jalranor.yueke.widget.RoundAngleImageView;

import app.util.ScreenUtils2;

import app.ui.RoundedCornersCrop;

import com.bumptech.glide.request.RequestOptions;

import app.chat.adapter.MessageAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageMessageHolder extends ChatMessageDefaultViewHolder {

    /**
     * Attachment of the last bound message, replaced on every bindMessage call.
     */
    public ImageAttachment imageAttachment;
    public RoundAngleImageView imageView;


    public ImageMessageHolder(View view, MessageAdapter adapter) {
        super(view, adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_image, null);
        imageView = contentView.findViewById(R.id.image_view);
        flContent.addView(contentView);
    }

    @Override
    public void bindMessage(IMMessage message) {
        super.bindMessage(message);
        // The cast throws ClassCastException for any other attachment type. On null the method
        // returns before touching the view, so the view keeps its previous picture and listeners.
        imageAttachment = (ImageAttachment) message.getAttachment();
        if (imageAttachment == null) {
            return;
        }
        String thumbFilePath = "";
        if (!TextUtils.isEmpty(imageAttachment.getThumbPath())) {
            thumbFilePath = imageAttachment.getThumbPath();
        } else if (!TextUtils.isEmpty(imageAttachment.getPath())) {
            thumbFilePath = imageAttachment.getPath();
        } else {
            // Only the transferred and def statuses call downloadAttachment2(true); with no path
            // and any other status, no download is requested.
            if (this.message.getAttachStatus() == AttachStatusEnum.transferred || this.message.getAttachStatus() == AttachStatusEnum.def) {
                downloadAttachment2(true);
            }
        }
        if (isIncoming()) {
            RequestBuilder<Bitmap> request = Glide.with(App.getInstance()).asBitmap();
            request.load(thumbFilePath);
            request.apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersCrop(20.0F, false, true, true, true)))
                    .into(imageView);
            // Top-left is 0 dp and the other three corners are 20 dp. The single false flag passed
            // to RoundedCornersCrop above is also in the first position, and the outgoing branch
            // moves both to the top-right.
            imageView
                    .setTopLeftRadius(ScreenUtils2.dpToPx(0.0F))
                    .setBottomLeftRadius(ScreenUtils2.dpToPx(20.0F))
                    .setTopRightRadius(ScreenUtils2.dpToPx(20.0F))
                    .setBottomRightRadius(ScreenUtils2.dpToPx(20.0F));
        } else {
            RequestBuilder<Bitmap> request = Glide.with(App.getInstance()).asBitmap();
            request.load(thumbFilePath);
            request.apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersCrop(20.0F, true, false, true, true)))
                    .into(imageView);
            imageView
                    .setTopLeftRadius(ScreenUtils2.dpToPx(20.0F))
                    .setBottomLeftRadius(ScreenUtils2.dpToPx(20.0F))
                    .setTopRightRadius(ScreenUtils2.dpToPx(0.0F))
                    .setBottomRightRadius(ScreenUtils2.dpToPx(20.0F));
        }
        // Listeners are re-set on every bind and read this.message only when fired, so a recycled
        // holder acts on the message it currently shows. The viewer receives the message under the
        // extra key "IMMessage", the simple class name.
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, WatchImageActivity.class);
            intent.putExtra(IMMessage.class.getSimpleName(), this.message);
            activity.startActivity(intent);
        });
        // Returning true consumes the long press, so Android does not also deliver the click; a
        // null adapter listener is simply skipped.
        imageView.setOnLongClickListener(view -> {
            MessageAdapter.MessageAdapterListener listener = callback.getListener();
            if (listener != null) {
                listener.onMessageLongClick(this.message);
            }
            return true;
        });
    }


}
