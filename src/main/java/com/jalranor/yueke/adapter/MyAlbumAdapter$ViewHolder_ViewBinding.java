/*
 * Fills the five view fields of a MyAlbumAdapter.ViewHolder from its inflated cell and clears them
 * again. The constructor looks up each view by id and type in source, and unbind nulls the same
 * fields.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class MyAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MyAlbumAdapter.ViewHolder target;

  public MyAlbumAdapter$ViewHolder_ViewBinding(MyAlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", ImageView.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mMask'", ImageView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mType'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyAlbumAdapter.ViewHolder target = this.target;
    // unbind works only once: the first call drops target, so a second call fails here instead of
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoto = null;
    target.mVideo = null;
    target.mMask = null;
    target.mLabel = null;
    target.mType = null;
  }
}
