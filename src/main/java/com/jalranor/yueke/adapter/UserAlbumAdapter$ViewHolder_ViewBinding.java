/*
 * Fills the four view fields of a UserAlbumAdapter$ViewHolder by id, and unbind nulls them again;
 * a second unbind throws.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class UserAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  public UserAlbumAdapter$ViewHolder target;

  public UserAlbumAdapter$ViewHolder_ViewBinding(UserAlbumAdapter$ViewHolder target,
      View source) {
    this.target = target;

    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
    // mMask is declared as a plain View, so it is fetched without a type cast.
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", ImageView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    UserAlbumAdapter$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoto = null;
    target.mMask = null;
    target.mVideo = null;
    target.mLabel = null;
  }
}
