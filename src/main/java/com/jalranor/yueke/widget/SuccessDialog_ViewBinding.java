/*
 * Fills the dialog's two text view fields from a source view by id, and sets them back to null on
 * unbind.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

/**
 * 成功
 */

public class SuccessDialog_ViewBinding implements Unbinder {
  public SuccessDialog target;

  public SuccessDialog_ViewBinding(SuccessDialog target, View source) {
    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
  }

  @Override
  public void unbind() {
    SuccessDialog target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;
    target.confirm = null;
  }
}
