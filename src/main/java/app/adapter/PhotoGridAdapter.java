/*
 * Lays out photos in a three-column grid of square cells sized from a given width. Real photos get
 * a delete badge; the placeholder entry gets an add-image tile instead. Delete taps and cell taps
 * go to an optional PhotoActionListener, with the cell's current position for cell taps; the
 * adapter never adds or removes items itself.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.luck.picture.lib.tools.ScreenUtils;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import app.ui.RoundedCorners;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PhotoGridAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {


    public Context context;

    /**
     * Cell edge in pixels is a third of mWidth minus 6dp; with mWidth 1080 at density 3 that gives
     * 360 minus about 18, or roughly 342.
     */
    public final int itemSize;

    public PhotoGridAdapter(Context context, int layoutResId, List<PhotoInfo> data, int mWidth) {
        super(layoutResId, data);
        new ArrayList<>();
        this.context = context;
        itemSize = mWidth / 3 - ScreenUtils.dip2px(context, 6.0f);
    }


    public interface PhotoActionListener {
        void onDelete(PhotoInfo photoInfo);

        void onItemClick(PhotoInfo photoInfo, int position);
    }

    public PhotoActionListener listener;


    public PhotoGridAdapter setListener(PhotoActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void convert(BaseViewHolder helper, final PhotoInfo photo) {
        ImageView ivItemPicture = helper.getView(R.id.iv_itme_picture);
        ImageView ivItemDelete = helper.getView(R.id.iv_itme_delete);
        // The cast requires the picture view's parent to be a RelativeLayout; giving the same
        // value to width and height keeps cells square.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivItemPicture.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;

        //添加图片的占位项
        if (photo.getHost() == "add") {
            // INVISIBLE keeps the badge's space in the layout; both branches set visibility
            // because cells are recycled.
            ivItemDelete.setVisibility(View.INVISIBLE);
            Glide.with(context).load(R.mipmap.add_image).into(ivItemPicture);
        } else {
            ivItemDelete.setVisibility(View.VISIBLE);
            // The full image address is the host followed by the relative url.
            Glide.with(context)
                    .load(photo.getHost() + photo.getUrl())
                    .apply(RequestOptions.errorOf(R.mipmap.icon_jzsb))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                    .into(ivItemPicture);
        }


        ivItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(photo);
                }
            }
        });
        ivItemPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, so it reflects any moves made
                    // since the cell was bound.
                    listener.onItemClick(photo, helper.getAdapterPosition());
                }
            }
        });

    }


}
