/*
 * Finds the views of WatchSnapChatActivity by id and stores them in its fields, and sends clicks
 * on the back and VIP views to onViewClicked. unbind nulls the fields and removes those click
 * listeners.
 */
package com.jalranor.yueke.message.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.CircleTextProgressbar;

public class WatchSnapChatActivity_ViewBinding implements Unbinder {
  public WatchSnapChatActivity target;

  /**
   * Views are kept so unbind can remove their click listeners after the target's fields are
   * cleared.
   */
  public View ivBackView;

  public View tvVipView;

  public WatchSnapChatActivity_ViewBinding(final WatchSnapChatActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when the layout lacks the id, and the quoted text names the
    // field in the error.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    target.mLayoutMask = Utils.findRequiredView(source, R.id.layout_mask, "field 'mLayoutMask'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onViewClicked'");
    target.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", TextView.class);
    tvVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", CircleTextProgressbar.class);
  }

  @Override
  public void unbind() {
    WatchSnapChatActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.mLayoutMask = null;
    target.progress = null;
    target.ivBack = null;
    target.ivType = null;
    target.tvType = null;
    target.tvTip = null;
    target.tvVip = null;
    target.mProgressbar = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvVipView.setOnClickListener(null);
    tvVipView = null;
  }
}
