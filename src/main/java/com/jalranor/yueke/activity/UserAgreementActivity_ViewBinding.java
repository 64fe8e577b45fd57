/*
 * Binds the agreement screen's back image, title and web view from the inflated source view to
 * fields on UserAgreementActivity. The image's debounced click calls the no-argument
 * onViewClicked(). unbind nulls the three fields, detaches that single listener, and throws if it
 * is called a second time.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class UserAgreementActivity_ViewBinding implements Unbinder {
  public UserAgreementActivity target;

  public View ivImageView;

  public UserAgreementActivity_ViewBinding(final UserAgreementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    this.ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // This screen has a single clickable view, so the handler receives no view argument.
        target.onViewClicked();
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // The web view is bound only as a field, so unbind just nulls it and does not detach any
    // listener.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  public void unbind() {
    UserAgreementActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.mIvImage = null;
      target.mTxtTitle = null;
      target.mWebView = null;
      this.ivImageView.setOnClickListener(null);
      this.ivImageView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
