/*
 * ButterKnife binding for PublishAppointmentActivity. The constructor puts fourteen required views
 * from source into the activity's fields and gives five of them a debounced click listener. Each
 * listener passes the clicked view to onViewClicked, so the activity can branch on its id. unbind
 * clears those fields and removes the five listeners, and it may run only once.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.EditTextWithScrollView;
import com.jalranor.yueke.widget.SwitchView;

public class PublishAppointmentActivity_ViewBinding implements Unbinder {
  public PublishAppointmentActivity activity;

  /**
   * The five clickable views are kept apart from the activity's fields so unbind can remove their
   * listeners after the activity reference is dropped.
   */
  public View ivImageView;

  public View tvPublishCityView;

  public View tvPublishDateView;

  public View tvPublishTimeView;

  public View btPublishSureView;

  public PublishAppointmentActivity_ViewBinding(final PublishAppointmentActivity activity,
      View source) {
    // The activity parameter is final because the listener classes below capture it. A missing id
    // or a wrong view type throws during binding, naming the quoted field in the message.
    this.activity = activity;

    View view;
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.ic_toolbar, "field 'toolbar'", Toolbar.class);
    // The back image and the city, date, time and confirm views share one handler; its View
    // argument tells them apart.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    activity.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvPublishTitle = Utils.findRequiredViewAsType(source, R.id.tv_publish_title, "field 'tvPublishTitle'", TextView.class);
    activity.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_publish_city, "field 'tvPublishCity' and method 'onViewClicked'");
    activity.tvPublishCity = Utils.castView(view, R.id.tv_publish_city, "field 'tvPublishCity'", TextView.class);
    tvPublishCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_date, "field 'tvPublishDate' and method 'onViewClicked'");
    activity.tvPublishDate = Utils.castView(view, R.id.tv_publish_date, "field 'tvPublishDate'", TextView.class);
    tvPublishDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_time, "field 'tvPublishTime' and method 'onViewClicked'");
    activity.tvPublishTime = Utils.castView(view, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    tvPublishTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvPublishTitleInstructionTip = Utils.findRequiredViewAsType(source, R.id.tv_publish_title_instruction_tip, "field 'tvPublishTitleInstructionTip'", TextView.class);
    activity.etPublishInstruction = Utils.findRequiredViewAsType(source, R.id.et_publish_instruction, "field 'etPublishInstruction'", EditTextWithScrollView.class);
    activity.rcvPublishPhotos = Utils.findRequiredViewAsType(source, R.id.rcv_publish_photos, "field 'rcvPublishPhotos'", RecyclerView.class);
    activity.tvPublilshCostTips = Utils.findRequiredViewAsType(source, R.id.tv_publilsh_cost_tips, "field 'tvPublilshCostTips'", TextView.class);
    activity.svPublishHide = Utils.findRequiredViewAsType(source, R.id.sv_publish_hide, "field 'svPublishHide'", SwitchView.class);
    activity.svPublishForbid = Utils.findRequiredViewAsType(source, R.id.sv_publish_forbid, "field 'svPublishForbid'", SwitchView.class);
    // The id tv_publilsh_sure is cast to Button, so the layout must hold a Button, or a subclass
    // of it, under that id.
    view = Utils.findRequiredView(source, R.id.tv_publilsh_sure, "field 'btPublilshSure' and method 'onViewClicked'");
    activity.btPublilshSure = Utils.castView(view, R.id.tv_publilsh_sure, "field 'btPublilshSure'", Button.class);
    btPublishSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishAppointmentActivity target = activity;
    // Calling unbind twice throws. Clearing activity first is what makes this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulling the fields lets the views be released even while the activity object is still alive.
    target.toolbar = null;
    target.ivImage = null;
    target.tvPublishTitle = null;
    target.txtTitle = null;
    target.tvPublishCity = null;
    target.tvPublishDate = null;
    target.tvPublishTime = null;
    target.tvPublishTitleInstructionTip = null;
    target.etPublishInstruction = null;
    target.rcvPublishPhotos = null;
    target.tvPublilshCostTips = null;
    target.svPublishHide = null;
    target.svPublishForbid = null;
    target.btPublilshSure = null;

    // Each listener captured the activity, so removing it cuts the last link from these views back
    // to the activity.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    tvPublishCityView.setOnClickListener(null);
    tvPublishCityView = null;
    tvPublishDateView.setOnClickListener(null);
    tvPublishDateView = null;
    tvPublishTimeView.setOnClickListener(null);
    tvPublishTimeView = null;
    btPublishSureView.setOnClickListener(null);
    btPublishSureView = null;
  }
}
