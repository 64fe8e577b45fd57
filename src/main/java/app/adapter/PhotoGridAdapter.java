package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import b4.b_2;
import b4.c_2;

import com.luck.picture.lib.tools.ScreenUtils;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import ui.RoundedCornersTransform;

public class PhotoGridAdapter extends b_2<PhotoInfo, c_2> {


    public Context context;

    public final int itemSize;

    public PhotoGridAdapter(Context context, int layoutResId, List<PhotoInfo> data, int mWidth) {
        super(layoutResId, data);
        new ArrayList<>();
        this.context = context;
        // Three columns with 6dp taken from each. For example, a 1080 px width at density 3 gives
        // 360 - 18 = 342 px per side.
        itemSize = mWidth / 3 - ScreenUtils.dip2px(context, 6.0f);
    }


    /**
     * onDelete comes from the delete icon. onItemClick comes from the picture, including the add
     * placeholder.
     */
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
    public void a(c_2 helper, final PhotoInfo photo) {
        ImageView ivItemPicture = helper.a(R.id.iv_itme_picture);
        ImageView ivItemDelete = helper.a(R.id.iv_itme_delete);
        // The cast requires the picture view to sit directly in a RelativeLayout, or binding
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivItemPicture.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;

        //添加图片的占位项
        if (photo.getHost() == "add") {
            // The add placeholder has no delete icon. INVISIBLE keeps the icon's space so every
            // cell lays out the same.
            ivItemDelete.setVisibility(View.INVISIBLE);
            z2.b_2.e(context).a(R.mipmap.add_image).a(ivItemPicture);
        } else {
            ivItemDelete.setVisibility(View.VISIBLE);
            z2.b_2.e(context)
                    .a(photo.getHost() + photo.getUrl())
                    .a(v3.f_2.d(R.mipmap.icon_jzsb))
                    .a(v3.f_2.b(new RoundedCornersTransform(4)))
                    .a(ivItemPicture);
        }


        ivItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is set.
                if (listener != null) {
                    listener.onDelete(photo);
                }
            }
        });
        ivItemPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it reflects moves made after binding.
                    listener.onItemClick(photo, helper.getAdapterPosition());
                }
            }
        });

    }


}
