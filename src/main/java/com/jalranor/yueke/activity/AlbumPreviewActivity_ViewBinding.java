/*
 * Wires AlbumPreviewActivity to its inflated layout. The constructor stores four required views in
 * the activity's fields and routes both the back and delete buttons to onViewClicked through
 * debounced click listeners. unbind reverses this by clearing those fields and listeners, and it
 * works only once per binding.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.PreviewViewPager;

public class AlbumPreviewActivity_ViewBinding implements Unbinder {
    public AlbumPreviewActivity target;

    public View leftBackView;
    public View delView;

    public AlbumPreviewActivity_ViewBinding(final AlbumPreviewActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the error
        // names the field.
        target.mPictureTitle = Utils.findRequiredViewAsType(source, R.id.picture_title, "field 'mPictureTitle'", TextView.class);
        target.mCbFire = Utils.findRequiredViewAsType(source, R.id.cb_fire, "field 'mCbFire'", CheckBox.class);
        target.mLayoutMyAlbum = Utils.findRequiredViewAsType(source, R.id.layout_my_album, "field 'mLayoutMyAlbum'", FrameLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, com.netease.nim.uikit.R.id.viewPager, "field 'mViewPager'", PreviewViewPager.class);
        view = Utils.findRequiredView(source, R.id.left_back, "method 'onViewClicked'");
        leftBackView = view;
        // The debouncing listener ignores a repeat click until the next frame, so a quick double
        // tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_del, "method 'onViewClicked'");
        delView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        AlbumPreviewActivity target = this.target;
        // A second call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPictureTitle = null;
        target.mCbFire = null;
        target.mLayoutMyAlbum = null;
        target.mViewPager = null;

        // The listeners are removed so the buttons no longer refer to the activity.
        leftBackView.setOnClickListener(null);
        leftBackView = null;
        delView.setOnClickListener(null);
        delView = null;
    }
}
