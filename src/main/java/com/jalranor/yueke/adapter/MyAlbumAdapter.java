/*
 * Shows up to 16 album photos in a four-column grid of square cells and lets the user reorder them
 * by dragging. setData replaces the shared photos list and appendPhotos extends it, both stopping
 * at 16 entries, and getGridHeight turns that count into the pixel height the grid needs. When an
 * ItemTouchHelper is set, a long press on a tagged cell starts a drag, onItemMoved reorders photos
 * and reports the new order through OnPhotoActionListener, and a tap reports the tapped photo's
 * current index. ViewHolder.bind picks the badge, mask and label for each photo from its show,
 * review, burn and type flags.
 */
package com.jalranor.yueke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.PhotoInfo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.adapter.OnItemEventListener;

import app.util.ScreenUtils2;

import app.ui.ItemSpacingDecoration;
import app.ui.RoundedCorners;

import listener.OnViewClickListener;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

//拖拽
public class MyAlbumAdapter extends RecyclerView.Adapter<MyAlbumAdapter.ViewHolder> implements OnItemEventListener {


    /**
     * Side of each square cell in pixels, fixed at construction; every ViewHolder sizes its cell
     * to it and getGridHeight adds one per row.
     */
    public final int itemSize;
    /**
     * One Glide option set reused by every load: placeholder while loading, error image on
     * failure, rounded corners, and disk caching of both source and transformed data.
     */
    public final RequestOptions requestOptions;
    public Context context;
    public OnPhotoActionListener callback;
    /**
     * setData and appendPhotos keep this at 16 entries or fewer; the listener callbacks and
     * getPhotoList receive this same list object.
     */
    public ArrayList<PhotoInfo> photos = new ArrayList<>(16);

    //1：隐藏的照片显示审核失败标记；0：显示已焚毁标记
    public int displayMode;

    public MyAlbumAdapter(Context context, OnPhotoActionListener callback) {
        this(context, callback, 0);
    }

