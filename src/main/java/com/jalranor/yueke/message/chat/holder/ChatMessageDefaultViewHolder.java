/*
 * Binds one chat message row and chooses the incoming or outgoing arrangement from the message
 * direction. For incoming rows it loads the sender's avatar asynchronously. For outgoing rows it
 * loads the current user's avatar and shows the send status. The constructor captures the adapter,
 * its activity and the current user's info once. bindMessage stores the message that updateTime,
 * updateStatus, isIncoming and downloadAttachment2 read, so it must run before any of them.
 * showSentLayout and showReceivedLayout re-place the body by swapping RelativeLayout rules,
 * because the same holder can be rebound to either direction.
 */
package com.jalranor.yueke.message.chat.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.activity.PersonalDetailsActivity;
import com.jalranor.yueke.bean.UserInfo;

import app.util.UrlUtils;
import com.bumptech.glide.Glide;
import app.im.ImHelper;
import chat.TimeFormatUtil;
import app.chat.adapter.MessageAdapter;
import app.util.AvatarOptions;
import app.util.Prefs;

import session.UserManager;

public class ChatMessageDefaultViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.tv_time)
    public TextView tvTime;

    @BindView(R.id.iv_start_avatar)
    public ImageView ivStartAvatar;

    @BindView(R.id.iv_end_avatar)
    public ImageView ivEndAvatar;

    @BindView(R.id.progress)
    public ProgressBar progress;

    @BindView(R.id.iv_failed)
    public ImageView ivFailed;

    @BindView(R.id.tv_status)
    public TextView tvStatus;

    @BindView(R.id.fl_content)
    public FrameLayout flContent;

    @BindView(R.id.ll_body)
    public LinearLayout llBody;

    public Activity activity;

    public IMMessage message;

    /**
     * Current user's info, looked up once from the "uid" preference (default 0L); when null,
     * outgoing rows keep whatever avatar the view already had.
     */
    public UserInfo userInfo;

    public MessageAdapter callback;

    public ChatMessageDefaultViewHolder(View itemView, MessageAdapter callback) {
        super(itemView);
        this.callback = callback;
        // The adapter must be non-null here, because its activity is read before the views are
        // bound.
        activity = callback.getActivity();
        ButterKnife.bind(this, itemView);
        userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong("uid", 0L));
    }

    /**
     * 绑定消息
     */
    public void bindMessage(IMMessage message) {
        this.message = message;
        updateTime();
        // Incoming rows never show a status; only the outgoing branch calls updateStatus.
        if(isIncoming()) {
            showReceivedLayout();

            // The session id is used as the account whose info is fetched; the avatar is bound
            // when the callback delivers it.
            ImHelper.loadUserInfo(message.getSessionId(), userInfo -> bindStartAvatar(userInfo));
        } else { //出栈消息
            showSentLayout();

            if (userInfo != null) {
                loadAvatar(userInfo.getAvatar(), ivEndAvatar);
            }
            updateStatus();
        }
    }

    public final void bindStartAvatar(NimUserInfo userInfo) {
        loadAvatar(userInfo.getAvatar(), ivStartAvatar);

        // A zero uid leaves the avatar without a new click handler, so no profile can be opened
        // from it.
        int uid = ImHelper.getUid(userInfo);
        if (uid != 0) {
            ivStartAvatar.setOnClickListener(v -> {
                Activity activity = this.activity;
                if (activity == null) {
                    return;
                }
                // Both branches open the profile with uid and event code 3; BaseActivity hosts go
                // through openDetail, and other hosts get an explicit Intent carrying the same
                // extras.
                if (activity instanceof BaseActivity) {
                    PersonalDetailsActivity.openDetail((BaseActivity) activity, uid, 3);
                } else {
                    Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                    intent.putExtra("eventCode", 3);
                    intent.putExtra("uid", uid);
                    this.activity.startActivity(intent);
                }
            });
        }
    }

    public void showSentLayout() {
        ivStartAvatar.setVisibility(View.INVISIBLE);
        ivEndAvatar.setVisibility(View.VISIBLE);
        // The cast requires llBody's parent to be a RelativeLayout. The opposite rule is removed
        // first, because a recycled row may still carry it and having both rules would stretch the
        // body across the row.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBody.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Hidden here; updateStatus shows it again only for a successful send.
        tvStatus.setVisibility(View.GONE);
    }

    /**
     * 更新消息状态最新状态
     */
    public final void updateStatus() {
        final MsgStatusEnum status = message.getStatus();
        switch (status) {
            // Tapping the failure icon resends through the adapter's listener, which is read at
            // click time and may be null.
            case fail:
                progress.setVisibility(View.GONE);
                ivFailed.setVisibility(View.VISIBLE);
                ivFailed.setOnClickListener(v -> {
                    MessageAdapter.MessageAdapterListener listener = callback.getListener();
                    if (listener != null) {
                        listener.resendMessage(message);
                    }
                });
                break;
            case sending:
                progress.setVisibility(View.VISIBLE);
                ivFailed.setVisibility(View.GONE);
                break;
            // The read receipt picks the label and colour: remotely read gives the read text in
            // grey, anything else the unread text in white.
            case success:
                tvStatus.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                ivFailed.setVisibility(View.GONE);
                if (message.isRemoteRead()) {
                    tvStatus.setText(R.string.chat_status_read);
                    tvStatus.setTextColor(activity.getResources().getColor(R.color.color_808080));
                } else {
                    tvStatus.setText(R.string.chat_status_unread);
                    tvStatus.setTextColor(activity.getResources().getColor(R.color.white));
                }

                break;
            // Other statuses hide both indicators and leave tvStatus as showSentLayout set it,
            // which is gone.
            default:
                progress.setVisibility(View.GONE);
                ivFailed.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 更新消息时间
     */
    public final void updateTime() {
        // The adapter decides per message whether a time header appears; otherwise the header
        // takes no space.
        if (callback.shouldShowTime(message)) {
            tvTime.setVisibility(View.VISIBLE);
            String text = TimeFormatUtil.formatTime(message.getTime(), false);
            tvTime.setText(text);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    public void showReceivedLayout() {
        ivStartAvatar.setVisibility(View.VISIBLE);
        ivEndAvatar.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBody.getLayoutParams();

        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        tvStatus.setVisibility(View.GONE);
        // Progress and failure icons are cleared too, since a recycled row may still show them
        // from an outgoing message.
        progress.setVisibility(View.GONE);
        ivFailed.setVisibility(View.GONE);
    }

    public final void loadAvatar(String url, ImageView imageView) {
        // The application context is used, so the load is not bound to the activity's lifecycle;
        // relative avatar paths go through UrlUtils first.
        Glide.with(App.getInstance())
                .load(UrlUtils.toAbsoluteUrl(url))
                .apply(AvatarOptions.getDefaultAvatarOptions())
                .into(imageView);
    }

    public boolean isIncoming() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    public final void setGravity(View view, int gravity) {
        // The cast requires the view's parent to be a FrameLayout; the existing params object is
        // changed in place.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
    }

    public void setSize(int width, int height, View... views) {
        for (View view : views) {
            // Each view gets the same width and height, and its params are set again so it is laid
            // out with the new size; passing no views does nothing.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 下载附件，如果是缩略图则只下载缩略图
     */
    public void downloadAttachment2(boolean isThumb) {
        // Only FileAttachment messages are downloadable; any other message returns without calling
        // the SDK.
        if (message.getAttachment() == null || !(message.getAttachment() instanceof FileAttachment)) {
            return;
        }

        // With isThumb true only the thumbnail is downloaded, otherwise the full attachment.
        NIMClient.getService(MsgService.class).downloadAttachment(message, isThumb);
    }
}
