/*
 * Connects a ReportActivity to its inflated views. The constructor looks up each view by id inside
 * source, casts it into the matching public field of the activity, and routes taps on the image at
 * 2131296685 and on btn_right to onViewClicked through ButterKnife's DebouncingOnClickListener.
 * The two clickable views are also kept here so unbind can detach their listeners after it nulls
 * every bound field on the activity.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class ReportActivity_ViewBinding implements Unbinder {
  public ReportActivity target;

  public View viewIvImage;

  public View viewBtnRight;

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw with the quoted description when the id is absent or the view has
    // another type, so a layout mismatch fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, 2131296685, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, 2131296685, "field 'ivImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, 2131297474, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, com.jalranor.yueke.R.id.btn_right, "field 'btnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.etInputMessage = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.et_input_message, "field 'etInputMessage'", EditText.class);
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of releasing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivImage = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.rvList = null;
    target.etInputMessage = null;

    // Listeners are removed so the views no longer call into the released activity.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
