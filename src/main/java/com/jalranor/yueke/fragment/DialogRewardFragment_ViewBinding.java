/*
 * Fills DialogRewardFragment's reward list field from the inflated view, throwing if that view is
 * missing, and unbind sets the field back to null.
 */
package com.jalranor.yueke.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class DialogRewardFragment_ViewBinding implements Unbinder {
  public DialogRewardFragment target;

  public DialogRewardFragment_ViewBinding(DialogRewardFragment target, View source) {
    this.target = target;

    target.rcvDialogRewardList = Utils.findRequiredViewAsType(source, R.id.rcv_dialog_reward_list, "field 'rcvDialogRewardList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DialogRewardFragment target = this.target;
    // Because target is cleared on the first unbind, calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvDialogRewardList = null;
  }
}
