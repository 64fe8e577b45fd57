/*
 * Wires a CityMultiSelectionPicker to its layout. The constructor looks up the toolbar, the
 * province and city lists and the selected-items row, and sends taps on the close and save views
 * to the one onViewClicked handler, which tells them apart by the view passed in. unbind reverses
 * this and may run only once.
 */
package com.jalranor.yueke.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class CityMultiSelectionPicker_ViewBinding implements Unbinder {
  public CityMultiSelectionPicker target;

  /**
   * Holds the close view so unbind can remove its click listener; view2131296411 does the same for
   * the save view.
   */
  public View view2131296652;

  public View view2131296411;

  public CityMultiSelectionPicker_ViewBinding(final CityMultiSelectionPicker target, View source) {
    this.target = target;

    View view;
    // The toolbar id comes from com.luck.picture.lib.R, not the app's R, so the layout must
    // contain a view with that library id or the lookup throws.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerProvince = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.recycler_province, "field 'mRecyclerProvince'", RecyclerView.class);
    target.mRecyclerCity = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.recycler_city, "field 'mRecyclerCity'", RecyclerView.class);
    target.mLayoutSelected = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.layout_selected, "field 'mLayoutSelected'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.iv_close, "method 'onViewClicked'");
    view2131296652 = view;
    // DebouncingOnClickListener ignores further taps until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.tv_save, "method 'onViewClicked'");
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CityMultiSelectionPicker target = this.target;
    // A second unbind throws here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerProvince = null;
    target.mRecyclerCity = null;
    target.mLayoutSelected = null;

    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}
