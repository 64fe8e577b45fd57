/*
 * Shows a list of users as rows with avatar, nickname, registration time and a status badge, and
 * reports row taps as a user id. The list is held by reference: setData swaps it and refreshes
 * everything, and addData appends to it. Each ViewHolder binds its views on creation and keeps the
 * UserInfo it last showed, so its click handler reports the user currently on screen. The badge
 * comes from the VIP flag first and falls back to the verification status.
 */
package com.jalranor.yueke.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.widget.CircleImageView;

import java.util.List;

import app.util.StringUtils;

import listener.OnViewClickListener;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.ViewHolder> {
    public  interface OnUserClickListener{
        public  void onUserClick(int uid);
    }
    public Context context;
    public OnUserClickListener listener;
    /**
     * May be null before the first setData, in which case getItemCount returns 0 and no row is
     * bound.
     */
    public List<UserInfo> users;

    public FriendsAdapter(Context context, OnUserClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public void setData(List<UserInfo> users){
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Null or empty batches are ignored. The first batch becomes the list itself; later batches
     * are added into that same list object, so the caller's list grows too.
     */
    public void addData(List<UserInfo> users){
        if (users == null || users.isEmpty()){
            return;
        }
        if (this.users == null){
            setData(users);
            return;
        }
        this.users.addAll(users);
        // Refreshes every row rather than announcing an insertion at the end.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_friends, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs only for positions below getItemCount, so users is non-null here.
        holder.bindUser(users.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        public CircleImageView mAvatar;
        @BindView(R.id.nick_name)
        public TextView mNickName;
        @BindView(R.id.register_time)
        public TextView mRegisterTime;
        @BindView(R.id.status)
        public TextView mStatus;
        /**
         * Set by bindUser and read by the click handler, so a recycled holder always reports the
         * user it shows now.
         */
        public UserInfo user;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Taps before the first bind, or with no listener, are dropped.
                    if (listener != null && user != null){
                        listener.onUserClick((int) user.getUid());
                    }
                }
            });

        }

        public void bindUser(UserInfo user) {
            this.user = user;
            // Loads a smaller thumbnail at 40% of the full size first and shows the placeholder
            // icon until an image arrives.
            Glide.with(context).asBitmap().load(user.getAvatar())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .thumbnail(0.4f)
                    .into(mAvatar);

            mNickName.setText(StringUtils.removeNewlines(user.getNickname()));
            mRegisterTime.setText(String.format("注册时间：%s",user.getRegisterTime()));
            // VIP status wins over verification. A verification status other than 0, 1 or 2 sets
            // nothing, so the badge keeps the text, background and colour from whatever this
            // holder showed before.
            if (user.getIsVip() == 1){
                mStatus.setText("会员");
                mStatus.setBackgroundResource(R.drawable.shape_friends_status_vip);
                mStatus.setTextColor(Color.parseColor("#D09405"));
            }else {
                switch (user.getVerifyStatus()){
                    case 2:
                        mStatus.setText("已认证");
                        mStatus.setBackgroundResource(R.drawable.shape_friends_status_certified);
                        mStatus.setTextColor(Color.parseColor("#FF7545"));
                        break;
                    case 0:
                        mStatus.setText("未认证");
                        mStatus.setBackgroundResource(R.drawable.shape_friends_status_not_certified);
                        mStatus.setTextColor(Color.parseColor("#BEBEBE"));
                        break;
                    case 1:
                        mStatus.setText("普通用户");
                        mStatus.setBackgroundResource(R.drawable.shape_friends_status_general_user);
                        mStatus.setTextColor(Color.parseColor("#BFBFBF"));
                        break;
                }
            }


        }
    }
}
