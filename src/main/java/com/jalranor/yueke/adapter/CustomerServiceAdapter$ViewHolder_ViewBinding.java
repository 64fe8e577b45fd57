/*
 * Fills the title, contact and copy-button fields of a CustomerServiceAdapter$ViewHolder from its
 * item view, failing at once if an id is missing or its view is not a TextView. unbind nulls the
 * three fields and target; a second call finds target null and throws.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class CustomerServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  public CustomerServiceAdapter$ViewHolder target;

  public CustomerServiceAdapter$ViewHolder_ViewBinding(CustomerServiceAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    target.mBtnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'mBtnCopy'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomerServiceAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContact = null;
    target.mBtnCopy = null;
  }
}
