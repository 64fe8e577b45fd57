/*
 * Shows a text message in a bubble whose background and text colour depend on direction.
 * showSentLayout and showReceivedLayout let the base class run first, then set the frame
 * background and text colour. bindMessage fills the text and sets the long-press handler.
 */
package app.chat.holder;

import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;

import app.chat.adapter.MessageAdapter;

public class TextMessageHolder extends ChatMessageDefaultViewHolder {

    public TextView textView;

    public TextMessageHolder(View view, MessageAdapter adapter) {
        super(view, adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_text, null);
        textView = contentView.findViewById(R.id.tv_text);
        flContent.addView(contentView);
    }

    @Override
    public void bindMessage(IMMessage message) {
        super.bindMessage(message);
        // MoonUtil fills textView from the message content; ALIGN_BOTTOM sets how any image spans
        // it inserts line up with the text.
        MoonUtil.identifyFaceExpression(activity, textView, message.getContent(), ImageSpan.ALIGN_BOTTOM);
        textView.setOnLongClickListener(view -> {
            MessageAdapter.MessageAdapterListener listener = callback.getListener();
            if (listener != null) {
                listener.onMessageLongClick(this.message);
            }
            return true;
        });
        // Runs after super.bindMessage, so for tip-type messages the hidden status is the last
        // state applied in this call.
        if (this.message.getMsgType() == MsgTypeEnum.tip) {
            tvStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSentLayout() {
        super.showSentLayout();
        // Placed after the super call so these background and colour choices override any the base
        // method sets.
        flContent.setBackgroundResource(R.drawable.shape_chat_send);
        textView.setTextColor(activity.getResources().getColor(R.color.title_text));
    }

    @Override
    public void showReceivedLayout() {
        super.showReceivedLayout();
        flContent.setBackgroundResource(R.drawable.shape_chat_receive);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
    }
}
