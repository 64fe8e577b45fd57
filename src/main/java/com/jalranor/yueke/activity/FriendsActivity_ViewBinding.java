/*
 * Binds FriendsActivity's title, recycler and back image, and routes debounced clicks on the image
 * to the activity's no-argument onViewClicked. unbind nulls those fields and removes the image's
 * listener. It throws IllegalStateException if the bindings were already cleared.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class FriendsActivity_ViewBinding implements Unbinder {
    public FriendsActivity target;

    public View viewIvImage;

    public FriendsActivity_ViewBinding(final FriendsActivity target, View source) {
        this.target = target;

        View view;
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mPlmRecycler = Utils.findRequiredViewAsType(source, R.id.plm_recycler, "field 'mPlmRecycler'", PullLoadMoreRecyclerView.class);
        // The image is found once as a View and then cast, so the field and the click listener
        // share one instance, which viewIvImage keeps for unbind.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        viewIvImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FriendsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtTitle = null;
        target.mPlmRecycler = null;
        target.mIvImage = null;

        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
    }
}
