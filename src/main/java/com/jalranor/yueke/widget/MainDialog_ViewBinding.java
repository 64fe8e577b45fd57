/*
 * Wires a MainDialog's five view fields from a layout and clears them again. The constructor looks
 * up each id in source and assigns the typed view, failing with the quoted field name if a view is
 * absent or of another type; unbind nulls the same fields and may run only once.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class MainDialog_ViewBinding implements Unbinder {
  public MainDialog target;

  public MainDialog_ViewBinding(MainDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", FrameLayout.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    MainDialog target = this.target;
    // A second unbind finds target already cleared and throws rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvTip = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
