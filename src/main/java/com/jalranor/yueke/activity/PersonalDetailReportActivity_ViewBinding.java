/*
 * Binds the report screen's views. The constructor finds each required view in the source view,
 * casts it and stores it in the activity's fields. It also attaches debounced click listeners to
 * the back image and the submit button, and both forward to onViewClicked. unbind clears those
 * fields and listeners, and it may run only once.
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
import com.jalranor.yueke.widget.SingleSelectView;

public class PersonalDetailReportActivity_ViewBinding implements Unbinder {
  public PersonalDetailReportActivity target;

  public View viewImage;

  public View viewSubmit;

  public PersonalDetailReportActivity_ViewBinding(final PersonalDetailReportActivity target,
      View source) {
    this.target = target;

    View view;
    // The toolbar id comes from the picture library's R, which is imported above. Every other id
    // uses the app's fully qualified R.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view is looked up once as a plain View so it can take a listener, then cast for the
    // typed field. A missing view or wrong type throws, and the message names the field.
    view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, com.jalranor.yueke.R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewImage = view;
    // The debouncing listener suppresses rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mSelectorView = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.selector_view, "field 'mSelectorView'", SingleSelectView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEtInputMessage = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.et_input_message, "field 'mEtInputMessage'", EditText.class);
    // The submit button gets a listener but no field in the activity.
    view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.tv_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalDetailReportActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mTvHint = null;
    target.mSelectorView = null;
    target.mRecycler = null;
    target.mEtInputMessage = null;

    // Removing the listeners drops the anonymous classes, which still reference the activity.
    viewImage.setOnClickListener(null);
    viewImage = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
