/*
 * Connects a WalletFragment to its inflated layout. The constructor looks up views by id, stores
 * them in the fragment's fields, and attaches click listeners to the recharge, Alipay and withdraw
 * views. All three listeners forward the clicked view to the fragment's onViewClicked. unbind
 * reverses this by clearing those fields and listeners, and a second call to it throws.
 */
package com.jalranor.yueke.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class WalletFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null target is how a repeated unbind call is detected.
     */
    public WalletFragment target;

    /**
     * The three view fields exist so unbind can remove the click listeners. unbind clears the
     * target's own fields before that step, and the Alipay and withdraw views are never stored on
     * the fragment.
     */
    public View rechargeView;

    public View alipayView;

    public View withdrawCashView;

    public WalletFragment_ViewBinding(final WalletFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view
        // has the wrong type, so the layout must contain every one of these views.
        target.mTvWalletTip = Utils.findRequiredViewAsType(source, R.id.tv_wallet_tip, "field 'mTvWalletTip'", TextView.class);
        target.mTvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mTvAccountBalance'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvCashable = Utils.findRequiredViewAsType(source, R.id.tv_cashable, "field 'mTvCashable'", TextView.class);
        target.mTvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'mTvAlipay'", TextView.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        // tv_recharge is looked up once, then cast for the field and reused for the listener, so
        // both refer to the same view.
        view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'mLayoutRecharge' and method 'onViewClicked'");
        target.mLayoutRecharge = Utils.castView(view, R.id.tv_recharge, "field 'mLayoutRecharge'", TextView.class);
        rechargeView = view;
        // The debouncing listener suppresses rapid repeat clicks. It passes the clicked view on,
        // so one onViewClicked handler serves all three views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvBalanceType = Utils.findRequiredViewAsType(source, R.id.tv_balanceType, "field 'mTvBalanceType'", TextView.class);
        target.mTvCashableType = Utils.findRequiredViewAsType(source, R.id.tv_cashableType, "field 'mTvCashableType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'onViewClicked'");
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdraw_cash, "method 'onViewClicked'");
        withdrawCashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WalletFragment target = this.target;
        // A second unbind call fails here before touching the already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvWalletTip = null;
        target.mTvAccountBalance = null;
        target.mTvName = null;
        target.mTvCashable = null;
        target.mTvAlipay = null;
        target.mRecycler = null;
        target.mLayoutRecharge = null;
        target.mTvBalanceType = null;
        target.mTvCashableType = null;

        // Removing the listeners drops the fragment reference captured by the anonymous listener
        // classes, so the views no longer keep the fragment reachable.
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        withdrawCashView.setOnClickListener(null);
        withdrawCashView = null;
    }
}
