/*
 * Binds WebActivity's WebView and title fields from the inflated layout and forwards taps on the
 * back view to onClick through a DebouncingOnClickListener; unbind clears both fields and removes
 * that listener.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.LollipopFixedWebView;

public class WebActivity_ViewBinding implements Unbinder {
  public WebActivity target;

  public View viewBack;

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    target.ll_web = Utils.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LollipopFixedWebView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txt_title'", TextView.class);
    View view;
    // The back view has no field on the activity; it is kept only in viewBack so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because the first call sets target to null.
    this.target = null;

    target.ll_web = null;
    target.txt_title = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
