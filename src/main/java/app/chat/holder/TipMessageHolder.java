package app.chat.holder;

import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.emoji.MoonUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.holder.ChatMessageDefaultViewHolder;

import java.util.Map;

import app.util.ScreenUtils2;

import app.chat.adapter.MessageAdapter;

public class TipMessageHolder extends ChatMessageDefaultViewHolder {

    public TextView tipView;

    public TipMessageHolder(View view, MessageAdapter adapter) {
        super(view, adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_text, null);
        tipView = contentView.findViewById(R.id.tv_text);
        flContent.addView(contentView);
    }

    @Override
    public void bindMessage(IMMessage message) {
        super.bindMessage(message);
        // This fills tipView from the message body, but the remote-extension check below then
        // replaces that text or hides the view, so the extension decides what shows.
        MoonUtil.identifyFaceExpression(activity, tipView, message.getContent(), ImageSpan.ALIGN_BOTTOM);
        tipView.setOnLongClickListener(view -> {
            MessageAdapter.MessageAdapterListener listener = callback.getListener();
            if (listener != null) {
                listener.onMessageLongClick(this.message);
            }
            return true;
        });


        String content = null;
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if (remoteExtension != null && !remoteExtension.isEmpty()) {
            // A value under "content" that is not a String throws ClassCastException here. A
            // missing key leaves content null, which, like an empty string, hides tipView.
            content =(String) remoteExtension.get("content");
        }
        if (!TextUtils.isEmpty(content)) {
            tipView.setText(content);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        // Avatars and status are hidden on every bind, which turns the item into a notice with no
        // sender side.
        ivStartAvatar.setVisibility(View.GONE);
        ivEndAvatar.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        // The params are edited in place. Both parent-edge rules are removed before
        // CENTER_IN_PARENT is added, so a leftover start or end alignment cannot pull the body to
        // one side. removeRule needs API 17 or higher.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBody.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        flContent.setBackgroundResource(R.drawable.shape_chat_time);
        tipView.setTextColor(activity.getResources().getColor(R.color.white));
        // Padding is 8 dp horizontally and 3 dp vertically, converted to pixels by dpToPx.
        tipView.setPadding(ScreenUtils2.dpToPx(8.0F), ScreenUtils2.dpToPx(3.0F), ScreenUtils2.dpToPx(8.0F), ScreenUtils2.dpToPx(3.0F));
    }
}
