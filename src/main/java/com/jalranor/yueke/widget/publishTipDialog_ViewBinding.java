/*
 * Binds publishTipDialog's title, its two content lines and its cancel text for ButterKnife. The
 * constructor finds each in the given view by id and requires it to exist as a TextView. unbind
 * clears those four fields and its own target.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class publishTipDialog_ViewBinding implements Unbinder {
  public publishTipDialog target;

  public publishTipDialog_ViewBinding(publishTipDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContentOne = Utils.findRequiredViewAsType(source, R.id.tv_content_one, "field 'tvContentOne'", TextView.class);
    target.tvContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_content_two, "field 'tvContentTwo'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    publishTipDialog target = this.target;
    // The first unbind nulls target, so any later call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContentOne = null;
    target.tvContentTwo = null;
    target.cancel = null;
  }
}
