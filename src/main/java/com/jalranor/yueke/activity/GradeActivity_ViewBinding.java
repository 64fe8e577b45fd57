/*
 * Connects GradeActivity's tab layout, pager, two tab labels and two indicator views by id, and
 * routes clicks on both labels and the back image to the single onViewClicked(View), which
 * dispatches on the view id. A missing or wrongly typed view makes the constructor throw. unbind
 * nulls the target's fields, detaches the three listeners, and throws IllegalStateException if
 * called a second time.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.R;

public class GradeActivity_ViewBinding implements Unbinder {
  public GradeActivity target;

  public View tvCitiyTab1View;

  public View tvCitiyTab0View;

  /**
   * The back image has no field in GradeActivity, so this reference is the only handle unbind has
   * for clearing its listener.
   */
  public View backView;

  public GradeActivity_ViewBinding(final GradeActivity target, View source) {
    this.target = target;

    View view;
    target.tlCityTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_city_tabLayout, "field 'tlCityTabLayout'", TabLayout.class);
    target.vpCityContent = Utils.findRequiredViewAsType(source, R.id.vp_city_content, "field 'vpCityContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_citiy_tab1, "field 'tvCitiyTab1' and method 'onViewClicked'");
    target.tvCitiyTab1 = Utils.castView(view, R.id.tv_citiy_tab1, "field 'tvCitiyTab1'", TextView.class);
    tvCitiyTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself so onViewClicked can tell the two labels and the back
        // image apart by id.
        target.onViewClicked(p0);
      }
    });
    target.vCitiyTab1 = Utils.findRequiredView(source, R.id.v_citiy_tab1, "field 'vCitiyTab1'");
    target.vCitiyTab0 = Utils.findRequiredView(source, R.id.v_citiy_tab0, "field 'vCitiyTab0'");
    view = Utils.findRequiredView(source, R.id.tv_citiy_tab0, "field 'tvCitiyTab0' and method 'onViewClicked'");
    target.tvCitiyTab0 = Utils.castView(view, R.id.tv_citiy_tab0, "field 'tvCitiyTab0'", TextView.class);
    tvCitiyTab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.tlCityTabLayout = null;
    target.vpCityContent = null;
    target.tvCitiyTab1 = null;
    target.vCitiyTab1 = null;
    target.vCitiyTab0 = null;
    target.tvCitiyTab0 = null;

    tvCitiyTab1View.setOnClickListener(null);
    tvCitiyTab1View = null;
    tvCitiyTab0View.setOnClickListener(null);
    tvCitiyTab0View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
