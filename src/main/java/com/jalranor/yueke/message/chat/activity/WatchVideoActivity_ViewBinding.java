/*
 * Connects WatchVideoActivity's annotated fields and click handler to the views in its inflated
 * layout. The constructor looks up each view by id, casts it to the field's type and stores it on
 * the target. It also gives the video view, the play button and the back arrow a debouncing click
 * listener that forwards to onViewClicked. unbind reverses this: it clears the target's view
 * fields and removes those listeners, so the views no longer refer to the activity.
 */
package com.jalranor.yueke.message.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class WatchVideoActivity_ViewBinding implements Unbinder {
  public WatchVideoActivity target;

  public View videoViewRef;
  public View ivPlayRef;
  public View ivBackRef;

  public WatchVideoActivity_ViewBinding(final WatchVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onViewClicked'");
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", VideoView.class);
    videoViewRef = view;
    // The debouncing listener drops a further click that arrives before the first has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WatchVideoActivity target = this.target;
    // A second call finds target null and throws, so unbind can succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.ivPlay = null;
    target.ivBack = null;
    target.ivVideo = null;
    target.progress = null;

    videoViewRef.setOnClickListener(null);
    videoViewRef = null;
    ivPlayRef.setOnClickListener(null);
    ivPlayRef = null;
    ivBackRef.setOnClickListener(null);
    ivBackRef = null;
  }
}
