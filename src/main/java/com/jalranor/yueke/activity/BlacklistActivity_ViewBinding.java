/*
 * Binds BlacklistActivity's views by id and routes a click on the back image to onViewClicked;
 * unbind reverses this. The constructor fills the target's fields from source and keeps the
 * clickable view so unbind can detach its listener.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class BlacklistActivity_ViewBinding implements Unbinder {
    public BlacklistActivity target;

    public View viewIvImage;

    public BlacklistActivity_ViewBinding(final BlacklistActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so layout changes fail at bind time rather than later.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mPlmRecycler = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.plm_recycler, "field 'mPlmRecycler'", PullLoadMoreRecyclerView.class);
        view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, com.jalranor.yueke.R.id.iv_image, "field 'mIvImage'", ImageView.class);
        viewIvImage = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive before it re-enables
        // itself, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BlacklistActivity target = this.target;
        // Clearing target first makes any second unbind throw instead of running the teardown
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTxtTitle = null;
        target.mPlmRecycler = null;
        target.mIvImage = null;

        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
    }
}
