/*
 * Binds the code and time text views of an invitation-code row onto its holder by resource id and
 * clears them on unbind.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class InvitationCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public InvitationCodeAdapter.ViewHolder target;

  public InvitationCodeAdapter$ViewHolder_ViewBinding(InvitationCodeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'mTvInvitationCode'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitationCodeAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is already null at that point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInvitationCode = null;
    target.mTvTime = null;
  }
}
