package app.api.user;

import android.content.Context;
import android.widget.ImageView;

import com.jalranor.yueke.bean.respond.BannerListBean;
import com.youth.banner.loader.ImageLoader;

import z2.b_2;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Only banner entries are drawn; any other path object leaves the ImageView showing
        // whatever it had before.
        if (path instanceof BannerListBean.BannerDataListBean) {
            BannerListBean.BannerDataListBean data = (BannerListBean.BannerDataListBean) path;
            b_2.e(context)
                    .a(data.bannerUrl)
                    .a(imageView);

        }
    }

}
