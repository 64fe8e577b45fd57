/*
 * Fills the avatar, nickname, option text and type icon fields of a BlacklistAdapter row holder
 * from its item view, failing at once if an id is missing or its view is not of the expected
 * class. unbind nulls those four fields and clears target, so it may run only once; a second call
 * throws.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.R;

public class BlacklistAdapter$ViewHolder_ViewBinding implements Unbinder {
  public BlacklistAdapter.ViewHolder target;

  public BlacklistAdapter$ViewHolder_ViewBinding(BlacklistAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RoundedImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mOption = Utils.findRequiredViewAsType(source, R.id.option, "field 'mOption'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mType'", ImageView.class);
  }

  @Override
  public void unbind() {
    BlacklistAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNickName = null;
    target.mOption = null;
    target.mType = null;
  }
}
