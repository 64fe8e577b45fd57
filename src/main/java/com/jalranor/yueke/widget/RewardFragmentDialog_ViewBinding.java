/*
 * Binds RewardFragmentDialog's six view fields from a source view and wires clicks on the reward
 * and present text views to onViewClicked through debouncing listeners. The two clickable views
 * are also kept in this binder, so unbind can still detach their listeners after the dialog's
 * fields are cleared. unbind can be called only once.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class RewardFragmentDialog_ViewBinding implements Unbinder {
  public RewardFragmentDialog target;

  /**
   * Kept here because unbind nulls the target's fields first but still needs these views to remove
   * their listeners.
   */
  public View rewardView;
  public View presentView;

  public RewardFragmentDialog_ViewBinding(final RewardFragmentDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView and then castView, rather than findRequiredViewAsType, because the raw view
    // is also stored and given a click listener.
    view = Utils.findRequiredView(source, R.id.tv_dialog_reward, "field 'tvDialogReward' and method 'onViewClicked'");
    target.tvDialogReward = Utils.castView(view, R.id.tv_dialog_reward, "field 'tvDialogReward'", TextView.class);
    rewardView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDialogCitycoins = Utils.findRequiredViewAsType(source, R.id.tv_dialog_citycoins, "field 'tvDialogCitycoins'", TextView.class);
    target.rlDialogTitle = Utils.findRequiredViewAsType(source, R.id.rl_dialog_title, "field 'rlDialogTitle'", RelativeLayout.class);
    target.vpDialogContent = Utils.findRequiredViewAsType(source, R.id.vp_dialog_content, "field 'vpDialogContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_dialog_present, "field 'tvDialogPresent' and method 'onViewClicked'");
    target.tvDialogPresent = Utils.castView(view, R.id.tv_dialog_present, "field 'tvDialogPresent'", TextView.class);
    presentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDialogPoint = Utils.findRequiredViewAsType(source, R.id.ll_dialog_point, "field 'llDialogPoint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RewardFragmentDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogReward = null;
    target.tvDialogCitycoins = null;
    target.rlDialogTitle = null;
    target.vpDialogContent = null;
    target.tvDialogPresent = null;
    target.llDialogPoint = null;

    // Removing the listeners drops their references to the target.
    rewardView.setOnClickListener(null);
    rewardView = null;
    presentView.setOnClickListener(null);
    presentView = null;
  }
}
