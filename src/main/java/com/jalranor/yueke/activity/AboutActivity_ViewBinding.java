/*
 * Binds AboutActivity's view fields to views found in the source view and attaches a debounced
 * click handler to the back view that calls onViewClicked. unbind clears the fields and the
 * listener and can run only once.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity target;

    public View backView;

    /**
     * Each findRequired lookup throws if the id is missing or the view has the wrong type, and
     * names the field or method in the message.
     */
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.tv_version, "field 'mTvVersion'", TextView.class);
        view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // target is set to null on the first unbind, so a second call fails here instead of
        // clearing bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTxtTitle = null;
        target.mTvVersion = null;

        // The back view is kept in a field so its listener can be removed here after the
        // activity's fields are cleared.
        backView.setOnClickListener(null);
        backView = null;
    }
}