    public MyAlbumAdapter(Context context, OnPhotoActionListener callback, int displayMode) {
        this.displayMode = displayMode;
        this.context = context;
        this.callback = callback;
        // Four cells share a row, so the left and right margins and three gaps are taken from the
        // screen width, the rest is split four ways, and 3 more come off. E.g. width 1080, margins
        // 30 and 30, gap 10: (1080 - 30 - 30 - 30) / 4 - 3 = 247 - 3 = 244 px.
        itemSize = (ScreenUtils2.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.album_margin_left) * 1
                - context.getResources().getDimensionPixelSize(R.dimen.album_margin_right) - ItemSpacingDecoration.leftSpacing * 3) / 4 - 3;
        requestOptions = RequestOptions.placeholderOf(R.mipmap.icon_tupian)
                .error(R.mipmap.icon_jzsb)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public void setLongClickListener(ItemTouchHelper longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Null until setLongClickListener is called; while null, long presses start no drag.
     */
    public ItemTouchHelper longClickListener;

    /**
     * Empties the grid and redraws it; the list object itself is kept.
     */
    public void clearPhotos() {
        photos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    /**
     * Adds both vertical margins, one itemSize per row of four, and one topSpacing between each
     * pair of rows. An empty list still counts as one row. E.g. 5 photos: n = 5 / 4 + 1 = 2, so h
     * = 2 * margin + 2 * itemSize + 1 * topSpacing.
     */
    public int getGridHeight() {
        int h = context.getResources().getDimensionPixelSize(R.dimen.album_margin_top_bottom) * 2;
        int n = 1;
        if (photos != null && !photos.isEmpty()) {
            n = photos.size() / 4 + (photos.size() % 4 > 0 ? 1 : 0);
        }
        h += itemSize * n;
        h += (n - 1) * ItemSpacingDecoration.topSpacing;
        return h;
    }

    /**
     * Keeps only the first 16 entries of photoList; a null list leaves the current photos in place
     * and triggers no redraw.
     */
    public void setData(List<PhotoInfo> photoList) {
        if (photoList == null) {
            return;
        }
        photos.clear();
        if (photoList.size() > 16) {
            for (int i = 0; i < 16; i++) {
                photos.add(photoList.get(i));
            }
        } else {
            photos.addAll(photoList);
        }
        notifyDataSetChanged();
    }

    /**
     * onPhotoClick receives the list and the tapped index; onPhotosChanged is called after each
     * drag step with the reordered list.
     */
    public interface OnPhotoActionListener {
        void onPhotoClick(ArrayList<PhotoInfo> photos, int current);

        void onPhotosChanged(List<PhotoInfo> photos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_my_album, parent, false);
        return new ViewHolder(view);
    }

    public ArrayList<PhotoInfo> getPhotoList() {
        return photos;
    }

    /**
     * Adds photos until the grid holds 16 and animates only the inserted range; photoList must be
     * non-null. E.g. 14 present and 5 offered: m = 2, so the first 2 are added and positions 14
     * and 15 are announced. With 16 already present nothing happens.
     */
    public void appendPhotos(List<PhotoInfo> photoList) {
        int c = photos.size();
        int m = 16 - c;
        if (c >= 16) {
            return;
        }
        int n = photoList.size();

        if (c + n <= 16) {
            photos.addAll(photoList);
            notifyItemRangeInserted(c, n);
        } else {
            for (int i = 0; i < m; i++) {
                photos.add(photoList.get(i));
            }
            notifyItemRangeInserted(c, m);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    /**
     * Runs for each step of a drag. The photo is removed first and then inserted at toPosition of
     * the shortened list, which leaves it exactly at toPosition: [A, B, C] moving 0 to 2 becomes
     * [B, C] and then [B, C, A]. callback is called without a null check, so it must be set.
     * Always returns true.
     */
    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        final PhotoInfo photo = photos.get(fromPosition);
        photos.remove(fromPosition);
        photos.add(toPosition, photo);
        notifyItemMoved(fromPosition, toPosition);
        callback.onPhotosChanged(photos);
        return true;
    }

    /**
     * Removes the item and animates the removal; unlike onItemMoved, the listener is not told.
     */
    @Override
    public void onItemChanged(int position) {
        photos.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Starts a drag of its holder only when a touch helper is set and the pressed view has a tag.
     * Returning false leaves the long click unconsumed.
     */
    public class ItemLongClickListener implements View.OnLongClickListener {
        public ViewHolder holder;

        public ItemLongClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null && v.getTag() != null) {
                longClickListener.startDrag(holder);
            }

            return false;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup.LayoutParams layoutParams;
        @BindView(R.id.photo)
        public ImageView mPhoto;
        @BindView(R.id.video)
        public ImageView mVideo;
        @BindView(R.id.mask)
        public ImageView mMask;
        @BindView(R.id.label)
        public TextView mLabel;
        @BindView(R.id.iv_type)
        public ImageView mType;

        /**
         * Photo last bound here. The click handler finds it with indexOf, so the reported index
         * follows later moves and is -1 once the photo has left the list.
         */
        public PhotoInfo photo;

        /**
         * Label size as inflated. bind restores it first, so the 0.97 shrink for
         * burn-after-reading red-packet cells does not build up on recycled holders.
         */
        private final float labelTextSize;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            labelTextSize = mLabel.getTextSize();
            layoutParams = itemView.getLayoutParams();
            // Every cell is forced to itemSize by itemSize; bind reapplies these params each time.
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            itemView.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (callback != null) {
                        int current = photos.indexOf(photo);
                        callback.onPhotoClick(photos, current);
                    }
                }
            });
            itemView.setOnLongClickListener(new ItemLongClickListener(this));
        }

