/*
 * Binds the settings screen's views from the inflated source view to fields on SettingActivity and
 * sends clicks on eleven of them to the activity's onViewClicked(View); unbind undoes both. Six
 * views are stored into the activity's fields. The title is bound without a listener, and five
 * views get only a listener, so this object keeps its own reference to each clicked view. The
 * constructor must run against an already inflated layout, and unbind may run only once per
 * binding.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.UserCenterItem;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call
   * and throw.
   */
  public SettingActivity target;

  /**
   * Each clicked view is held here, not just on the activity, so unbind can detach its listener
   * even when the activity has no field for it.
   */
  public View ivImageView;

  public View layoutPhoneView;

  public View layoutClearView;

  public View layoutPasswordView;

  public View btnLogoffView;

  public View layoutMessagePushView;

  public View layoutGesturePasswordView;

  public View layoutUserAgreementView;

  public View layoutAboutView;

  public View btnLogoutView;

  public View layoutUserConcealView;

  /**
   * findRequiredView throws when an id is absent from source, using the quoted field or method
   * text in its message; castView also throws when the view is not of the requested class, so a
   * layout mismatch fails here rather than on first use.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_back, "field 'mIvImage'", ImageView.class);
    this.ivImageView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives right after one has
    // been handled, so a double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // Every listener forwards the clicked view itself, so one activity method receives all
        // eleven clicks and has only the view to tell them apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_phone, "field 'mLayoutPhone' and method 'onViewClicked'");
    target.mLayoutPhone = Utils.castView(view, R.id.layout_phone, "field 'mLayoutPhone'", UserCenterItem.class);
    this.layoutPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear, "field 'mLayoutClear' and method 'onViewClicked'");
    target.mLayoutClear = Utils.castView(view, R.id.layout_clear, "field 'mLayoutClear'", UserCenterItem.class);
    this.layoutClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_password, "field 'mLayoutPassword' and method 'onViewClicked'");
    target.mLayoutPassword = Utils.castView(view, R.id.layout_password, "field 'mLayoutPassword'", UserCenterItem.class);
    this.layoutPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title only needs a field, so no listener is attached and no view reference is kept for
    // unbind.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_logoff, "field 'mBtnLogoff' and method 'onViewClicked'");
    target.mBtnLogoff = Utils.castView(view, R.id.btn_logoff, "field 'mBtnLogoff'", TextView.class);
    this.btnLogoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views get a click handler but no activity field, so this binding is the
    // only holder of their references.
    view = Utils.findRequiredView(source, R.id.layout_message_push, "method 'onViewClicked'");
    this.layoutMessagePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gesture_password, "method 'onViewClicked'");
    this.layoutGesturePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_agreement, "method 'onViewClicked'");
    this.layoutUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onViewClicked'");
    this.layoutAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClicked'");
    this.btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_conceal, "method 'onViewClicked'");
    this.layoutUserConcealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the six activity fields first and then detaches and drops all eleven listeners; a
   * repeated call finds target null and throws.
   */
  public void unbind() {
    SettingActivity target = this.target;
    if (target != null) {
      // Nulling target before anything else is what makes a second call reach the exception below.
      this.target = null;
      target.mIvImage = null;
      target.mLayoutPhone = null;
      target.mLayoutClear = null;
      target.mLayoutPassword = null;
      target.mTxtTitle = null;
      target.mBtnLogoff = null;
      // Each anonymous listener captures the activity, so detaching it stops the views from
      // keeping the activity reachable after unbind.
      this.ivImageView.setOnClickListener(null);
      this.ivImageView = null;
      this.layoutPhoneView.setOnClickListener(null);
      this.layoutPhoneView = null;
      this.layoutClearView.setOnClickListener(null);
      this.layoutClearView = null;
      this.layoutPasswordView.setOnClickListener(null);
      this.layoutPasswordView = null;
      this.btnLogoffView.setOnClickListener(null);
      this.btnLogoffView = null;
      this.layoutMessagePushView.setOnClickListener(null);
      this.layoutMessagePushView = null;
      this.layoutGesturePasswordView.setOnClickListener(null);
      this.layoutGesturePasswordView = null;
      this.layoutUserAgreementView.setOnClickListener(null);
      this.layoutUserAgreementView = null;
      this.layoutAboutView.setOnClickListener(null);
      this.layoutAboutView = null;
      this.btnLogoutView.setOnClickListener(null);
      this.btnLogoutView = null;
      this.layoutUserConcealView.setOnClickListener(null);
      this.layoutUserConcealView = null;
      return;
    } 
    // Reached only when target is already null, that is, on a second unbind call.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
