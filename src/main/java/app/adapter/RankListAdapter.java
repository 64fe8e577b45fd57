/*
 * Renders one ranking row per entry: the position number, a medal for the top three, the avatar,
 * the nickname, the absolute coin amount and a caption chosen by mode. Rank is taken from the
 * adapter position, so the data must arrive sorted, with the first row as rank 1.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.RankListBean;

import java.util.ArrayList;
import java.util.List;

import app.ui.RoundedCorners;
import app.util.StringUtils;
import io.reactivex.disposables.CompositeDisposable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class RankListAdapter extends BaseQuickAdapter<RankListBean, BaseViewHolder> {


    public Context context;

    /**
     * 0 captions coins received in the past week and 1 captions coins sent; any other value leaves
     * the caption as the layout or a recycled row had it.
     */
    public int mode;

    public RankListAdapter(Context context, int layoutResId, List<RankListBean> data, CompositeDisposable disposables, int mode) {
        super(layoutResId, data);
        new ArrayList<>();
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void convert(BaseViewHolder helper, RankListBean item) {

        ImageView ivItemRanking = helper.getView(R.id.iv_item_ranking);
        TextView tvItemRanking = helper.getView(R.id.tv_item_ranking);
        ImageView ivItemUserIcon = helper.getView(R.id.iv_item_usericon);

        TextView tvItemUserName = helper.getView(R.id.tv_item_username);
        TextView tvItemResult = helper.getView(R.id.tv_item_result);
        TextView tvItemResultNum = helper.getView(R.id.tv_item_result_num);

        // Positions 0 to 2 get orange text and a medal; later rows turn grey, and their medal is
        // made INVISIBLE rather than GONE so the column stays aligned.
        if (helper.getAdapterPosition() > 2) {
            tvItemRanking.setTextColor(context.getResources().getColor(R.color.color_999999));
            ivItemRanking.setVisibility(View.INVISIBLE);
        } else {
            tvItemRanking.setTextColor(context.getResources().getColor(R.color.orange_rank));
            ivItemRanking.setVisibility(View.VISIBLE);
            switch (helper.getAdapterPosition()) {
                case 0:
                    ivItemRanking.setImageResource(R.mipmap.img_di1_ic);
                    break;

                case 1:
                    ivItemRanking.setImageResource(R.mipmap.img_di2_ic);
                    break;

                case 2:
                    ivItemRanking.setImageResource(R.mipmap.img_di3_ic);
                    break;
            }

        }
        // Evaluated left to right, so position plus 1 is added as integers before becoming text;
        // position 0 shows "1".
        tvItemRanking.setText(helper.getAdapterPosition() + 1 + "");

        Glide.with(context).load(item.getUserInfo().getAvatar()).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(ivItemUserIcon);
        tvItemUserName.setText(StringUtils.removeNewlines(item.getUserInfo().getNickname()));

        // amount arrives as a string; text that is not a number makes parseInt throw, and abs
        // turns "-120" into 120.
        tvItemResultNum.setText(Math.abs(Integer.parseInt(item.getAmount())) + "");

        switch (mode) {
            case 0:
                tvItemResult.setText("过去一周获得的约克币");
                break;
            case 1:
                tvItemResult.setText("过去一周送出的约克币");
                break;
        }

    }
}
