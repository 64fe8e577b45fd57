/*
 * Binds the album photo fragment's views: the constructor looks up each required view in the
 * inflated layout, casts it, stores it in the fragment, and attaches debounced click listeners
 * that route tv_vip and send_red_envelope to onViewClicked. unbind reverses all of it once, then
 * rejects any later call.
 */
package com.jalranor.yueke.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.CircleTextProgressbar;
import com.jalranor.yueke.widget.NumberAnimTextView;

public class AlbumPhotoFragment_ViewBinding implements Unbinder {
    public AlbumPhotoFragment target;

    /**
     * Kept so unbind can detach the click listener after the fragment field is nulled.
     */
    public View viewTvVip;

    /**
     * This view has no fragment field and is held only here for its click listener.
     */
    public View viewSendRedEnvelope;

    /**
     * Each required lookup throws if the id is missing or has the wrong type, so a layout change
     * fails here.
     */
    public AlbumPhotoFragment_ViewBinding(final AlbumPhotoFragment target, View source) {
        this.target = target;

        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
        target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        // tv_vip is both a field and a click source, which is why its error text names both.
        target.mTvVip = Utils.castView(Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'"), R.id.tv_vip,  "field 'mTvVip'", TextView.class);
        viewTvVip = target.mTvVip;
        target.mTvVip.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", NumberAnimTextView.class);
        // The mask is bound as a plain View because the fragment only sets its visibility and
        // background.
        target.mLayoutMask = Utils.findRequiredView(source, R.id.layout_mask, "field 'mLayoutMask'");
        target.mLayoutRedEnvelope = Utils.findRequiredViewAsType(source, R.id.layout_red_envelope, "field 'mLayoutRedEnvelope'", LinearLayout.class);
        target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLayoutLoading'", ProgressBar.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", CircleTextProgressbar.class);
        viewSendRedEnvelope = Utils.findRequiredView(source, R.id.send_red_envelope, "method 'onViewClicked'");
        viewSendRedEnvelope.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AlbumPhotoFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared before the fields so this binding no longer holds the
            // fragment.
            this.target = null;
            target.mFlContent = null;
            target.mPhotoView = null;
            target.mIvType = null;
            target.mTvType = null;
            target.mTvTip = null;
            target.mTvVip = null;
            target.mTvMoney = null;
            target.mLayoutMask = null;
            target.mLayoutRedEnvelope = null;
            target.mLayoutLoading = null;
            target.mProgressbar = null;
            // Listeners are removed so the views no longer call back into the fragment.
            viewTvVip.setOnClickListener(null);
            this.viewTvVip = null;
            viewSendRedEnvelope.setOnClickListener(null);
            this.viewSendRedEnvelope = null;
        }
    }
}
