/*
 * Binds WatchImage2Activity's photo view, progress bar and back icon to its fields, and sends taps
 * on the photo and the back icon to onViewClicked. The two clickable views are also stored here so
 * that unbind can detach their listeners after clearing the activity's fields. A second unbind
 * throws.
 */
package com.jalranor.yueke.message.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.jalranor.yueke.R;

/**
 *
 * 会话框中点击查看原图
 */
public class WatchImage2Activity_ViewBinding implements Unbinder {
  public WatchImage2Activity target;

  public View viewPhotoView;

  public View viewIvBack;

  /**
   * findRequiredView and findRequiredViewAsType throw if an id is missing or the view has the
   * wrong class. The layout must therefore contain all three views with the classes used here.
   */
  public WatchImage2Activity_ViewBinding(final WatchImage2Activity target, View source) {
    this.target = target;

    View view;
    // The photo view is looked up once and used twice: cast into the field, and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.photo_view, "field 'photoView' and method 'onViewClicked'");
    target.photoView = Utils.castView(view, R.id.photo_view, "field 'photoView'", PhotoView.class);
    viewPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The progress bar gets a field only. It has no click handling and so no stored view.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    WatchImage2Activity target = this.target;
    // A null target means unbind already ran, and failing here keeps it from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.progress = null;
    target.ivBack = null;

    // The order is fields first, then listeners. Either order works, because the stored views do
    // not depend on the activity's fields.
    viewPhotoView.setOnClickListener(null);
    viewPhotoView = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