        /**
         * Every path sets the label, video and type visibility and the mask image, so a recycled
         * holder keeps nothing from its previous photo.
         */
        public void bind(PhotoInfo photoInfo) {
            photo = photoInfo;
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

            itemView.setLayoutParams(layoutParams);

            int isShow = photo.getIsShow();
            int fire = photo.getFire();//1:阅后即焚
            int isLook = photo.getIsLook();//1:阅后即焚已销毁
            int type = photo.getType();//1:红包 非1:普通
            // A hidden photo shows a fixed image and no overlays; the audit-failed badge appears
            // only for review status 2 in displayMode 1, and nothing below runs.
            if (isShow == 0) {
                mLabel.setVisibility(View.GONE);
                mVideo.setVisibility(View.GONE);
                mType.setVisibility(View.GONE);
                mMask.setImageDrawable(null);
                Glide.with(context)
                        .asBitmap()
                        .load(Integer.valueOf(R.mipmap.icon_mgnr))
                        .apply(requestOptions)
                        .into(mPhoto);

                if (photo.getReviewStatus() == 2 && displayMode == 1) {
                    mType.setImageResource(R.mipmap.icon_audit_failed);
                    mType.setVisibility(View.VISIBLE);
                }
                return;
            }

            //审核状态：0：审核中，2：不通过
            switch (photo.getReviewStatus()) {
                case 0:
                    mType.setImageResource(R.mipmap.icon_audit_in_progress);
                    mType.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mType.setImageResource(R.mipmap.icon_audit_failed);
                    mType.setVisibility(View.VISIBLE);
                    break;
                // Any other review status shows the own-photo badge when mySelf is 1 and hides the
                // badge otherwise.
                default:
                    if (photo.getMySelf() == 1) {//mySelf :1:本人
                        mType.setImageResource(R.mipmap.icon_benren);
                        mType.setVisibility(View.VISIBLE);
                    } else {
                        mType.setVisibility(View.GONE);
                    }
            }

            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
            builder.load(photo.getImgNarrowUrl());
            builder.apply(requestOptions).into(mPhoto);

            // A photo counts as a video when its url ends in ".mp4" in any letter case; getUrl
            // must not return null here.
            boolean isVideo = photo.getUrl().toLowerCase().endsWith(".mp4");
            mVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // A destroyed photo in displayMode 0 gets only the burned label and mask and skips the
            // type checks; the review badge set above stays.
            if (isLook == 1 && displayMode == 0) {
                mLabel.setText("已焚毁");
                mLabel.setTextColor(Color.parseColor("#8F94A2"));
                mLabel.setVisibility(View.VISIBLE);
                mMask.setImageResource(R.mipmap.album_burn);
                return;
            }
            if (type == 1) { //红包 显示类型为红包
                if (fire == 1) {//这里显示为阅后即焚红包照片
                    mLabel.setText(String.format("阅后即焚的\n红包%s", isVideo ? "视频" : "照片"));
                    // Shrinks the two-line text to 97 percent of the size restored at the top of
                    // bind, e.g. 36 px becomes 34.92 px.
                    mLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabel.getTextSize() * 0.97f);
                } else {
                    mLabel.setText(String.format("红包%s", isVideo ? "视频" : "照片"));
                }
                mLabel.setTextColor(Color.parseColor("#B90E0E"));
                mLabel.setVisibility(View.VISIBLE);
                mMask.setImageResource(R.mipmap.album_red);
            } else { //非红包 显示类型为阅后即焚
                if (fire == 1) {
                    mLabel.setText(String.format("阅后即焚%s", isVideo ? "视频" : "照片"));
                    mLabel.setTextColor(Color.parseColor("#B90E0E"));
                    mLabel.setVisibility(View.VISIBLE);
                    mMask.setImageResource(R.mipmap.album_fire);
                } else {
                    // A plain photo gets no mask and no label.
                    mMask.setImageDrawable(null);
                    mLabel.setVisibility(View.GONE);
                }
            }

        }
    }
}
