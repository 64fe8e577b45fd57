/*
 * Binds the four TextViews of a DoubleTipDialog from an inflated view tree and clears them again.
 * The constructor fills the target's fields, and unbind() nulls them; unbind() works once per
 * binding.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class DoubleTipDialog_ViewBinding implements Unbinder {
  public DoubleTipDialog target;

  public DoubleTipDialog_ViewBinding(DoubleTipDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView. The quoted field name
    // appears only in that error message.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    DoubleTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTip = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
