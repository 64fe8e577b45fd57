/*
 * Binds FavoriteActivity's toolbar, back image, title and recycler from the source view. A
 * debounced click on the image calls the activity's no-argument onViewClicked. unbind clears those
 * fields and the image's listener, and throws if it is called twice.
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

public class FavoriteActivity_ViewBinding implements Unbinder {
    public FavoriteActivity target;

    public View viewIvImage;

    public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
        this.target = target;

        View view;
        // The imported R is the picture library's, so the toolbar id resolves there; the other ids
        // are qualified with the app's R.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, com.jalranor.yueke.R.id.iv_image, "field 'mIvImage'", ImageView.class);
        viewIvImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mPlmRecycler = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.plm_recycler, "field 'mPlmRecycler'", PullLoadMoreRecyclerView.class);
    }

    @Override
    public void unbind() {
        FavoriteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mPlmRecycler = null;

        // The listener captures target, so it is removed to keep clicks from reaching the unbound
        // activity.
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
    }
}
