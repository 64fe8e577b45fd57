/*
 * Renders a snap-chat style message as a placeholder picture instead of its content. One image
 * shows once the message status is read and another before that, both rounded by 20 on all
 * corners. A tap sends incoming messages to WatchSnapChatActivity with a result requested, and
 * outgoing ones to WatchSnapChatOutActivity without one. In both cases the message travels as an
 * intent extra keyed by IMMessage's simple class name.
 */
package app.chat.holder;

import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.activity.WatchSnapChatActivity;
import com.jalranor.yueke.message.chat.activity.WatchSnapChatOutActivity;
import com.jalranor.yueke.message.chat.attachment.SnapChatAttachment;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;
import com.jalranor.yueke.widget.RoundAngleImageView;

import app.util.ScreenUtils2;

import app.ui.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.chat.adapter.MessageAdapter;

import com.bumptech.glide.Glide;

public class SnapChatMessageHolder extends ChatMessageDefaultViewHolder {

    public SnapChatAttachment snapAttachment;
    public RoundAngleImageView imageView;

    public SnapChatMessageHolder(View view, MessageAdapter adapter) {
        super(view, adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_snapchat, null);
        imageView = contentView.findViewById(R.id.image_view);
        flContent.addView(contentView);
    }

    @Override
    public void bindMessage(IMMessage message) {
        super.bindMessage(message);
        // Casts to the app's SnapChatAttachment; on null the method returns, and the view keeps
        // its previous image and listeners.
        snapAttachment = (SnapChatAttachment) message.getAttachment();
        if (snapAttachment == null) {
            return;
        }
        // Only MsgStatusEnum.read selects btn_yifenhui; every other status shows btn_yhjfzp.
        if (message.getStatus() == MsgStatusEnum.read) {
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(R.mipmap.btn_yifenhui)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(imageView);

        } else {
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(R.mipmap.btn_yhjfzp)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                    .into(imageView);
        }
        // RoundedCorners(20) crops the bitmap, while these 20 dp radii clip the view itself.
        // Unlike the image holder, no corner stays square.
        imageView
                .setTopLeftRadius(ScreenUtils2.dpToPx(20.0F))
                .setBottomLeftRadius(ScreenUtils2.dpToPx(20.0F))
                .setTopRightRadius(ScreenUtils2.dpToPx(20.0F))
                .setBottomRightRadius(ScreenUtils2.dpToPx(20.0F));
        // The click handler checks direction when tapped, not at bind time, and reads this.message
        // then, so a recycled holder opens the message it currently shows.
        imageView.setOnClickListener(v -> {
            if (isIncoming()) {
                Intent intent = new Intent(activity, WatchSnapChatActivity.class);
                intent.putExtra(IMMessage.class.getSimpleName(), this.message);
                // Request code 1 lets the hosting activity's onActivityResult tell this viewer's
                // result apart; the outgoing branch starts its viewer without expecting a result.
                activity.startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(activity, WatchSnapChatOutActivity.class);
                intent.putExtra(IMMessage.class.getSimpleName(), this.message);
                activity.startActivity(intent);
            }
        });
        // Returning true consumes the long press; a null adapter listener is skipped.
        imageView.setOnLongClickListener(view -> {
            MessageAdapter.MessageAdapterListener listener = callback.getListener();
            if (listener != null) {
                listener.onMessageLongClick(this.message);
            }
            return true;
        });
    }
}
