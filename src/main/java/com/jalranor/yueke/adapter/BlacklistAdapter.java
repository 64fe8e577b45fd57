/*
 * Lists users in a RecyclerView, each row showing an avatar, a nickname, a type icon and an option
 * label whose text depends on whether the user's uid is in selectedUids. setData replaces the list
 * and empties that set. select and unselect change the set for one uid and bind the matching rows
 * again. Clicks on a row or on its option go to one shared callback, with the user or uid stored
 * as view tags.
 */
package com.jalranor.yueke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.UserInfo;

import app.util.AvatarOptions;
import app.util.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listener.OnViewClickListener;

import com.bumptech.glide.Glide;

public class BlacklistAdapter extends RecyclerView.Adapter<BlacklistAdapter.ViewHolder> {
    public Context context;
    public OnViewClickListener callback;
    /**
     * Keeps its contents across rebinding but is emptied by setData, so selections never carry
     * over to a new list.
     */
    public Set<Long> selectedUids = new HashSet<>();
    public List<UserInfo> users;
    public final String deleteText;

    public BlacklistAdapter(Context context, OnViewClickListener callback) {
        this.context = context;
        this.callback = callback;
        deleteText = context.getResources().getString(R.string.blacklist_del);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public void setData(List<UserInfo> users) {
        this.users = users;
        selectedUids.clear();
        notifyDataSetChanged();
    }

    /**
     * Scans every row rather than stopping at the first match, so each row with this uid is bound
     * again; users must already have been supplied by setData.
     */
    public void unselect(Long uid) {
        int size = users.size();
        for (int i = 0; i < size; i++) {
            UserInfo user = users.get(i);
            if (user.getUid() == uid) {
                selectedUids.remove(uid);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Mirrors unselect: it adds the uid, then binds each matching row again so its option label
     * switches to the gendered text.
     */
    public void select(Long uid) {
        int size = users.size();
        for (int i = 0; i < size; i++) {
            UserInfo user = users.get(i);
            if (user.getUid() == uid) {
                selectedUids.add(uid);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_blacklist, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(users.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)      public RoundedImageView mAvatar;
        @BindView(R.id.nick_name)   public TextView mNickName;
        @BindView(R.id.option)      public TextView mOption;
        @BindView(R.id.iv_type)     public ImageView mType;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // One callback serves both the option label and the whole row; it receives the clicked
            // view, whose tag set in bind identifies the user.
            mOption.setOnClickListener(callback);
            itemView.setOnClickListener(callback);
        }

        public void bind(UserInfo user) {
            int gender = user.getGender();
            boolean isFemale = (gender == 1);

            Glide.with(context)
                    .asBitmap()
                    .load(user.getAvatar())
                    .apply(AvatarOptions.getDefaultAvatarOptions())
                    .thumbnail(0.4f)
                    .into(mAvatar);
            mNickName.setText(StringUtils.removeNewlines(user.getNickname()));
            itemView.setTag(user); // 用户对象

            // setTag boxes the uid to a Long, the same type that select and unselect take.
            long uid = user.getUid();
            mOption.setTag(uid); // 用户ID
            // 设置文本
            String txt;
            // Selected rows show a label chosen by gender, where 1 counts as female; other rows
            // show the blacklist_del string loaded once in the constructor.
            if (selectedUids.contains(uid)) {
                txt = isFemale ? "对她屏蔽" : "对他屏蔽";
            } else {
                txt = deleteText;
            }
            mOption.setText(txt);

            //  显示标签
            if (user.getGender() == 1){
                if (user.getVerifyStatus() == 0){
                    mType.setImageResource(R.mipmap.icon_unverify);
                }else {
                    mType.setImageResource(R.mipmap.home_icon_verify);
                }
            }else {
                if (user.getIsVip() == 1){
                    mType.setImageResource(R.mipmap.home_icon_vip);
                }else {
                    mType.setImageResource(R.mipmap.home_icon_verify);
                }
            }
        }
    }
}
