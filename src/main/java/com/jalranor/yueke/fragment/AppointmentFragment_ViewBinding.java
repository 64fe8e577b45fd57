/*
 * Binds the appointment fragment's views. The constructor finds each id in the layout and stores
 * the title, list, empty-state, list container and banner views in the fragment's fields. Clicks
 * on the left and right buttons and on the two appointment texts go to onViewClicked. These four
 * clickable views are also held here so that unbind can remove their listeners. unbind clears
 * every field and may run once; after that target is null and another call throws
 * IllegalStateException.
 */
package com.jalranor.yueke.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.youth.banner.Banner;

public class AppointmentFragment_ViewBinding implements Unbinder {
  public AppointmentFragment target;

  /**
   * Held only for unbind; the same view is also in the fragment's mBtnLeft.
   */
  public View btnLeftView;

  public View btnRightView;

  public View tvAppointmentPublicView;

  public View tvAppointmentAddrView;

  public AppointmentFragment_ViewBinding(final AppointmentFragment target, View source) {
    this.target = target;

    // Each clickable view is looked up once, cast into its field and then given the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
    btnLeftView = view;
    // All four listeners call the same onViewClicked and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlAppointmentNodatas = Utils.findRequiredViewAsType(source, R.id.ll_appointment_nodatas, "field 'mLlAppointmentNodatas'", LinearLayout.class);
    target.mPrlAppointmentList = Utils.findRequiredViewAsType(source, R.id.prl_appointment_list, "field 'mPrlAppointmentList'", PullLoadMoreRecyclerView.class);
    target.mLlAppointmentList = Utils.findRequiredViewAsType(source, R.id.ll_appointment_list, "field 'mLlAppointmentList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_appointment_public, "field 'mTvAppointmentPublic' and method 'onViewClicked'");
    target.mTvAppointmentPublic = Utils.castView(view, R.id.tv_appointment_public, "field 'mTvAppointmentPublic'", TextView.class);
    tvAppointmentPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_appointment_addr, "field 'mTvAppointmentAddr' and method 'onViewClicked'");
    target.mTvAppointmentAddr = Utils.castView(view, R.id.tv_appointment_addr, "field 'mTvAppointmentAddr'", TextView.class);
    tvAppointmentAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The banner is bound for the fragment's use but gets no click listener here.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
  }

  @Override
  public void unbind() {
    AppointmentFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLeft = null;
    target.mTxtTitle = null;
    target.mBtnRight = null;
    target.mLlAppointmentNodatas = null;
    target.mPrlAppointmentList = null;
    target.mLlAppointmentList = null;
    target.mTvAppointmentPublic = null;
    target.mTvAppointmentAddr = null;
    target.mBanner = null;

    // Clearing the listeners before dropping the references leaves no view calling into the
    // fragment.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    tvAppointmentPublicView.setOnClickListener(null);
    tvAppointmentPublicView = null;
    tvAppointmentAddrView.setOnClickListener(null);
    tvAppointmentAddrView = null;
  }
}
