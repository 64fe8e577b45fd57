/*
 * Renders a red-packet style message. Its label depends on the packetType given at construction,
 * and its look switches between a normal state and a pressed state driven by the public pressed
 * flag. bindMessage sets the background, icon, hint visibility and message-text margins for the
 * current state, then the fixed message text and the type label.
 */
package app.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;

import app.util.ScreenUtils2;

import app.chat.adapter.MessageAdapter;

public class RedPacketMessageHolder extends ChatMessageDefaultViewHolder {

    /**
     * Inflated bubble layout; its background flips between the normal and pressed artwork.
     */
    public View rootView;
    /**
     * View type from MessageAdapter: VIEW_TYPE_CASH_RED_PACKET selects the cash label, and every
     * other value selects the coin label.
     */
    public int packetType;
    public final ImageView iconView;
    public final TextView messageView;
    public final TextView typeView;
    public final TextView hintView;

    /**
     * Read on each bind to choose the pressed visuals, so a change shows only after the next
     * bindMessage.
     */
    public boolean pressed;

    public RedPacketMessageHolder(View view, MessageAdapter adapter, int packetType) {
        super(view, adapter);
        this.packetType = packetType;
        rootView = View.inflate(activity, R.layout.chat_message_item_red_packet, null);
        iconView = rootView.findViewById(R.id.iv_redPacket);
        messageView = rootView.findViewById(R.id.tv_message);
        hintView = rootView.findViewById(R.id.tv_receive);
        typeView = rootView.findViewById(R.id.tv_type);
        flContent.addView(rootView);
    }

    @Override
    public void bindMessage(IMMessage message) {
        super.bindMessage(message);

        // The cast requires tv_message's parent in the layout to be a RelativeLayout. The params
        // are changed in place and passed back through setLayoutParams below, so the new margins
        // trigger a relayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
        if (pressed) {
            rootView.setBackgroundResource(R.mipmap.chat_red_packet_bg_press);
            iconView.setImageResource(R.mipmap.chat_red_packet_press);
            hintView.setVisibility(View.VISIBLE);
            // The pressed state shows the hint and uses a 2 dp top margin instead of 13 dp. The 7
            // dp left and 15 dp right margins are shared, and dpToPx converts all of them to
            // pixels.
            layoutParams.setMargins(ScreenUtils2.dpToPx(7.0F), ScreenUtils2.dpToPx(2.0F), ScreenUtils2.dpToPx(15.0F), 0);
        } else {
            iconView.setImageResource(R.mipmap.chat_red_packet);
            rootView.setBackgroundResource(R.mipmap.chat_red_packet_bg);
            hintView.setVisibility(View.GONE);
            layoutParams.setMargins(ScreenUtils2.dpToPx(7.0F), ScreenUtils2.dpToPx(13.0F), ScreenUtils2.dpToPx(15.0F), 0);
        }
        messageView.setLayoutParams(layoutParams);
        messageView.setText("小小意思，拿走吧");

        if (packetType == MessageAdapter.VIEW_TYPE_CASH_RED_PACKET) {
            typeView.setText(R.string.cash_red_packet);
        } else {
            typeView.setText(R.string.send_coin_title);
        }
        isIncoming();
        rootView.setOnClickListener(view -> {
        });
    }

}
