package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

/**
 * Binds LoginActivity's fields and click listeners (ButterKnife.bind finds this class by name).
 * The login button has no field; its reference is kept only so that unbind can detach it.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View viewFetchCode;

  public View viewLlWx;

  public View viewLogin;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'verificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fetch_code, "field 'mFetchCode' and method 'onViewClicked'");
    target.mFetchCode = Utils.castView(view, R.id.fetch_code, "field 'mFetchCode'", TextView.class);
    viewFetchCode = view;
    view.setOnClickListener(click);
    target.mTvLoginProtocol = Utils.findRequiredViewAsType(source, R.id.tv_loginProtocol, "field 'mTvLoginProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wx, "field 'mLlWx' and method 'onViewClicked'");
    target.mLlWx = Utils.castView(view, R.id.ll_wx, "field 'mLlWx'", LinearLayout.class);
    viewLlWx = view;
    view.setOnClickListener(click);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.verificationCode = null;
    target.mFetchCode = null;
    target.mTvLoginProtocol = null;
    target.mLlWx = null;
    target.mLlContent = null;
    target.layout = null;
    target.scrollView = null;

    viewFetchCode.setOnClickListener(null);
    viewFetchCode = null;
    viewLlWx.setOnClickListener(null);
    viewLlWx = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
