/*
 * Wires the views of a HelloDialog layout into the dialog's fields and later clears them,
 * following the ButterKnife Unbinder pattern. The constructor looks up each view by id under the
 * source view, casting where a type is given. unbind nulls the same fields and may succeed only
 * once.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class HelloDialog_ViewBinding implements Unbinder {
    public HelloDialog target;

    public HelloDialog_ViewBinding(HelloDialog target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw when the id is absent under source, and the message
        // names the field being bound.
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
        // This lookup has no type argument, so mCancel is bound as a plain View without a cast.
        target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        HelloDialog target = this.target;
        // target is nulled on the first call, so a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycler = null;
        target.mConfirm = null;
        target.mCancel = null;
        target.mTvTitle = null;
        target.mTvContent = null;
    }
}
