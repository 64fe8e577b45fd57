/*
 * Fills a NoTitleDialogThree's tip, cancel and confirm TextView fields from a layout view and
 * empties them on unbind. A missing id, or a view that is not a TextView, fails with the quoted
 * field name. A second unbind throws because target is already null.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class NoTitleDialogThree_ViewBinding implements Unbinder {
  public NoTitleDialogThree target;

  public NoTitleDialogThree_ViewBinding(NoTitleDialogThree target, View source) {
    this.target = target;

    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    NoTitleDialogThree target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
