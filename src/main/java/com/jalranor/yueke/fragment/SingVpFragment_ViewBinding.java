/*
 * Looks up three views by id in the inflated layout, assigns them to SingVpFragment's fields, and
 * nulls those fields again on unbind.
 */
package com.jalranor.yueke.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SingVpFragment_ViewBinding implements Unbinder {
  public SingVpFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type. The quoted field name is
   * used in that error.
   */
  public SingVpFragment_ViewBinding(SingVpFragment target, View source) {
    this.target = target;

    target.llNodatas = Utils.findRequiredViewAsType(source, R.id.ll_nodatas, "field 'llNodatas'", LinearLayout.class);
    target.prlList = Utils.findRequiredViewAsType(source, R.id.prl_list, "field 'prlList'", PullLoadMoreRecyclerView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SingVpFragment target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNodatas = null;
    target.prlList = null;
    target.llList = null;
  }
}
