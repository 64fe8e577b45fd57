/*
 * Fills a NoLocationDialog's title, confirm and cancel TextView fields from the inflated layout,
 * failing with the field name if one is missing or is not a TextView. unbind nulls them and throws
 * if called a second time.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class NoLocationDialog_ViewBinding implements Unbinder {
  public NoLocationDialog target;

  public NoLocationDialog_ViewBinding(NoLocationDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    NoLocationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the one-shot check holds.
    this.target = null;

    target.tvTitle = null;
    target.confirm = null;
    target.cancel = null;
  }
}
