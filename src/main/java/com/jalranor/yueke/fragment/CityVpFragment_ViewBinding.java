/*
 * Binds a CityVpFragment's no-data panel, pull-to-refresh list and list container from its
 * inflated view; each lookup fails if the view is absent, and unbind clears those fields.
 */
package com.jalranor.yueke.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class CityVpFragment_ViewBinding implements Unbinder {
  public CityVpFragment target;

  public CityVpFragment_ViewBinding(CityVpFragment target, View source) {
    this.target = target;

    target.llNodatas = Utils.findRequiredViewAsType(source, R.id.ll_nodatas, "field 'llNodatas'", LinearLayout.class);
    target.prlList = Utils.findRequiredViewAsType(source, R.id.prl_list, "field 'prlList'", PullLoadMoreRecyclerView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CityVpFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNodatas = null;
    target.prlList = null;
    target.llList = null;
  }
}
