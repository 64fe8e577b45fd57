/*
 * Renders a shared-location message as a fixed background image with the address beneath, sized
 * from half the screen width. Tapping opens a map through the UI kit's location provider when one
 * is registered. The constructor inflates the layout into flContent once, and bindMessage resizes
 * the views and re-sets their handlers for each message.
 */
package app.chat.holder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.common.MsgThumbImageView;
import com.netease.nim.uikit.emoji.ImageUtil;
import com.netease.nim.uikit.emoji.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;

import app.chat.adapter.MessageAdapter;

public class LocationMessageHolder extends ChatMessageDefaultViewHolder {

    public MsgThumbImageView thumbView;
    public TextView addressView;

    public LocationMessageHolder(View view, MessageAdapter adapter) {
        super(view, adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_location, null);
        thumbView = contentView.findViewById(R.id.image_view);
        addressView = contentView.findViewById(R.id.tv_address);
        flContent.addView(contentView);
    }

    /**
     * Half of ScreenUtil.screenWidth, truncated to int; for example, 1080 px gives 540. It is
     * static, so it needs no holder instance.
     */
    public static int getLocationWidth() {
        return (int) (ScreenUtil.screenWidth * 0.5);
    }

    @Override
    public void bindMessage(IMMessage message) {
        super.bindMessage(message);
        // Reads the attachment from this.message rather than the parameter; the cast throws for
        // any other attachment type.
        LocationAttachment location = (LocationAttachment) this.message.getAttachment();
        addressView.setText(location.getAddress());
        // bounds holds the width and then the height of the background image scaled to
        // getLocationWidth(). The address strip reuses that width and takes 38% of the height; for
        // example, a height of 300 px gives 114.
        int[] bounds = ImageUtil.getBoundWithLength(getLocationWidth(), R.mipmap.nim_location_bk, true);
        setSize(bounds[0], bounds[1], thumbView);
        setSize(bounds[0], (int) (bounds[1] * 0.38), addressView);
        thumbView.loadAsResource(R.mipmap.nim_location_bk, R.drawable.nim_message_item_round_bg);

        // 点击响应
        thumbView.setOnClickListener(view -> {
            // With no provider registered the tap does nothing; openMap takes longitude before
            // latitude.
            if (NimUIKitImpl.getLocationProvider() != null) {
                NimUIKitImpl.getLocationProvider().openMap(activity, location.getLongitude(), location.getLatitude(), location.getAddress());
            }
        });

        // Returning true consumes the long press so no click follows; a null adapter listener is
        // skipped.
        thumbView.setOnLongClickListener(view -> {
            MessageAdapter.MessageAdapterListener listener = callback.getListener();
            if (listener != null) {
                listener.onMessageLongClick(this.message);
            }
            return true;
        });
    }
}
