package app.adapter;

import android.app.Activity;
import android.widget.ImageView;

import b4.b_2;
import b4.c_2;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.LikeListBean;

import java.util.List;

public class LikeListAdapter extends b_2<LikeListBean, c_2> {


    public Activity activity;

    public LikeListAdapter(Activity activity, int layoutResId, List<LikeListBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }


    @Override
    public void a(c_2 helper, LikeListBean item) {
        ImageView ivItemfourUserIcoin = helper.a(R.id.iv_itemfour_userIcoin);
        // Only the avatar is bound per row. The activity passed in is used only for this image
        // load.
        z2.b_2.a(activity).a(item.getAvatar()).a(v3.f_2.e(R.mipmap.icon_mrtx)).a(v3.f_2.b(new m3.k_2())).a(ivItemfourUserIcoin);


    }
}
