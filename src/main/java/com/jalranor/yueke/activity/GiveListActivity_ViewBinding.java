/*
 * Connects GiveListActivity's views by id to its fields and routes back-arrow clicks to
 * onViewClicked; unbind later clears those references and the listener. The constructor throws if
 * a required view is missing or of the wrong type, and unbind may run only once, throwing
 * IllegalStateException on a second call.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class GiveListActivity_ViewBinding implements Unbinder {
  public GiveListActivity target;

  public View ivImageView;

  public GiveListActivity_ViewBinding(final GiveListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    // Kept so unbind can remove the click listener after the target's fields are nulled.
    ivImageView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap finishes
    // the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rlGiveList = Utils.findRequiredViewAsType(source, R.id.rl_give_list, "field 'rlGiveList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GiveListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.txtTitle = null;
    target.rlGiveList = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
