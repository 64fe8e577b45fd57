/*
 * Shows each liker as a circular avatar, with a default avatar as the placeholder while the image
 * loads. Only the avatar is bound, and the activity serves only as the context Glide loads with.
 */
package app.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.LikeListBean;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class LikeListAdapter extends BaseQuickAdapter<LikeListBean, BaseViewHolder> {


    public Activity activity;

    public LikeListAdapter(Activity activity, int layoutResId, List<LikeListBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }


    @Override
    public void convert(BaseViewHolder helper, LikeListBean item) {
        ImageView ivItemfourUserIcoin = helper.getView(R.id.iv_itemfour_userIcoin);
        // Glide ties this request to the activity's lifecycle, so the load stops once the activity
        // is destroyed.
        Glide.with(activity).load(item.getAvatar()).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivItemfourUserIcoin);


    }
}
