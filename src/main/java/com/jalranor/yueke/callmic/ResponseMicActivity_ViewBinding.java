/*
 * Connects ResponseMicActivity's fields to the views of its layout and sends clicks on five of
 * them (scale, answer, hang-up, hands-free, close) to the activity's single onViewClicked method.
 * The constructor looks up every view by id inside source and assigns it to the matching field on
 * target. It keeps the five clickable views in its own fields as well. unbind later nulls the
 * target's fields and detaches those listeners. Construct once after the layout is inflated, and
 * call unbind at most once.
 */
package com.jalranor.yueke.callmic;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class ResponseMicActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it doubles as the marker that the bindings are already cleared.
   */
  public ResponseMicActivity target;

  /**
   * The clickable views are held here as well as on target, so unbind can still reach them to
   * remove listeners after it has nulled target's fields.
   */
  public View scaleView;

  public View answerView;

  public View hangupView;

  public View handsfreeView;

  public View closeView;

  public ResponseMicActivity_ViewBinding(final ResponseMicActivity target, View source) {
    this.target = target;

    View view;
    target.ivRequestmicBg = Utils.findRequiredViewAsType(source, R.id.iv_requestmic_bg, "field 'ivRequestmicBg'", ImageView.class);
    target.ivRequestmicUsericon = Utils.findRequiredViewAsType(source, R.id.iv_requestmic_usericon, "field 'ivRequestmicUsericon'", ImageView.class);
    // The view is fetched untyped first and cast on the next line because the untyped reference is
    // also needed for the listener; the description names both the field and the method for the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_requestmic_scale, "field 'ivRequestmicScale' and method 'onViewClicked'");
    target.ivRequestmicScale = Utils.castView(view, R.id.iv_requestmic_scale, "field 'ivRequestmicScale'", ImageView.class);
    scaleView = view;
    // A debouncing listener ignores a rapid second click, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share this handler, so onViewClicked must tell them apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    target.tvRequestmicUsername = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_username, "field 'tvRequestmicUsername'", TextView.class);
    target.tvRequestmicInfo = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_info, "field 'tvRequestmicInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_requestmic_answer, "field 'ivRequestmicAnswer' and method 'onViewClicked'");
    target.ivRequestmicAnswer = Utils.castView(view, R.id.iv_requestmic_answer, "field 'ivRequestmicAnswer'", ImageView.class);
    answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRequestmicAnswer = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_answer, "field 'llRequestmicAnswer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_requestmic_hangup, "field 'ivRequestmicHangup' and method 'onViewClicked'");
    target.ivRequestmicHangup = Utils.castView(view, R.id.iv_requestmic_hangup, "field 'ivRequestmicHangup'", ImageView.class);
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_requestmic_handsfree, "field 'ivRequestmicHandsfree' and method 'onViewClicked'");
    target.ivRequestmicHandsfree = Utils.castView(view, R.id.iv_requestmic_handsfree, "field 'ivRequestmicHandsfree'", ImageView.class);
    handsfreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRequestmicHandsfree = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_handsfree, "field 'llRequestmicHandsfree'", LinearLayout.class);
    target.tvRequestmicState = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_state, "field 'tvRequestmicState'", TextView.class);
    target.ctRequestmicTimer = Utils.findRequiredViewAsType(source, R.id.ct_requestmic_timer, "field 'ctRequestmicTimer'", Chronometer.class);
    target.tvRequestmicIncome = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_income, "field 'tvRequestmicIncome'", TextView.class);
    // Kept as a plain View with no cast, so any widget type with this id is accepted.
    target.viewRequestmicIncome = Utils.findRequiredView(source, R.id.view_requestmic_income, "field 'viewRequestmicIncome'");
    target.tvRequestmicResult = Utils.findRequiredViewAsType(source, R.id.tv_requestmic_result, "field 'tvRequestmicResult'", TextView.class);
    target.rlRequestmicResult = Utils.findRequiredViewAsType(source, R.id.rl_requestmic_result, "field 'rlRequestmicResult'", RelativeLayout.class);
    target.llRequestmicHangup = Utils.findRequiredViewAsType(source, R.id.ll_requestmic_hangup, "field 'llRequestmicHangup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_requestmic_close, "field 'tvRequestmicClose' and method 'onViewClicked'");
    target.tvRequestmicClose = Utils.castView(view, R.id.tv_requestmic_close, "field 'tvRequestmicClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResponseMicActivity target = this.target;
    // A second call fails here instead of silently nulling fields that may belong to a newer
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step throws, the binding already
    // counts as released.
    this.target = null;

    target.ivRequestmicBg = null;
    target.ivRequestmicUsericon = null;
    target.ivRequestmicScale = null;
    target.tvRequestmicUsername = null;
    target.tvRequestmicInfo = null;
    target.ivRequestmicAnswer = null;
    target.llRequestmicAnswer = null;
    target.ivRequestmicHangup = null;
    target.ivRequestmicHandsfree = null;
    target.llRequestmicHandsfree = null;
    target.tvRequestmicState = null;
    target.ctRequestmicTimer = null;
    target.tvRequestmicIncome = null;
    target.viewRequestmicIncome = null;
    target.tvRequestmicResult = null;
    target.rlRequestmicResult = null;
    target.llRequestmicHangup = null;
    target.tvRequestmicClose = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable after unbind.
    scaleView.setOnClickListener(null);
    scaleView = null;
    answerView.setOnClickListener(null);
    answerView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
    handsfreeView.setOnClickListener(null);
    handsfreeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
