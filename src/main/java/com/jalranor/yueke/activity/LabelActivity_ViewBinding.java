/*
 * Wires LabelActivity's views and clicks. The constructor looks up the title, hint and label views
 * into the activity's fields. It also attaches debounced click listeners to the back and
 * accomplish views, and both listeners forward to onViewClicked; unbind reverses all of it.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.LabelView;

public class LabelActivity_ViewBinding implements Unbinder {
    public LabelActivity target;
    public View backView;
    public View accomplishView;

    public LabelActivity_ViewBinding(final LabelActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the id is missing from the
        // layout.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTvLabelContent = Utils.findRequiredViewAsType(source, R.id.tv_labelContent, "field 'mTvLabelContent'", TextView.class);
        target.mLabelView = Utils.findRequiredViewAsType(source, R.id.labelView, "field 'mLabelView'", LabelView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_accomplish, "method 'onViewClicked'");
        accomplishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LabelActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtTitle = null;
        target.mTvLabelContent = null;
        target.mLabelView = null;

        // The listeners are removed so these views stop calling into the unbound activity.
        backView.setOnClickListener(null);
        backView = null;
        accomplishView.setOnClickListener(null);
        accomplishView = null;
    }
}
