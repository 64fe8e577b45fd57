/*
 * Builds a read-only dialog in the constructor. It binds the views, loads the avatar with Glide
 * and sets the nickname, then adds one text chip per label to the flexbox. With no labels the
 * empty text shows instead, and any handled click dismisses it.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.jalranor.yueke.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.util.ScreenUtils2;
import compat.ColorUtil;

import java.util.List;

/**
 * 用户收到的评价
 * Shows the user's avatar and nickname and one chip per received appraisal label; with no labels
 * the empty text shows instead of the chips.
 */
public class AppraiseDialog extends Dialog {
    public RoundedImageView ivAvatar;
    public TextView tvNickname;
    public FlexboxLayout receiveTab;
    public LinearLayout llReceiveTab;
    public TextView tvEmptyReceiveTab;

    public AppraiseDialog(Activity activity, String avatar, String nickname, List<String> labels) {
        super(activity, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_appraise, null);
        setContentView(view);
        // Binding must come before the fields are used below, since they are set only by it.
        ButterKnife.bind(this, view);
        Glide.with(activity).load(avatar).into(ivAvatar);
        tvNickname.setText(nickname);
        // A null list and an empty list are treated the same.
        boolean empty = labels == null || labels.isEmpty();
        receiveTab.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvEmptyReceiveTab.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvEmptyReceiveTab.setText("还没有收到评价");
        if (!empty) {
            // 6dp vertical padding, doubled to 12dp on the sides of each chip.
            int padding = ScreenUtils2.dpToPx(6.0F);
            for (String label : labels) {
                TextView chip = new TextView(activity);
                chip.setText(label);
                chip.setPadding(padding * 2, padding, padding * 2, padding);
                chip.setTextColor(ColorUtil.getColor(activity, R.color.purple_9F69FE));
                receiveTab.addView(chip);
            }
        }
    }

    /**
     * Any click routed here just closes the dialog.
     */
    public void onViewClicked(View view) {
        dismiss();
    }
}
