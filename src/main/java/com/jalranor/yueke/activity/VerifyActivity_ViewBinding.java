/*
 * Connects VerifyActivity to its layout: the constructor looks up the title and photo views into
 * the activity's fields and routes clicks on the photo, back and start views to onViewClicked,
 * while unbind clears all of this again.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class VerifyActivity_ViewBinding implements Unbinder {
    public VerifyActivity target;

    public View photoView;
    public View backView;
    public View startView;

    /**
     * Each required lookup fails with the given description when its id is absent from the layout.
     */
    public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
        this.target = target;

        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onViewClicked'");
        target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
        photoView = view;
        // Debouncing listeners drop a click that closely follows another, so a double tap does not
        // open the picker or start verification twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start, "method 'onViewClicked'");
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        VerifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtTitle = null;
        target.mIvPhoto = null;

        photoView.setOnClickListener(null);
        photoView = null;
        backView.setOnClickListener(null);
        backView = null;
        startView.setOnClickListener(null);
        startView = null;
    }
}
