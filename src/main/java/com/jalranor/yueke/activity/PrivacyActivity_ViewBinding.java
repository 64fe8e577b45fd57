/*
 * ButterKnife binding for PrivacyActivity. The constructor finds each required view in source,
 * casts it and stores it in the activity, then routes clicks on the back image to onViewClicked.
 * unbind undoes this, and it may run only once.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.SingleSelectView;
import com.jalranor.yueke.widget.SwitchItem;

public class PrivacyActivity_ViewBinding implements Unbinder {
  public PrivacyActivity activity;

  /**
   * Kept so unbind can remove the click listener after the activity reference is cleared.
   */
  public View ivImageView;

  /**
   * findRequiredView and castView throw when an id is missing or the view has the wrong type, and
   * the quoted description goes into the error message.
   */
  public PrivacyActivity_ViewBinding(PrivacyActivity activity, View source) {
    this.activity = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    activity.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });
    activity.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    activity.mPersonalSelect = Utils.findRequiredViewAsType(source, R.id.personal_select, "field 'mPersonalSelect'", SingleSelectView.class);
    activity.mTbHideDistance = Utils.findRequiredViewAsType(source, R.id.tb_hide_distance, "field 'mTbHideDistance'", SwitchItem.class);
    activity.mHideAccountTip = Utils.findRequiredViewAsType(source, R.id.hide_account_tip, "field 'mHideAccountTip'", TextView.class);
    activity.mTbHideAccount = Utils.findRequiredViewAsType(source, R.id.tb_hide_account, "field 'mTbHideAccount'", SwitchItem.class);
    activity.mTitle = Utils.findRequiredView(source, R.id.block_title_verify_video, "field 'mTitle'");
    activity.mTbHideVerifyVideo = Utils.findRequiredViewAsType(source, R.id.tb_hide_verify_video, "field 'mTbHideVerifyVideo'", SwitchItem.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = activity;
    // A second unbind throws. Clearing the activity reference before anything else is what makes
    // this check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mPersonalSelect = null;
    target.mTbHideDistance = null;
    target.mHideAccountTip = null;
    target.mTbHideAccount = null;
    target.mTitle = null;
    target.mTbHideVerifyVideo = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
