package app.adapter;

import android.widget.ImageView;

import b4.BaseQuickAdapter;
import b4.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.respond.ShareProfitListBean;

import v3.RequestOptions;
import z2.Glide;

/**
 * The caller's layout must contain iv_icon, tv_name, tv_item and tv_price. createTime and
 * rewardAmount are shown as given.
 */
public final class ShareProfitListAdapter extends BaseQuickAdapter<ShareProfitListBean.ShareListBean, BaseViewHolder> {
    public ShareProfitListAdapter(int i) {
        super(i);
    }
    @Override
    public void convert(BaseViewHolder helper, ShareProfitListBean.ShareListBean item) {
        Glide.e(mContext).load(item.avatar)
                .apply(RequestOptions.e(R.mipmap.icon_jzsb2))
                .apply(RequestOptions.d(R.mipmap.icon_jzsb))
                .into((ImageView) helper.getView(R.id.iv_icon));

        helper.a(R.id.tv_name, item.nickname);
        helper.a(R.id.tv_item, item.createTime);
        helper.a(R.id.tv_price, item.rewardAmount);

    }
}
