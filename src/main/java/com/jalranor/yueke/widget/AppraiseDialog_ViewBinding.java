/*
 * Binds the views of an AppraiseDialog's layout to the dialog's fields and routes taps on the
 * close icon to its onViewClicked. The constructor does all the lookups against the given source
 * view. unbind undoes that work and may run only once.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.R;

public class AppraiseDialog_ViewBinding implements Unbinder {
  public AppraiseDialog target;

  public View closeView;

  /**
   * Each lookup is "required", so a layout missing any of these ids or holding a view of another
   * type fails here, with the quoted field name in the error.
   */
  public AppraiseDialog_ViewBinding(final AppraiseDialog target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.receiveTab = Utils.findRequiredViewAsType(source, R.id.receive_tab, "field 'receiveTab'", FlexboxLayout.class);
    target.llReceiveTab = Utils.findRequiredViewAsType(source, R.id.ll_receive_tab, "field 'llReceiveTab'", LinearLayout.class);
    target.tvEmptyReceiveTab = Utils.findRequiredViewAsType(source, R.id.tv_empty_receive_tab, "field 'tvEmptyReceiveTab'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so onViewClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppraiseDialog target = this.target;
    // A second unbind finds target already null and throws, so whoever owns this binding must call
    // it at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.receiveTab = null;
    target.llReceiveTab = null;
    target.tvEmptyReceiveTab = null;

    // The listener is removed before the reference is dropped so the close view no longer holds
    // the anonymous listener, which captured the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
