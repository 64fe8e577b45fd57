/*
 * Binds SendRedpacketActivity's eight view fields from the inflated layout and sends clicks on the
 * send button and the back label to its onClick. The send button gets both a field and a listener.
 * The back label gets only a listener, so its view is kept solely here for later detaching. unbind
 * clears the fields and listeners and fails if it is called twice.
 */
package com.jalranor.yueke.message.chat.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class SendRedpacketActivity_ViewBinding implements Unbinder {
  public SendRedpacketActivity target;

  public View viewBtnSend;

  public View viewTvBack;

  /**
   * The lookups run in a fixed order, and the first missing or mistyped id throws. A partly bound
   * activity is then left with the fields that were set before that lookup.
   */
  public SendRedpacketActivity_ViewBinding(final SendRedpacketActivity target, View source) {
    this.target = target;

    View view;
    target.mLlView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'mLlView'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mTvUnits = Utils.findRequiredViewAsType(source, R.id.tv_units, "field 'mTvUnits'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    // The label names both the field and the method because this single view backs the mBtnSend
    // field and the onClick listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onClick'");
    target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No cast is done here because the activity has no field for tv_back. The view is needed only
    // as the owner of the listener.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    viewTvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SendRedpacketActivity target = this.target;
    // Setting target to null marks the binding as spent, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlView = null;
    target.mTvTitle = null;
    target.mTvType = null;
    target.mEtMoney = null;
    target.mTvUnits = null;
    target.mEtContent = null;
    target.mTvMoney = null;
    target.mBtnSend = null;

    // Both stored views keep their listeners until this point. Nulling the listeners stops either
    // view from calling back into a released activity.
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
