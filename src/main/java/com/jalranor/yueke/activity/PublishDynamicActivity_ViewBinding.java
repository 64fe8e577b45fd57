/*
 * Looks up the views of PublishDynamicActivity by id, stores them in its fields and sends clicks
 * on the back image and the submit button to onViewClicked. unbind clears the fields and both
 * listeners and may run only once.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.EditTextWithScrollView;
import com.jalranor.yueke.widget.SwitchView;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind sets it to null, which marks the bindings as cleared.
     */
    public PublishDynamicActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    public View viewIvImage;
    public View viewTvPublilshSure;

    /**
     * Each lookup in source fails if the id is missing, and its description string names the field
     * for that error; the clickable views are fetched untyped so the same view is cast into its
     * field and also gets a listener.
     */
    public PublishDynamicActivity_ViewBinding(final PublishDynamicActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ic_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        viewIvImage = view;
        // Clicks pass through ButterKnife's debouncing listener before onViewClicked, which adds
        // its own ClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.etPublishInstruction = Utils.findRequiredViewAsType(source, R.id.et_publish_instruction, "field 'etPublishInstruction'", EditTextWithScrollView.class);
        target.rcvPublishPhotos = Utils.findRequiredViewAsType(source, R.id.rcv_publish_photos, "field 'rcvPublishPhotos'", RecyclerView.class);
        target.svPublishHide = Utils.findRequiredViewAsType(source, R.id.sv_publish_hide, "field 'svPublishHide'", SwitchView.class);
        target.svPublishForbid = Utils.findRequiredViewAsType(source, R.id.sv_publish_forbid, "field 'svPublishForbid'", SwitchView.class);
        target.tvPublilshCostTips = Utils.findRequiredViewAsType(source, R.id.tv_publilsh_cost_tips, "field 'tvPublilshCostTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_publilsh_sure, "field 'btPublilshSure' and method 'onViewClicked'");
        target.btPublilshSure = Utils.castView(view, R.id.tv_publilsh_sure, "field 'btPublilshSure'", Button.class);
        viewTvPublilshSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PublishDynamicActivity target = this.target;
        // A second unbind throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTvTitle = null;
        target.mIvImage = null;
        target.etPublishInstruction = null;
        target.rcvPublishPhotos = null;
        target.svPublishHide = null;
        target.svPublishForbid = null;
        target.tvPublilshCostTips = null;
        target.btPublilshSure = null;

        // Removing the listeners drops the views' references back to the activity.
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
        viewTvPublilshSure.setOnClickListener(null);
        viewTvPublilshSure = null;
    }
}
