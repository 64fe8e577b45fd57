/*
 * Connects GradeRuleActivity's title and list views by id and routes back-image clicks to
 * onViewClicked; the constructor throws if either required view is missing or of the wrong type.
 * unbind nulls those fields, removes the click listener, and throws IllegalStateException on a
 * repeated call.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class GradeRuleActivity_ViewBinding implements Unbinder {
  public GradeRuleActivity target;

  /**
   * The back image has no activity field, so this reference lets unbind detach its listener.
   */
  public View backView;

  public GradeRuleActivity_ViewBinding(final GradeRuleActivity target, View source) {
    this.target = target;

    View view;
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GradeRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.mRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
