/*
 * Connects an ApplyDetailActivity to the views of its inflated layout using Butterknife. The
 * constructor looks up each required view by id in source and stores it in a field of the
 * activity. It also routes clicks on the image view to the activity's onViewClicked(). unbind()
 * undoes this once, clearing the six view fields and the one click listener.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class ApplyDetailActivity_ViewBinding implements Unbinder {
    public ApplyDetailActivity target;

    /**
     * Kept only so unbind() can remove the click listener, since the activity's ivImage field is
     * nulled separately.
     */
    public View imageView;

    public ApplyDetailActivity_ViewBinding(final ApplyDetailActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup is required, so a layout without one of these ids throws at the first
        // missing one and leaves the later fields unassigned.
        target.llAppointmentNodatas = Utils.findRequiredViewAsType(source, R.id.ll_appointment_nodatas, "field 'llAppointmentNodatas'", LinearLayout.class);
        target.prlApplyList = Utils.findRequiredViewAsType(source, R.id.prl_apply_list, "field 'prlApplyList'", RecyclerView.class);
        target.llAppointmentList = Utils.findRequiredViewAsType(source, R.id.ll_appointment_list, "field 'llAppointmentList'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        imageView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a fast double tap does not
        // run onViewClicked() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.ic_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ApplyDetailActivity target = this.target;
        // A second unbind() fails here with a clear message rather than on the already-null
        // imageView below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAppointmentNodatas = null;
        target.prlApplyList = null;
        target.llAppointmentList = null;
        target.ivImage = null;
        target.txtTitle = null;
        target.toolbar = null;

        imageView.setOnClickListener(null);
        imageView = null;

    }
}
