/*
 * Fills the icon, name and checkbox fields of a PaymentAdapter.PaymentHolder from its row view by
 * id and type, and unbind nulls them again.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class PaymentAdapter$PaymentHolder_ViewBinding implements Unbinder {
  public PaymentAdapter.PaymentHolder target;

  public PaymentAdapter$PaymentHolder_ViewBinding(PaymentAdapter.PaymentHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PaymentAdapter.PaymentHolder target = this.target;
    // A second unbind fails here, because the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.checkBox = null;
  }
}
