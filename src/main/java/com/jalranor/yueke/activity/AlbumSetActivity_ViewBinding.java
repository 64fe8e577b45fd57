/*
 * Looks up each view AlbumSetActivity needs under the given root and stores it in the activity's
 * fields. Clicks on the back image and on the right-hand button are routed to onViewClicked
 * through debouncing listeners. unbind reverses this: it nulls the fields, detaches both listeners
 * and refuses a second call.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class AlbumSetActivity_ViewBinding implements Unbinder {
  public AlbumSetActivity target;

  public View ivImageView;

  public View btnRightView;

  @UiThread
  public AlbumSetActivity_ViewBinding(final AlbumSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double tap
    // on confirm does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw instead of touching fields that are
    // already nulled.
    AlbumSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mBtnRight = null;
    target.mRecycler = null;

    // The listeners reach the activity through target, so they are detached along with the fields.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
