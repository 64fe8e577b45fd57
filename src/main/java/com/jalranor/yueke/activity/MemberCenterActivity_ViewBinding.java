/*
 * Wires MemberCenterActivity's views and clicks. The constructor looks up each required view in
 * source, assigns it to the activity's fields, and routes both back and pay-now clicks to
 * onViewClicked through ButterKnife's debouncing listener. unbind reverses this once by nulling
 * the fields and detaching the listeners.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class MemberCenterActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, after which it marks the binding as already cleared.
     */
    public MemberCenterActivity target;

    /**
     * Both clickable views are kept so unbind can detach their listeners.
     */
    public View backView;
    public View payNowView;

    public MemberCenterActivity_ViewBinding(final MemberCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.llMemberSelectTips = Utils.findRequiredViewAsType(source, R.id.ll_member_select_tips, "field 'llMemberSelectTips'", LinearLayout.class);
        target.rvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'rvPrice'", RecyclerView.class);
        target.rvPayment = Utils.findRequiredViewAsType(source, R.id.rv_payment, "field 'rvPayment'", RecyclerView.class);
        target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_payMoney, "field 'tvPayMoney'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_now, "method 'onViewClicked'");
        payNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MemberCenterActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMemberSelectTips = null;
        target.rvPrice = null;
        target.rvPayment = null;
        target.tvPayMoney = null;
        target.mTvTitle = null;

        // Detaching the listeners stops the views from keeping the activity reachable through
        // them.
        backView.setOnClickListener(null);
        backView = null;
        payNowView.setOnClickListener(null);
        payNowView = null;
    }
}
