/*
 * Binds MyAppointmentActivity's views by id and sends clicks on the back image and the right
 * button to onViewClicked. unbind nulls the fields and detaches both listeners, and it may run
 * only once per binding.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class MyAppointmentActivity_ViewBinding implements Unbinder {
    private MyAppointmentActivity target;

    private View ivImageView;
    private View btnRightView;

    public MyAppointmentActivity_ViewBinding(final MyAppointmentActivity target, View source) {
        this.target = target;

        View view;
        // The string is the description ButterKnife puts in its error if the id is not in the
        // layout.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        ivImageView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive before it resets;
        // onViewClicked adds its own per-id fast-click check on top of this.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.llAppointmentNodatas = Utils.findRequiredViewAsType(source, R.id.ll_appointment_nodatas, "field 'llAppointmentNodatas'", LinearLayout.class);
        target.prlAppointmentList = Utils.findRequiredViewAsType(source, R.id.prl_appointment_list, "field 'prlAppointmentList'", PullLoadMoreRecyclerView.class);
        target.llAppointmentList = Utils.findRequiredViewAsType(source, R.id.ll_appointment_list, "field 'llAppointmentList'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        MyAppointmentActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivImage = null;
        target.txtTitle = null;
        target.btnRight = null;
        target.llAppointmentNodatas = null;
        target.prlAppointmentList = null;
        target.llAppointmentList = null;
        // Listeners are removed so the views no longer reference the activity after unbinding.
        ivImageView.setOnClickListener(null);
        ivImageView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
