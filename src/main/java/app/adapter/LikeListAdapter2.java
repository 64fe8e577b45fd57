/*
 * Lists the users who liked, each row with a rounded avatar and nickname, and hides the divider on
 * the last row. The adapter keeps its own reference to the list it hands the base adapter, and the
 * last-row test reads that list's size. The data must therefore be changed in place, not replaced
 * through the base adapter, for the divider to stay right.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.LikeListBean;

import java.util.ArrayList;

import app.ui.RoundedCorners;
import app.util.StringUtils;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class LikeListAdapter2 extends BaseQuickAdapter<LikeListBean, BaseViewHolder> {

    public Context context;
    public ArrayList<LikeListBean> likes;

    public LikeListAdapter2(Activity context, int layoutResId, ArrayList<LikeListBean>
            data) {
        super(layoutResId, data);
        this.context = context;
        likes = data;
    }

    @Override
    public void convert(BaseViewHolder helper, LikeListBean item) {
        ImageView iv_givelist_usericon = helper.getView(R.id.iv_givelist_usericon);
        TextView tv_givelist_username = helper.getView(R.id.tv_givelist_username);

        // With 5 entries, position 4 hides view_givelist_line and positions 0 to 3 show it. Both
        // branches set visibility because views are recycled.
        if (helper.getAdapterPosition() == likes.size() - 1) {
            helper.getView(R.id.view_givelist_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.view_givelist_line).setVisibility(View.VISIBLE);
        }
        // The avatar is loaded with icon_mrtx configured and corners rounded by
        // RoundedCorners(5).
        Glide.with(context).load(item.getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(iv_givelist_usericon);

        // Newlines are stripped so the nickname stays on one line.
        tv_givelist_username.setText(StringUtils.removeNewlines(item.getNickname()));
    }

}
