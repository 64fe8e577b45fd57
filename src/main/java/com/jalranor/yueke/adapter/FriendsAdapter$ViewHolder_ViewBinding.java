/*
 * Finds the four views of a friend row by resource id, casts each to its expected type and stores
 * it on the given holder; unbind later clears those fields. Butterknife's findRequiredViewAsType
 * fails with an exception that names the field when a view is missing.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.CircleImageView;

public class FriendsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FriendsAdapter.ViewHolder target;

  public FriendsAdapter$ViewHolder_ViewBinding(FriendsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mRegisterTime = Utils.findRequiredViewAsType(source, R.id.register_time, "field 'mRegisterTime'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendsAdapter.ViewHolder target = this.target;
    // Unbinding is one-shot: target is nulled right after this check, so a second call throws
    // instead of touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNickName = null;
    target.mRegisterTime = null;
    target.mStatus = null;
  }
}
