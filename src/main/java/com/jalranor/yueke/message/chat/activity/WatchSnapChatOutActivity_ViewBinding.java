/*
 * Binds the PhotoView of WatchSnapChatOutActivity and sends clicks on the back view to
 * onViewClicked; unbind clears the field and the listener.
 */
package com.jalranor.yueke.message.chat.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.jalranor.yueke.R;

public class WatchSnapChatOutActivity_ViewBinding implements Unbinder {
  public WatchSnapChatOutActivity target;

  public View ivBackView;

  public WatchSnapChatOutActivity_ViewBinding(final WatchSnapChatOutActivity target, View source) {
    this.target = target;

    View view;
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    // The back view is looked up only for its click, because the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WatchSnapChatOutActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
