/*
 * Fills and clears the three ButterKnife-bound views of an EditInfoDialog. The constructor looks
 * up each view in the source and assigns it to the dialog's fields. unbind() nulls those fields
 * and drops the target.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class EditInfoDialog_ViewBinding implements Unbinder {
  public EditInfoDialog target;

  public EditInfoDialog_ViewBinding(EditInfoDialog target, View source) {
    this.target = target;

    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", FrameLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, 2131297289, "field 'mTvContent'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    EditInfoDialog target = this.target;
    // A second unbind() call throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mTvContent = null;
    target.mConfirm = null;
  }
}
