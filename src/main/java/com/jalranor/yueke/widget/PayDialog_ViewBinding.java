/*
 * Wires PayDialog's amount text, payment list and confirm button to views in the given root, and
 * routes confirm and close clicks to onViewClicked. The two clickable views are kept so unbind can
 * remove their listeners. unbind also clears the dialog's fields, and calling it twice throws.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class PayDialog_ViewBinding implements Unbinder {
    public PayDialog target;

    public View confirmView;
    public View closeView;

    public PayDialog_ViewBinding(PayDialog target, View source) {
        this.target = target;

        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.rvPayment = Utils.findRequiredViewAsType(source, R.id.rv_payment, "field 'rvPayment'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        this.confirmView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so one quick double tap cannot start two payments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The close view has no field on the dialog; it is looked up only to route its click.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        PayDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAmount = null;
        target.rvPayment = null;
        target.confirm = null;

        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
