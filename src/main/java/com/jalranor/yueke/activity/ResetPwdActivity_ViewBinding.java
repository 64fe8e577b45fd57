/*
 * Binds a ResetPwdActivity to its views. The constructor finds each view by id in source and
 * assigns it to the activity's fields. For the four clickable views (fetch code, eye icon, reset
 * button and the view at 2131296685) it installs a DebouncingOnClickListener that forwards to
 * onViewClicked. The reset button and the 2131296685 view are kept only in this binder, not on the
 * activity, so unbind can still detach their listeners after it clears the activity's fields.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  public ResetPwdActivity target;

  public View viewFetchCode;

  public View viewIvEyes;

  public View viewBtnReset;

  public View viewBack;

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw with the quoted description when the layout lacks the id or the
    // view has another type.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fetch_code, "field 'mFetchCode' and method 'onViewClicked'");
    target.mFetchCode = Utils.castView(view, R.id.fetch_code, "field 'mFetchCode'", TextView.class);
    viewFetchCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_eyes, "field 'mIvEyes' and method 'onViewClicked'");
    target.mIvEyes = Utils.castView(view, R.id.iv_eyes, "field 'mIvEyes'", ImageView.class);
    viewIvEyes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up only for its click; no field on the activity receives this view.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
    viewBtnReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296685, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mVerificationCode = null;
    target.mFetchCode = null;
    target.mPassword = null;
    target.scrollView = null;
    target.layout = null;
    target.mLlContent = null;
    target.mIvEyes = null;

    // All four listeners are removed so the views stop forwarding clicks to the released activity.
    viewFetchCode.setOnClickListener(null);
    viewFetchCode = null;
    viewIvEyes.setOnClickListener(null);
    viewIvEyes = null;
    viewBtnReset.setOnClickListener(null);
    viewBtnReset = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
