/*
 * Connects WithdrawCashActivity to its inflated layout. The constructor looks up each view by id
 * in source, stores it in the activity's fields, and attaches a debounced click listener to four
 * of them, all forwarding to the single onViewClicked method. unbind reverses this: it clears the
 * activity's fields and detaches the listeners. It may run only once after construction, because a
 * second call throws.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class WithdrawCashActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public WithdrawCashActivity target;

  /**
   * Each view* field keeps a clickable view so that unbind can remove its listener; the activity's
   * fields are not enough, since tv_change has no activity field.
   */
  public View viewIvImage;

  public View viewBtAll;

  public View viewConfirm;

  public View viewTvChange;

  public WithdrawCashActivity_ViewBinding(final WithdrawCashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails here with the quoted description if the layout lacks the id, so a
    // missing or mistyped id shows up when the binding is built rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    // The debouncing listener ignores further clicks, on this or any other debounced view, until
    // the main thread re-enables it, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_all, "field 'mBtAll' and method 'onViewClicked'");
    target.mBtAll = Utils.castView(view, R.id.bt_all, "field 'mBtAll'", Button.class);
    viewBtAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mTvFee'", TextView.class);
    target.mTvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'mTvAlipay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWithdrawTip = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_tip, "field 'tvWithdrawTip'", TextView.class);
    // tv_change is bound only for its click, so no activity field is set and viewTvChange is its
    // only reference.
    view = Utils.findRequiredView(source, R.id.tv_change, "method 'onViewClicked'");
    viewTvChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawCashActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mTvTitle = null;
    target.mTvTotal = null;
    target.mEtMoney = null;
    target.mBtAll = null;
    target.mTvFee = null;
    target.mTvAlipay = null;
    target.mConfirm = null;
    target.tvWithdrawTip = null;

    // Removing the listeners drops their captured references to the activity, so these views no
    // longer keep it reachable.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewBtAll.setOnClickListener(null);
    viewBtAll = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
  }
}
