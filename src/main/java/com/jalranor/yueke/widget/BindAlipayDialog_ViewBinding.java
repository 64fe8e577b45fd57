/*
 * Connects the two EditText fields and the cancel and confirm buttons of a BindAlipayDialog to its
 * fields and its single onViewClicked handler, which tells the buttons apart by view id. unbind
 * clears the fields and listeners and may be called only once.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class BindAlipayDialog_ViewBinding implements Unbinder {
  public BindAlipayDialog target;

  public View cancelView;

  public View confirmView;

  public BindAlipayDialog_ViewBinding(final BindAlipayDialog target, View source) {
    this.target = target;

    View view;
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    // Both buttons share one handler, so onViewClicked must switch on the clicked view's id.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindAlipayDialog target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtName = null;

    // Listeners are cleared so neither button keeps the dialog reachable through its captured
    // listener.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
