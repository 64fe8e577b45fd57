/*
 * Binds OpenSuccessDialog's title, tip and confirm fields to views found in the given root and
 * clears them again on unbind; a missing or wrongly typed view makes the lookup fail.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class OpenSuccessDialog_ViewBinding implements Unbinder {
    public OpenSuccessDialog target;

    public OpenSuccessDialog_ViewBinding(OpenSuccessDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    }

    @Override
    public void unbind() {
        OpenSuccessDialog target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTip = null;
        target.confirm = null;
    }
}
