/*
 * Fills and clears VipDialog's three view fields for ButterKnife. The constructor looks up each
 * field in the inflated layout by id and required type. unbind nulls those fields so the dialog no
 * longer holds its views.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class VipDialog_ViewBinding implements Unbinder {
  public VipDialog target;

  public VipDialog_ViewBinding(VipDialog target, View source) {
    this.target = target;

    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", ImageView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    VipDialog target = this.target;
    if (target == null) {
      // The first unbind nulls target, so a second call fails here.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCancel = null;
    target.mIvBg = null;
    target.mConfirm = null;
  }
}
