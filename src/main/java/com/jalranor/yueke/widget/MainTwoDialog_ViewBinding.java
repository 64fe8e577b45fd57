/*
 * Fills the six bound view fields of a MainTwoDialog from an inflated layout and clears them on
 * unbind. ButterKnife.bind in the dialog's constructor creates it, and each lookup fails with the
 * quoted field name when an id is missing or its view has another type.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class MainTwoDialog_ViewBinding implements Unbinder {
  public MainTwoDialog target;

  public MainTwoDialog_ViewBinding(MainTwoDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", FrameLayout.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
    // mConfirm2 is required here too, so the inflated layout must contain a confirm2 Button even
    // when the dialog hides it.
    target.mConfirm2 = Utils.findRequiredViewAsType(source, R.id.confirm2, "field 'mConfirm2'", Button.class);
  }

  @Override
  public void unbind() {
    MainTwoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvTip = null;
    target.mCancel = null;
    target.mConfirm = null;
    target.mConfirm2 = null;
  }
}
