/*
 * Binds ChangePasswordActivity's title, back image and three password inputs by id. Clicks from
 * both the back image and the save button go to onViewClicked with the clicked view, so the
 * activity can switch on its id. The two clickable views are kept in fields only so that unbind
 * can remove their listeners.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.EditItemView;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    public ChangePasswordActivity target;

    public View viewIvImage;
    public View viewBtnSave;

    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // The back image is both a field and a click source, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        viewIvImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mOriginalPwd = Utils.findRequiredViewAsType(source, R.id.original_pwd, "field 'mOriginalPwd'", EditItemView.class);
        target.mNewPwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'mNewPwd'", EditItemView.class);
        target.mConfirmPwd = Utils.findRequiredViewAsType(source, R.id.confirm_pwd, "field 'mConfirmPwd'", EditItemView.class);
        // The save button has no field in the activity; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        viewBtnSave = view;
        // Passing p0 through is what lets onViewClicked tell the two buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // Throws on a second call; target is cleared first so that state is recorded before the
        // fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mOriginalPwd = null;
        target.mNewPwd = null;
        target.mConfirmPwd = null;

        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;
    }
}
