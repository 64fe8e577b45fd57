/*
 * Binds SearchActivity's search field, empty-state view, result list and list container from its
 * layout, and routes clicks on the back icon to onViewClicked through a debouncing listener.
 * unbind nulls those fields and removes the listener; calling unbind a second time throws
 * IllegalStateException.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.ClearEditText;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  public View searchLeftView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.cetSearchContent = Utils.findRequiredViewAsType(source, R.id.cet_search_content, "field 'cetSearchContent'", ClearEditText.class);
    target.llNodatas = Utils.findRequiredViewAsType(source, R.id.ll_nodatas, "field 'llNodatas'", LinearLayout.class);
    target.prlList = Utils.findRequiredViewAsType(source, R.id.prl_list, "field 'prlList'", PullLoadMoreRecyclerView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search_left, "method 'onViewClicked'");
    searchLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is nulled on the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetSearchContent = null;
    target.llNodatas = null;
    target.prlList = null;
    target.llList = null;

    searchLeftView.setOnClickListener(null);
    searchLeftView = null;
  }
}
