/*
 * Binds RequestMicActivity's views from a source View into the activity's fields and wires four
 * image views to the activity's onViewClicked. The constructor fills the target fields and keeps
 * the four clickable views in its own fields. unbind later nulls those target fields and detaches
 * the listeners. The order is construct once, then unbind once; a second unbind throws.
 */
package com.jalranor.yueke.callmic;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class RequestMicActivity_ViewBinding implements Unbinder {
  public RequestMicActivity target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners.
   */
  public View scaleView;

  public View rewardView;

  public View hangupView;

  public View handsfreeView;

  /**
   * Every lookup is a required lookup: if an id is missing from source or has the wrong type,
   * Butterknife throws, with the quoted description naming the field in the message.
   */
  public RequestMicActivity_ViewBinding(final RequestMicActivity target, View source) {
    this.target = target;

    // This variable is reused for each clickable view: it is found untyped, cast into the target
    // field, then stored so its listener can be attached and later cleared.
    View view;
    target.ivRequestmicBg = Utils.findRequiredViewAsType(source, R.id.iv_requestmic_bg, "field 'ivRequestmicBg'", ImageView.class);
    target.ivRequestmicUsericon = Utils.findRequiredViewAsType(source, R.id.iv_requestmic_usericon, "field 'ivRequestmicUsericon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_requestmic_scale, "field 'ivRequestmicScale' and method 'onViewClicked'");
    target.ivRequestmicScale = Utils.castView(view, R.id.iv_requestmic_scale, "field 'ivRequestmicScale'", ImageView.class);
    scaleView = view;
    // The debouncing listener drops a second click that arrives before the re-enable posted after
    // the first one has run, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four views call the same onViewClicked with the clicked view, so the activity must
        // tell them apart by view id.
        target.onViewClicked(clickedView);
      }
    });
    target.tvRequestmicUsername = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_username, "field 'tvRequestmicUsername'", TextView.class);
    target.tvRequestmicInfo = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_info, "field 'tvRequestmicInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_requestmic_reward, "field 'ivRequestmicReward' and method 'onViewClicked'");
    target.ivRequestmicReward = Utils.castView(view, R.id.iv_requestmic_reward, "field 'ivRequestmicReward'", ImageView.class);
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_requestmic_hangup, "field 'ivRequestmicHangup' and method 'onViewClicked'");
    target.ivRequestmicHangup = Utils.castView(view, R.id.iv_requestmic_hangup, "field 'ivRequestmicHangup'", ImageView.class);
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_requestmic_handsfree, "field 'ivRequestmicHandsfree' and method 'onViewClicked'");
    target.ivRequestmicHandsfree = Utils.castView(view, R.id.iv_requestmic_handsfree, "field 'ivRequestmicHandsfree'", ImageView.class);
    handsfreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining views are bound to fields only, without listeners.
    target.tvRequestmicState = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_state, "field 'tvRequestmicState'", TextView.class);
    target.ctRequestmicTimer = Utils.findRequiredViewAsType(source, R.id.ct_requestmic_timer, "field 'ctRequestmicTimer'", Chronometer.class);
    target.llRequestmicReward = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_reward, "field 'llRequestmicReward'", LinearLayout.class);
    target.llRequestmicHandsfree = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_handsfree, "field 'llRequestmicHandsfree'", LinearLayout.class);
  }

  /**
   * Releases the target's references so the activity does not keep the views after this call.
   */
  @Override
  public void unbind() {
    RequestMicActivity target = this.target;
    // A null target means unbind already ran; calling it again fails here, before anything is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared first, so any later unbind hits the check above even if
    // clearing fails partway.
    this.target = null;

    target.ivRequestmicBg = null;
    target.ivRequestmicUsericon = null;
    target.ivRequestmicScale = null;
    target.tvRequestmicUsername = null;
    target.tvRequestmicInfo = null;
    target.ivRequestmicReward = null;
    target.ivRequestmicHangup = null;
    target.ivRequestmicHandsfree = null;
    target.tvRequestmicState = null;
    target.ctRequestmicTimer = null;
    target.llRequestmicReward = null;
    target.llRequestmicHandsfree = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // target; each view field is then nulled.
    scaleView.setOnClickListener(null);
    scaleView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
    handsfreeView.setOnClickListener(null);
    handsfreeView = null;
  }
}
