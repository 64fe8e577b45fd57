/*
 * Wires RegisterActivity's views: the constructor looks up each required view in source, stores it
 * in the matching target field, and gives the clickable ones a DebouncingOnClickListener that
 * forwards to onViewClicked. The six clickable views are also kept in their own fields so that
 * unbind can detach their listeners. unbind clears all ten target fields and every listener, and a
 * second call throws.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  public View fetchCodeView;

  public View eyesView;

  public View nextView;

  public View backView;

  public View qqView;

  public View wxView;

  /**
   * Utils.findRequiredView throws if an id is missing from source, and castView throws if the view
   * is not of the expected class. The description strings appear only in those error messages.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fetch_code, "field 'mFetchCode' and method 'onViewClicked'");
    target.mFetchCode = Utils.castView(view, R.id.fetch_code, "field 'mFetchCode'", TextView.class);
    fetchCodeView = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mTvRegisterProtocol = Utils.findRequiredViewAsType(source, R.id.tv_registerProtocol, "field 'mTvRegisterProtocol'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_eyes, "field 'mIvEyes' and method 'onViewClicked'");
    target.mIvEyes = Utils.castView(view, R.id.iv_eyes, "field 'mIvEyes'", ImageView.class);
    eyesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'mBtText' and method 'onViewClicked'");
    target.mBtText = Utils.castView(view, R.id.next, "field 'mBtText'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This id binds no field. The view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, 2131296685, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onViewClicked'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wx, "method 'onViewClicked'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target is nulled by the first call, so a second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mVerificationCode = null;
    target.mFetchCode = null;
    target.mPassword = null;
    target.mTvRegisterProtocol = null;
    target.scrollView = null;
    target.layout = null;
    target.mLlContent = null;
    target.mIvEyes = null;
    target.mBtText = null;

    // Detaching the listeners drops their anonymous classes, which hold target.
    fetchCodeView.setOnClickListener(null);
    fetchCodeView = null;
    eyesView.setOnClickListener(null);
    eyesView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wxView.setOnClickListener(null);
    wxView = null;
  }
}
