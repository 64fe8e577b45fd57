/*
 * Displays banner entries by loading each item's bannerUrl into the given ImageView with Glide;
 * any path that is not a BannerListBean.BannerDataListBean is ignored, and the view is left
 * unchanged.
 */
package app.api.user;

import android.content.Context;
import android.widget.ImageView;

import com.jalranor.yueke.bean.respond.BannerListBean;
import com.youth.banner.loader.ImageLoader;

import com.bumptech.glide.Glide;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof BannerListBean.BannerDataListBean) {
            BannerListBean.BannerDataListBean data = (BannerListBean.BannerDataListBean) path;
            Glide.with(context)
                    .load(data.bannerUrl)
                    .into(imageView);

        }
    }

}
