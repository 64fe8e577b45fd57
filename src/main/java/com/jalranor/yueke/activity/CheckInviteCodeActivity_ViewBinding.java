/*
 * Binds CheckInviteCodeActivity's back image, title, list and empty-state text by id, and routes a
 * click on the back image to onViewClicked. unbind nulls those fields, detaches the click listener
 * and refuses a second call.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class CheckInviteCodeActivity_ViewBinding implements Unbinder {
    public CheckInviteCodeActivity target;

    public View viewIvImage;

    public CheckInviteCodeActivity_ViewBinding(final CheckInviteCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from the inflated layout, so the layout
        // must contain all four bound ids.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        viewIvImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        // layout_empty is bound as a TextView, and findRequiredViewAsType fails if the layout
        // declares another view type under that id.
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckInviteCodeActivity target = this.target;
        // Clearing target before the fields makes any later unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mRecycler = null;
        target.mLayoutEmpty = null;

        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
    }
}
