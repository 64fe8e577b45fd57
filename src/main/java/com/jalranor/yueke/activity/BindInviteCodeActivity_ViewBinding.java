/*
 * Connects BindInviteCodeActivity's view fields and click handling to a view tree, and later
 * undoes it. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it, and routes clicks on the back image and the bind button through debouncing listeners
 * to onViewClicked. unbind clears the fields and those two listeners, and may be called only once.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.CircleImageView;

public class BindInviteCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    public BindInviteCodeActivity target;
    /**
     * The two clickable views are kept so unbind can remove their click listeners.
     */
    public View ivImageView;
    public View btnBindView;

    public BindInviteCodeActivity_ViewBinding(BindInviteCodeActivity target, View source) {
        this.target = target;

        // A missing view fails here with a message naming the field and method that need it.
        View iv_image = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(iv_image, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        ivImageView = iv_image;
        // Clicks in quick succession are ignored by the debouncing listener, so a double tap on
        // bind sends one check.
        iv_image.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);

        View btn_bind = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'onViewClicked'");
        target.mBtnBind = Utils.castView(btn_bind, R.id.btn_bind, "field 'mBtnBind'", TextView.class);
        btnBindView = btn_bind;
        btn_bind.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        target.mBindCode = Utils.findRequiredViewAsType(source, R.id.bind_code, "field 'mBindCode'", TextView.class);
        target.mLayoutBindUser = Utils.findRequiredViewAsType(source, R.id.layout_bind_user, "field 'mLayoutBindUser'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BindInviteCodeActivity target = this.target;
        if (target == null) {
            // A second unbind lands here because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mEtCode = null;
        target.mBtnBind = null;
        target.mAvatar = null;
        target.mNickName = null;
        target.mBindCode = null;
        target.mLayoutBindUser = null;

        // Removing the listeners drops their references to the former target.
        ivImageView.setOnClickListener(null);
        ivImageView = null;
        this.btnBindView.setOnClickListener(null);
        this.btnBindView = null;
    }
}
