/*
 * Sets the activity's webView field to the WebView with id webView found in the given root view,
 * and clears that field again on unbind.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class WebviewNotitleActivity_ViewBinding implements Unbinder {
  public WebviewNotitleActivity target;

  public WebviewNotitleActivity_ViewBinding(WebviewNotitleActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebviewNotitleActivity target = this.target;
    // A second unbind call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
