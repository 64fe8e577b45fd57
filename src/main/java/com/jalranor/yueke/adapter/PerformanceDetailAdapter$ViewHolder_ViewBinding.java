/*
 * Fills the title, time and fraction text fields of a PerformanceDetailAdapter.ViewHolder from its
 * row by id and type, and unbind nulls them again.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class PerformanceDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PerformanceDetailAdapter.ViewHolder target;

  public PerformanceDetailAdapter$ViewHolder_ViewBinding(PerformanceDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvFraction = Utils.findRequiredViewAsType(source, R.id.tv_fraction, "field 'mTvFraction'", TextView.class);
  }

  @Override
  public void unbind() {
    PerformanceDetailAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvFraction = null;
  }
}
