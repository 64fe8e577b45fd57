/*
 * Fills the three image fields of an AlbumSetAdapter row holder from its item view, failing at
 * once if an id is missing or has the wrong type. unbind nulls them again and may run only once,
 * because a second call finds target null and throws.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class AlbumSetAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AlbumSetAdapter.ViewHolder target;

  public AlbumSetAdapter$ViewHolder_ViewBinding(AlbumSetAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mIvRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'mIvRed'", ImageView.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlbumSetAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mIvRed = null;
    target.mVideo = null;
  }
}
