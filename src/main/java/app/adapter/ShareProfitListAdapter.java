/*
 * Binds share-profit rows: the avatar through Glide, showing icon_jzsb2 while loading and
 * icon_jzsb on failure, plus the nickname, createTime and rewardAmount.
 */
package app.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.respond.ShareProfitListBean;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public final class ShareProfitListAdapter extends BaseQuickAdapter<ShareProfitListBean.ShareListBean, BaseViewHolder> {
    /**
     * The layout given must contain iv_icon, tv_name, tv_item and tv_price.
     */
    public ShareProfitListAdapter(int i) {
        super(i);
    }
    @Override
    public void convert(BaseViewHolder helper, ShareProfitListBean.ShareListBean item) {
        Glide.with(mContext).load(item.avatar)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_jzsb2))
                .apply(RequestOptions.errorOf(R.mipmap.icon_jzsb))
                .into((ImageView) helper.getView(R.id.iv_icon));

        helper.setText(R.id.tv_name, item.nickname);
        helper.setText(R.id.tv_item, item.createTime);
        helper.setText(R.id.tv_price, item.rewardAmount);

    }
}
