/*
 * Binds the nine views of one system-message row into the matching SystemMessageViewHolder fields
 * by id, using Butter Knife's required lookups, which throw if an id is absent from the row layout
 * or the view has another type. Unbind clears those fields and the stored target; no listeners are
 * attached here, because the holder sets its own on each bind.
 */
package com.jalranor.yueke.message.system;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.RoundAngleImageView;

public class SystemMessageViewHolder_ViewBinding implements Unbinder {
    public SystemMessageViewHolder target;

    public SystemMessageViewHolder_ViewBinding(SystemMessageViewHolder target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // ivPhoto must be a RoundAngleImageView because bind calls its per-corner radius setters.
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", RoundAngleImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvIntent = Utils.findRequiredViewAsType(source, R.id.tv_intent, "field 'tvIntent'", TextView.class);
        target.llAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'llAction'", LinearLayout.class);
        target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'tvPositive'", TextView.class);
        target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'tvNegative'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    public void unbind() {
        SystemMessageViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields makes any later unbind call throw the
        // IllegalStateException above.
        this.target = null;

        target.ivAvatar = null;
        target.tvTitle = null;
        target.ivPhoto = null;
        target.tvTime = null;
        target.tvIntent = null;
        target.llAction = null;
        target.tvPositive = null;
        target.tvNegative = null;
        target.tvTips = null;
    }
}
