/*
 * Binds VisitorActivity's four view fields from the inflated layout and routes taps on the back
 * view to onViewClicked through a DebouncingOnClickListener; unbind clears the fields and the
 * listener.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class VisitorActivity_ViewBinding implements Unbinder {
  public VisitorActivity target;

  /**
   * The back view is also kept here so unbind can remove its click listener after the activity's
   * field has been cleared.
   */
  public View viewIvImage;

  public VisitorActivity_ViewBinding(final VisitorActivity target, View source) {
    this.target = target;

    // Each findRequired lookup throws if its id is missing from the layout, so the layout must
    // keep all four ids.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
    target.mPlmRecycler = Utils.findRequiredViewAsType(source, R.id.plm_recycler, "field 'mPlmRecycler'", PullLoadMoreRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_back, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llNodatas = Utils.findRequiredViewAsType(source, R.id.ll_nodatas, "field 'llNodatas'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VisitorActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mPlmRecycler = null;
    target.mIvImage = null;
    target.llNodatas = null;

    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
  }
}
