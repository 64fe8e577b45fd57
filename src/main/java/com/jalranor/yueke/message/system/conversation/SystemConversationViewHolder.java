/*
 * Fills one row of the system conversation list from a SystemConversationItem. The constructor
 * binds the annotated view fields through ButterKnife, then bind() sets icon and title from the
 * item type alone. When a recent contact is present it also shows the time, a summary and an
 * unread badge; without a contact those three views are removed from the layout.
 */
package com.jalranor.yueke.message.system.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;

import adapter.SystemConversationItem;

import app.util.RichTextUtils;

import chat.MessageFilter;
import chat.TimeFormatUtil;
public class SystemConversationViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_unread_point)
    public TextView tvUnreadPoint;


    public SystemConversationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(SystemConversationItem data) {
        // 基础数据源
        ivAvatar.setImageResource(MessageFilter.getIconRes(data.type));
        tvTitle.setText(MessageFilter.getTitle(data.type));

        if (data.contact != null) {
            // 更新时间
            String time = TimeFormatUtil.formatTime(data.contact.getTime(), false);
            tvTime.setText(time);
            tvTime.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);


            // 更新摘要
            MsgAttachment msgAttachment = data.contact.getAttachment();
            // System attachments show their own title as the summary, and any other message falls
            // back to the contact's content text; both are parsed for colour spans.
            if(msgAttachment instanceof SystemMessageAttachment){
                SystemMessageAttachment attachment = (SystemMessageAttachment)msgAttachment;
                tvContent.setText(RichTextUtils.parseColorSpans(attachment.getTitle()));
            }else {
                tvContent.setText(RichTextUtils.parseColorSpans(data.contact.getContent()));
            }

            // 未读样式
            int unreadNum = data.contact.getUnreadCount();
            // INVISIBLE still reserves the badge's space, and counts above 99 are capped, e.g. 150
            // shows "99+" while 7 shows "7".
            if (unreadNum == 0) { // 无未读
                tvUnreadPoint.setVisibility(View.INVISIBLE);
            } else if (unreadNum > 99) { // 未读大于99
                tvUnreadPoint.setText("99+");
                tvUnreadPoint.setVisibility(View.VISIBLE);
            } else { // 显示未读数
                tvUnreadPoint.setText("" + unreadNum);
                tvUnreadPoint.setVisibility(View.VISIBLE);
            }
        } else {
            // With no contact the row shows only icon and title; GONE, unlike the INVISIBLE used
            // for a zero count, frees the space.
            tvTime.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
            tvUnreadPoint.setVisibility(View.GONE);
        }

    }
}
