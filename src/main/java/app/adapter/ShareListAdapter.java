package app.adapter;

import android.widget.ImageView;

import b4.BaseQuickAdapter;
import b4.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.respond.ShareListBean;

import v3.RequestOptions;
import z2.Glide;

/**
 * The layout id comes from the caller and must contain iv_icon, tv_name and tv_item. registerTime
 * is shown as given.
 */
public final class ShareListAdapter extends BaseQuickAdapter<ShareListBean, BaseViewHolder> {
    public ShareListAdapter(int i) {
        super(i);
    }

    @Override
    public void convert(BaseViewHolder helper, ShareListBean item) {
        Glide.e(mContext).load(item.avatar)
                .apply(RequestOptions.e(R.mipmap.icon_jzsb2))
                .apply(RequestOptions.d(R.mipmap.icon_jzsb))
                .into((ImageView) helper.getView(R.id.iv_icon));

        helper.a(R.id.tv_name, item.nickname);
        helper.a(R.id.tv_item, item.registerTime);

    }
}
