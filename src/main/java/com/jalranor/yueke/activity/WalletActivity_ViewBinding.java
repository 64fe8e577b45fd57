/*
 * Binds WalletActivity's ten view fields from the inflated layout and attaches
 * DebouncingOnClickListeners to the back view and the two tab rows, each forwarding the clicked
 * view to onViewClicked. unbind sets every bound field on the activity to null, then removes the
 * three click listeners and drops this binder's references to the views.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.R;

public class WalletActivity_ViewBinding implements Unbinder {
  public WalletActivity target;

  /**
   * The three click views are kept in the binder so unbind can detach their listeners after the
   * activity's own fields are cleared.
   */
  public View viewIvImage;

  public View viewLlMoney;

  public View viewLlCurrency;

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_back, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    // All three listeners pass the clicked view, so onViewClicked tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mVpWallet = Utils.findRequiredViewAsType(source, R.id.vp_wallet, "field 'mVpWallet'", ViewPager.class);
    // This view is both stored in the mLlMoney field and given a click listener, like the back
    // view.
    view = Utils.findRequiredView(source, R.id.ll_money, "field 'mLlMoney' and method 'onViewClicked'");
    target.mLlMoney = Utils.castView(view, R.id.ll_money, "field 'mLlMoney'", LinearLayout.class);
    viewLlMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mIvMoney = Utils.findRequiredViewAsType(source, R.id.iv_money, "field 'mIvMoney'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_currency, "field 'mLlCurrency' and method 'onViewClicked'");
    target.mLlCurrency = Utils.castView(view, R.id.ll_currency, "field 'mLlCurrency'", LinearLayout.class);
    viewLlCurrency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'mTvCurrency'", TextView.class);
    // Every findRequired lookup throws if its id is missing, so the layout must keep all ten ids.
    target.mIvCurrency = Utils.findRequiredViewAsType(source, R.id.iv_currency, "field 'mIvCurrency'", ImageView.class);
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mTabLayout = null;
    target.mVpWallet = null;
    target.mLlMoney = null;
    target.mTvMoney = null;
    target.mIvMoney = null;
    target.mLlCurrency = null;
    target.mTvCurrency = null;
    target.mIvCurrency = null;

    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    // Each listener is removed before the reference is dropped, so the views no longer call into
    // the cleared activity.
    viewLlMoney.setOnClickListener(null);
    viewLlMoney = null;
    viewLlCurrency.setOnClickListener(null);
    viewLlCurrency = null;
  }
}
