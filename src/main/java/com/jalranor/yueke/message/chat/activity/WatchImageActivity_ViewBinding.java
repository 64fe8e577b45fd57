/*
 * Binds WatchImageActivity's back icon, pager and title to its fields and routes back-icon clicks
 * to onViewClicked. R here is imported from the NIM UI kit, so it resolves only the pager id. The
 * app's own ids are written with their full package. unbind clears the three fields and the back
 * icon's listener, and it may run only once.
 */
package com.jalranor.yueke.message.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.R;

/**
 *
 * 会话框中点击查看原图
 */
public class WatchImageActivity_ViewBinding implements Unbinder {
  public WatchImageActivity target;

  public View viewIvBack;

  /**
   * The back icon is the only view with a click handler, so it is the only view stored for unbind
   * to detach.
   */
  public WatchImageActivity_ViewBinding(final WatchImageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, com.jalranor.yueke.R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pager id comes from the UI kit's resources, matching the id named on the activity's
    // @BindView.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WatchImageActivity target = this.target;
    // A null target marks an earlier unbind, and this throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.viewPager = null;
    target.tvTitle = null;

    // Detaching the listener releases the anonymous class that holds the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
