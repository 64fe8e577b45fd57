/*
 * Assigns the avatar and nickname views of a BindInviteCodeDialog and hooks both buttons to its
 * onViewClicked. The avatar must be a CircleImageView in the layout, or the typed lookup fails.
 * unbind releases everything and throws if it runs a second time.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class BindInviteCodeDialog_ViewBinding implements Unbinder {
  public BindInviteCodeDialog target;

  public View cancelView;

  public View confirmView;

  public BindInviteCodeDialog_ViewBinding(final BindInviteCodeDialog target, View source) {
    this.target = target;

    View view;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    // The cancel and confirm buttons get separate debounced listeners that call the same method,
    // which then switches on the view id.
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
    BindInviteCodeDialog target = this.target;
    // Clearing target first makes a later unbind call fail fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNickName = null;

    // Each button's listener is removed so the button no longer references the dialog after
    // unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
