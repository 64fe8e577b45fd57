/*
 * Binds one RecentContact to a list row and keeps it, so that the click listener set in the
 * constructor opens that contact's chat. The name and avatar start as the account and a default
 * icon, and ImHelper is asked to fill in the real ones. openChat is static, so a chat can be
 * opened from an account and session type without a row.
 */
package com.jalranor.yueke.message.chat.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.jalranor.yueke.R;
import com.jalranor.yueke.message.chat.activity.ChatMessageActivity;

import app.im.ImHelper;
import chat.TimeFormatUtil;

/**
 * 私聊会话列表的一行：对方头像、昵称、最后一条消息、时间和未读数，点击进入聊天
 */
public class ChatConversationViewHolder extends RecyclerView.ViewHolder {
    public ImageView ivAvatar;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvTime;
    public TextView tvUnreadPoint;
    /**
     * Null until bind is called; a click on an unbound row is ignored.
     */
    public RecentContact contact;

    public ChatConversationViewHolder(View itemView) {
        super(itemView);
        // The row is inflated without a parent, so it is given the full list width here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ivAvatar = itemView.findViewById(R.id.iv_avatar);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvContent = itemView.findViewById(R.id.tv_content);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvUnreadPoint = itemView.findViewById(R.id.tv_unread_point);
        itemView.setOnClickListener(v -> {
            if (contact != null) {
                openChat(v.getContext(), contact.getContactId(), contact.getSessionType());
            }
        });
    }

    public void bind(RecentContact recentContact) {
        contact = recentContact;
        // Shows the account until the IM user info arrives.
        tvTitle.setText(recentContact.getContactId());
        ivAvatar.setImageResource(R.mipmap.icon_mrtx);
        ImHelper.bindUserView(itemView.getContext(), recentContact.getContactId(), tvTitle, ivAvatar, null);
        tvContent.setText(recentContact.getContent());
        tvTime.setText(TimeFormatUtil.formatTime(recentContact.getTime(), false));
        int unreadNum = recentContact.getUnreadCount();
        // INVISIBLE rather than GONE keeps the badge's space in the row. Example: 5 shows "5" and
        // 150 shows "99+".
        if (unreadNum <= 0) {
            tvUnreadPoint.setVisibility(View.INVISIBLE);
        } else {
            tvUnreadPoint.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
            tvUnreadPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the chat with an IM account; name and uid come from the cached IM user info when
     * there is one.
     */
    public static void openChat(Context context, String accid, SessionTypeEnum sessionType) {
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(accid);
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("sessionId", accid);
        // Without cached IM user info, the account itself is the title and uid is 0.
        intent.putExtra("name", userInfo != null ? userInfo.getName() : accid);
        // The uid is stored as a long extra.
        intent.putExtra("uid", userInfo != null ? (long) ImHelper.getUid(userInfo) : 0L);
        // A null session type falls back to a one-to-one (P2P) chat.
        intent.putExtra(SessionTypeEnum.class.getSimpleName(), sessionType != null ? sessionType : SessionTypeEnum.P2P);
        context.startActivity(intent);
    }
}
