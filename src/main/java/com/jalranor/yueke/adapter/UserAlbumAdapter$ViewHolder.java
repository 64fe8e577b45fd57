/*
 * Holds the photo, mask, video and label views of a user album cell. The constructor does not look
 * them up, so they stay null until a binding fills them.
 */
package com.jalranor.yueke.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalranor.yueke.R;

public class UserAlbumAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.photo)
    public ImageView mPhoto;
    @BindView(R.id.mask)
    public View mMask;
    @BindView(R.id.video)
    public ImageView mVideo;
    @BindView(R.id.label)
    public TextView mLabel;

    protected UserAlbumAdapter$ViewHolder(View itemView) {
        super(itemView);
    }
}
