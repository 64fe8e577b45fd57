/*
 * Binds an AgentActivity's views to its fields and sends clicks on five views to its single
 * onViewClicked handler. The constructor looks up each view by id inside the source view and casts
 * it to the field's type. It keeps each clickable view so that unbind can detach its listener
 * later. unbind clears all of these and may run only once per binding.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.EditItemView;
import com.jalranor.yueke.widget.HeadZoomScrollView;

public class AgentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also records whether the bindings are still live.
   */
  public AgentActivity target;

  /**
   * Click-target references are held only so that unbind can remove their listeners.
   */
  public View btnBindView;

  public View totalView;

  public View backView;

  public View performanceDetailsView;

  public View submitView;

  public AgentActivity_ViewBinding(final AgentActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, this throws, and the quoted description
    // appears only in the error message.
    target.mScroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'mScroller'", HeadZoomScrollView.class);
    target.mHeadPhoto = Utils.findRequiredViewAsType(source, R.id.head_photo, "field 'mHeadPhoto'", ImageView.class);
    // The toolbar id comes from the picture library's R class, not the app's own.
    target.mToolbar = Utils.findRequiredViewAsType(source, com.luck.picture.lib.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // The view is found once, then cast for the field and reused to attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'onViewClicked'");
    target.mBtnBind = Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", TextView.class);
    btnBindView = view;
    // Each listener passes the clicked view on, so onViewClicked can tell the five sources apart
    // by id; the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "field 'mTvTotal' and method 'onViewClicked'");
    target.mTvTotal = Utils.castView(view, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvFraction = Utils.findRequiredViewAsType(source, R.id.tv_fraction, "field 'mTvFraction'", TextView.class);
    target.mLayoutYourPhone = Utils.findRequiredViewAsType(source, R.id.layout_your_phone, "field 'mLayoutYourPhone'", EditItemView.class);
    target.mLayoutYourName = Utils.findRequiredViewAsType(source, R.id.layout_your_name, "field 'mLayoutYourName'", EditItemView.class);
    target.mLayoutApplyInfo = Utils.findRequiredViewAsType(source, R.id.layout_apply_info, "field 'mLayoutApplyInfo'", EditItemView.class);
    // The back, performance details and submit views have no field in the activity, so only their
    // click is bound.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_performance_details, "method 'onViewClicked'");
    performanceDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AgentActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScroller = null;
    target.mHeadPhoto = null;
    target.mToolbar = null;
    target.mTvPhone = null;
    target.mBtnBind = null;
    target.mTvTotal = null;
    target.mTvFraction = null;
    target.mLayoutYourPhone = null;
    target.mLayoutYourName = null;
    target.mLayoutApplyInfo = null;

    // Each anonymous listener captures target, so clearing the listener stops the view from
    // holding the activity.
    btnBindView.setOnClickListener(null);
    btnBindView = null;
    totalView.setOnClickListener(null);
    totalView = null;
    backView.setOnClickListener(null);
    backView = null;
    performanceDetailsView.setOnClickListener(null);
    performanceDetailsView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
