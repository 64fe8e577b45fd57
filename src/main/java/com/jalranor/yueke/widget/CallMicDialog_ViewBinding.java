/*
 * Binds the eight views of a CallMicDialog layout onto the dialog's fields and later clears them.
 * The constructor looks each view up by resource id inside the given source view; unbind nulls the
 * same fields and works only once, because it drops the stored target first.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class CallMicDialog_ViewBinding implements Unbinder {
  public CallMicDialog target;

  /**
   * Each lookup fails with an exception if the id is absent or the view has another type; the
   * quoted field name is used in that error message.
   */
  public CallMicDialog_ViewBinding(CallMicDialog target, View source) {
    this.target = target;

    target.ivDialogCancel = Utils.findRequiredViewAsType(source, R.id.iv_dialog_cancel, "field 'ivDialogCancel'", ImageView.class);
    target.tvDialogUsername = Utils.findRequiredViewAsType(source, R.id.tv_dialog_username, "field 'tvDialogUsername'", TextView.class);
    target.ivDialogSex = Utils.findRequiredViewAsType(source, R.id.iv_dialog_sex, "field 'ivDialogSex'", ImageView.class);
    target.tvDialogTip = Utils.findRequiredViewAsType(source, R.id.tv_dialog_tip, "field 'tvDialogTip'", TextView.class);
    target.tvDialogPrice = Utils.findRequiredViewAsType(source, R.id.tv_dialog_price, "field 'tvDialogPrice'", TextView.class);
    target.tvDialogSure = Utils.findRequiredViewAsType(source, R.id.tv_dialog_sure, "field 'tvDialogSure'", TextView.class);
    target.tvDialogBalance = Utils.findRequiredViewAsType(source, R.id.tv_dialog_balance, "field 'tvDialogBalance'", TextView.class);
    target.ivDialogUsercoin = Utils.findRequiredViewAsType(source, R.id.iv_dialog_usercoin, "field 'ivDialogUsercoin'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallMicDialog target = this.target;
    // A second unbind finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDialogCancel = null;
    target.tvDialogUsername = null;
    target.ivDialogSex = null;
    target.tvDialogTip = null;
    target.tvDialogPrice = null;
    target.tvDialogSure = null;
    target.tvDialogBalance = null;
    target.ivDialogUsercoin = null;
  }
}
