/*
 * Holds the screenshot list of a report form and shows it as a RecyclerView grid. Photos enter
 * through addPhotos, which respects the cap, and leave through each cell's delete mark; both paths
 * refresh the whole grid. getRemainingCount tells the caller how many more can be picked, and
 * getUploadedPath joins the stored photo URLs into one string.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ReportPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报截图网格
 * Up to MAX_COUNT uploaded screenshots, each with a delete mark, followed by an add cell while
 * there is room; the add cell runs onAddClick.
 */
public class ReportPhotoAdapter extends RecyclerView.Adapter<ReportPhotoAdapter.ViewHolder> {

    /**
     * Cap on stored photos; with 4 stored, the add cell disappears.
     */
    public static final int MAX_COUNT = 4;

    public final Activity activity;
    public final Runnable onAddClick;
    /**
     * Changed by addPhotos and by the delete handlers; being public, it can also be read directly
     * by the screen.
     */
    public final List<ReportPhoto> photos = new ArrayList<>();

    public ReportPhotoAdapter(Activity activity, Runnable onAddClick) {
        this.activity = activity;
        this.onAddClick = onAddClick;
    }

    /**
     * For example, 1 stored photo leaves room for 3, and a full grid gives 0.
     */
    public int getRemainingCount() {
        return MAX_COUNT - photos.size();
    }

    /**
     * Adds as many as there is room for; the rest are dropped.
     */
    public void addPhotos(List<ReportPhoto> added) {
        // The cap is checked for each photo separately, so with 3 stored and 2 added only the
        // first added one is kept.
        for (ReportPhoto photo : added) {
            if (photos.size() < MAX_COUNT) {
                photos.add(photo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The uploaded object keys joined with ",", or "" when there are none.
     */
    public String getUploadedPath() {
        StringBuilder sb = new StringBuilder();
        for (ReportPhoto photo : photos) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(photo.getUrl());
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell while below the cap: 2 photos give 3 cells, while 4
        // photos give 4.
        return photos.size() < MAX_COUNT ? photos.size() + 1 : photos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_with_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any position past the stored photos is the add cell, which hides the delete mark and
        // shows the add image.
        if (position >= photos.size()) {
            holder.delete.setVisibility(View.INVISIBLE);
            holder.picture.setImageResource(R.mipmap.add_image);
            holder.picture.setOnClickListener(v -> {
                if (onAddClick != null) {
                    onAddClick.run();
                }
            });
            return;
        }
        ReportPhoto photo = photos.get(position);
        holder.delete.setVisibility(View.VISIBLE);
        Glide.with(activity).load(photo.getPath()).into(holder.picture);
        // Clears an add-cell click listener that may remain on a recycled holder, so tapping a
        // photo cell does nothing.
        holder.picture.setOnClickListener(null);
        holder.delete.setOnClickListener(v -> {
            // The photo is looked up again at click time because earlier deletions shift
            // positions; if the photo is already gone, the tap does nothing.
            int index = photos.indexOf(photo);
            if (index >= 0) {
                photos.remove(index);
                notifyDataSetChanged();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView picture;
        public final ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_itme_picture);
            delete = itemView.findViewById(R.id.iv_itme_delete);
        }
    }
}
