/*
 * Shows a photo album as a grid of equal square cells in a RecyclerView and lets the user choose a
 * photo by tapping a cell's marker. The adapter sizes each cell once from the screen width and
 * loads every image with shared Glide options. It tracks the choice both in selectedPhoto and in
 * each PhotoInfo's type, where 1 means chosen. bind rebuilds the marker and selectedPhoto from the
 * data, while the marker listener changes the data and asks for the old cell to be bound again.
 */
package com.jalranor.yueke.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.PhotoInfo;

import app.ui.ItemSpacingDecoration;
import app.ui.RoundedCorners;
import app.util.ScreenUtils2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

public class AlbumSetAdapter extends RecyclerView.Adapter<AlbumSetAdapter.ViewHolder> {
    public Context context;

    public ArrayList<PhotoInfo> photos;
    public PhotoInfo selectedPhoto;
    public RecyclerView recyclerView;

    /**
     * Four cells fit across: the width minus both album margins minus four spacings, divided by 4
     * with integer truncation. For example, a 1080 px width, 30 px margins and 10 px spacing give
     * (1080-30-30-40)/4 = 245 px.
     */
    public final int itemSize;
    public final RequestOptions requestOptions;

    public AlbumSetAdapter(Context context, ArrayList<PhotoInfo> photos, RecyclerView recyclerView){
        this.context    = context;
        this.photos     = photos;
        this.recyclerView   = recyclerView;
        itemSize        = (ScreenUtils2.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.album_margin_left)
                - context.getResources().getDimensionPixelSize(R.dimen.album_margin_right)
                - ItemSpacingDecoration.leftSpacing*4) / 4;
        // Built once and reused for every load: a placeholder while loading, a fallback image on
        // error, corners rounded by RoundedCorners(4), and the ALL disk strategy so that both
        // source and transformed bitmaps are cached.
        requestOptions = RequestOptions.placeholderOf(R.mipmap.icon_tupian)
                .error(R.mipmap.icon_jzsb)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    /**
     * Returns the photo last chosen by a tap or last found chosen during bind; null until either
     * happens.
     */
    public PhotoInfo getSelectedPhoto() {
        return selectedPhoto;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_album_set, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)    public ImageView mIvPhoto;
        @BindView(R.id.iv_red)      public ImageView mIvRed;
        @BindView(R.id.video)       public ImageView mVideo;

        public PhotoInfo photo;

        public final ViewGroup.LayoutParams layoutParams;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Inflating with parent and attachToRoot false gives the item view layout params,
            // which are made square here once per holder so binding never has to resize the cell.
            layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            itemView.setLayoutParams(layoutParams);
            mIvRed.setOnClickListener(view -> {
                // Tapping the photo that is already chosen does nothing, so it cannot be unchosen
                // this way.
                if (photo.getType() == 1) {
                    return;
                }
                // The old choice is cleared in the data, and its cell is bound again wherever it is
                // (on screen, cached or off screen), before the new one is set. This keeps a single
                // chosen photo.
                if (selectedPhoto != null) {
                    selectedPhoto.setType(0);
                    int lastIndex = photos.indexOf(selectedPhoto);
                    notifyItemChanged(lastIndex);
                }
                // The tapped cell's icon is set directly on the clicked view instead of binding
                // this cell again.
                photo.setType(1);
                selectedPhoto = photo;
                ((ImageView)view).setImageResource(R.mipmap.btn_xuanzhong);
            });
        }

        public void bind(PhotoInfo photo) {
            this.photo = photo;
            if (this.photo.getIsShow() == 0) { // 占位对象,显示默认图片
                // Placeholders hide the video badge and skip the remote load, the marker update
                // and the selectedPhoto update.
                mVideo.setVisibility(View.GONE);
                Glide.with(context)
                        .asBitmap()
                        .load(R.mipmap.icon_mgnr)
                        .apply(requestOptions)
                        .into(mIvPhoto);
                return ;
            }

            Glide.with(context)
                    .asBitmap()
                    .load(this.photo.getImgNarrowUrl())
                    .apply(requestOptions)
                    .thumbnail(0.4f)
                    .into(mIvPhoto);

            if (this.photo.getType() == 1) {
                mIvRed.setImageResource(R.mipmap.btn_xuanzhong);
                // Binding a photo whose type is 1 makes it selectedPhoto, so the tap listener can
                // clear it later even if it was chosen in the data before any tap.
                selectedPhoto = this.photo;
            } else {
                mIvRed.setImageResource(R.mipmap.btn_weixuanz);
            }

            String url = this.photo.getUrl();
            // The video badge shows only when the url ends in .mp4, ignoring case. For example,
            // clip.MP4 shows it, while clip.mov or an empty url hides it.
            mVideo.setVisibility(!TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".mp4")
                    ? View.VISIBLE : View.GONE);
        }
    }
}
