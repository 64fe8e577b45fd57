/*
 * Connects RankListActivity to its inflated layout. The constructor, run by ButterKnife.bind,
 * looks up each view by id, casts it, stores it in the activity's fields and hooks the back arrow
 * and both header rows to onViewClicked. It keeps those three clickable views so unbind can detach
 * their listeners before clearing the activity's fields.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.R;

public class RankListActivity_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  public RankListActivity target;

  public View ivImageView;

  public View rankTab0View;

  public View rankTab1View;

  public RankListActivity_ViewBinding(final RankListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the text describes, in that
    // error, the field and method needing the view.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    // DebouncingOnClickListener ignores repeated clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    target.tlCityTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_city_tabLayout, "field 'tlCityTabLayout'", TabLayout.class);
    target.vpCityContent = Utils.findRequiredViewAsType(source, R.id.vp_city_content, "field 'vpCityContent'", ViewPager.class);
    target.tvRankTab0 = Utils.findRequiredViewAsType(source, R.id.tv_rank_tab0, "field 'tvRankTab0'", TextView.class);
    target.ivRankTab0 = Utils.findRequiredViewAsType(source, R.id.iv_rank_tab0, "field 'ivRankTab0'", ImageView.class);
    target.tvRankTab1 = Utils.findRequiredViewAsType(source, R.id.tv_rank_tab1, "field 'tvRankTab1'", TextView.class);
    target.ivRankTab1 = Utils.findRequiredViewAsType(source, R.id.iv_rank_tab1, "field 'ivRankTab1'", ImageView.class);
    // The row is only needed for its click listener, so no activity field is set; the view is kept
    // here so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.rl_rank_tab0, "method 'onViewClicked'");
    rankTab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rank_tab1, "method 'onViewClicked'");
    rankTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken into a local so the field can be cleared first; a second call finds null and throws.
    RankListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.tlCityTabLayout = null;
    target.vpCityContent = null;
    target.tvRankTab0 = null;
    target.ivRankTab0 = null;
    target.tvRankTab1 = null;
    target.ivRankTab1 = null;

    // Each listener captures the activity through target, so removing them leaves the views with
    // no reference to it.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    rankTab0View.setOnClickListener(null);
    rankTab0View = null;
    rankTab1View.setOnClickListener(null);
    rankTab1View = null;
  }
}
