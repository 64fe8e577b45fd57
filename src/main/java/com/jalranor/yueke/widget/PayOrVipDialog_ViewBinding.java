/*
 * Connects PayOrVipDialog's title, pay and VIP text views to a view hierarchy, and sends clicks on
 * the pay view, the VIP view and a third view to the dialog's onViewClicked. Each clickable view
 * is stored in a field so unbind can detach its listener later. unbind also nulls the dialog's
 * fields and throws if run twice.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class PayOrVipDialog_ViewBinding implements Unbinder {
    public PayOrVipDialog target;

    public View payView;
    public View vipView;
    public View closeView;

    public PayOrVipDialog_ViewBinding(PayOrVipDialog target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The pay view is both the mTvPay field and a click source, so it is found once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
        target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
        this.payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'");
        target.mTvVip = Utils.castView(view, R.id.tv_vip, "field 'mTvVip'", TextView.class);
        this.vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // This view is only a click source and has no matching field on the dialog.
        view = Utils.findRequiredView(source, 2131297271, "method 'onViewClicked'");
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
        PayOrVipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvPay = null;
        target.mTvVip = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the dialog.
        this.payView.setOnClickListener(null);
        this.payView = null;
        this.vipView.setOnClickListener(null);
        this.vipView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
