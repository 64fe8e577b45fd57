/*
 * Connects MessagePushActivity to its layout. It looks up each view by id in the given root,
 * stores it in the matching activity field, and routes clicks on the back image and the right
 * button to onViewClicked. unbind undoes this by clearing the fields and click listeners, and it
 * may run only once.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.SwitchItem;

public class MessagePushActivity_ViewBinding implements Unbinder {
  public MessagePushActivity target;
  public View ivImageView;
  public View btnRightView;

  /**
   * target receives the views; source is the root view the ids are looked up in.
   */
  public MessagePushActivity_ViewBinding(final MessagePushActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing, so a layout
    // without it fails here instead of later.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mLayoutRevenueAlert = Utils.findRequiredViewAsType(source, R.id.layout_revenue_alert, "field 'mLayoutRevenueAlert'", SwitchItem.class);
    target.mLayoutViewApplication = Utils.findRequiredViewAsType(source, R.id.layout_view_application, "field 'mLayoutViewApplication'", SwitchItem.class);
    target.mLayoutBroadcast = Utils.findRequiredViewAsType(source, R.id.layout_broadcast, "field 'mLayoutBroadcast'", SwitchItem.class);
    target.mLayoutConnectMic = Utils.findRequiredViewAsType(source, R.id.layout_connect_mic, "field 'mLayoutConnectMic'", SwitchItem.class);
    target.mLayoutAppraiseNotice = Utils.findRequiredViewAsType(source, R.id.layout_appraise_notice, "field 'mLayoutAppraiseNotice'", SwitchItem.class);
    target.mLayoutForest = Utils.findRequiredViewAsType(source, R.id.layout_forest, "field 'mLayoutForest'", SwitchItem.class);
    target.mLayoutAccount = Utils.findRequiredViewAsType(source, R.id.layout_account, "field 'mLayoutAccount'", SwitchItem.class);
    target.mLayoutLike = Utils.findRequiredViewAsType(source, R.id.layout_like, "field 'mLayoutLike'", SwitchItem.class);
    target.mLayoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'mLayoutComment'", SwitchItem.class);
    target.mLayoutSignUp = Utils.findRequiredViewAsType(source, R.id.layout_sign_up, "field 'mLayoutSignUp'", SwitchItem.class);
    // The right button has no field, only a click handler, so it is kept only in btnRightView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onViewClicked'");
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessagePushActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mLayoutRevenueAlert = null;
    target.mLayoutViewApplication = null;
    target.mLayoutBroadcast = null;
    target.mLayoutConnectMic = null;
    target.mLayoutAppraiseNotice = null;
    target.mLayoutForest = null;
    target.mLayoutAccount = null;
    target.mLayoutLike = null;
    target.mLayoutComment = null;
    target.mLayoutSignUp = null;

    // Removing the listeners drops their references to the old target, before the view references
    // are cleared.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
