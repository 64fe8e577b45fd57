/*
 * Shows membership price plans and tracks which one is selected. onBindViewHolder draws each plan,
 * picks the recommended plan when nothing is selected yet, and writes the row position into the
 * item view's tag. PriceClickListener reads that tag on tap, updates selectedPosition, tells the
 * OnPriceSelectedListener and redraws all rows so the highlight moves. The recommend value chooses
 * the row style: 1 marks the default choice, 2 a limited-time offer with a larger red price.
 */
package com.jalranor.yueke.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.MemberPrice;

import java.util.List;

public class MemberPriceAdapter extends RecyclerView.Adapter<MemberPriceAdapter.MyViewHolder> {
    public List<MemberPrice.ListBean> priceList;
    /**
     * -1 means no plan is selected yet; binding a recommended row only auto-selects while it is
     * -1.
     */
    public int selectedPosition = -1;
    public Context context;
    public boolean showOriginPrice;
    /**
     * Overwritten whenever a recommend == 1 row is bound, so it holds the most recently bound such
     * row, or 0 if none has been.
     */
    public int recommendedPosition = 0;
    public OnPriceSelectedListener listener;

    public MemberPriceAdapter(Context context,OnPriceSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return priceList == null ? 0 : priceList.size();
    }

    /**
     * Notifies the listener and records the position but does not refresh rows, so the highlight
     * shows only when rows are next bound. Does nothing while priceList is null or the position is
     * already selected.
     */
    public final void selectPosition(int position) {
        if (selectedPosition != position) {
            if (priceList != null) {
                if(listener != null){
                    listener.onPriceSelected(priceList.get(position));
                }
                selectedPosition = position;
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent.
        return new MyViewHolder(View.inflate(parent.getContext(), R.layout.item_member_price, null));
    }

    public void setData(List<MemberPrice.ListBean> priceList, boolean showOriginPrice) {
        this.priceList = priceList;
        this.showOriginPrice = showOriginPrice;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MemberPrice.ListBean vipPrice = priceList.get(position);

        holder.tvTitle.setText(vipPrice.getTitle());

        if (showOriginPrice) {
            holder.tvOriginalPrice.setText("￥" + vipPrice.getOriginCashPrice());
            // Holders are reused, so strike-through is added or removed on every bind to match
            // showOriginPrice.
            holder.tvOriginalPrice.setPaintFlags(holder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            String text = context.getResources().getString(R.string.member_price,vipPrice.getAverage_month_cash());
            holder.tvOriginalPrice.setText(text);
            holder.tvOriginalPrice.setPaintFlags(holder.tvOriginalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        holder.tvOriginalPrice.setVisibility(View.VISIBLE);

        if (vipPrice.getRecommend() == 1) {
            recommendedPosition = position;
            holder.tvRecommend.setText("推荐");
            holder.tvRecommend.setBackgroundResource(R.drawable.member_center_recommend);
            holder.tvRecommend.setVisibility(View.VISIBLE);
            // Selects before the highlight check below, so the first recommended row bound is
            // already drawn as selected.
            if (selectedPosition == -1) {
                selectPosition(position);
            }
        } else if (vipPrice.getRecommend() == 2) {
            // Limited-time rows hide the original price; the unconditional VISIBLE above restores
            // it when the holder is reused for another row.
            holder.tvOriginalPrice.setVisibility(View.GONE);
            holder.tvRecommend.setText("限时活动");
            holder.tvRecommend.setBackgroundResource(R.drawable.member_center_activity);
            holder.tvRecommend.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space so rows stay aligned.
            holder.tvRecommend.setVisibility(View.INVISIBLE);
        }

        if (selectedPosition == position) {
            holder.itemView.setSelected(true);
            holder.tvTitle.setSelected(true);
            holder.tvOriginalPrice.setSelected(true);
            holder.tvMemberPrice.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
            holder.tvTitle.setSelected(false);
            holder.tvOriginalPrice.setSelected(false);
            holder.tvMemberPrice.setSelected(false);
        }

        if (vipPrice.getRecommend() == 2) {
            // Offer rows use size 28 and a fixed red; other rows use size 23 and a colour state
            // list that follows the selected state set above.
            holder.tvMemberPrice.setTextSize(28);
            holder.llPrice.setBackgroundResource(R.mipmap.member_center_activity);
            holder.tvMemberPrice.setTextColor(ContextCompat.getColor(context, R.color.red_FE584E));
        } else {
            holder.tvMemberPrice.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_member_price_item_text));
            holder.llPrice.setBackgroundResource(0);
            holder.tvMemberPrice.setTextSize(23);
        }

        SpannableString sp = new SpannableString("￥" + vipPrice.getCashPrice());
        // Shrinks only the first character, the currency sign, to 60% of the price size.
        sp.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvMemberPrice.setText(sp);

        // Read back by PriceClickListener to learn which plan was tapped.
        holder.itemView.setTag(position);
    }

    public int getRecommendedPosition() {
        return recommendedPosition;
    }

    public interface OnPriceSelectedListener{
        void onPriceSelected(MemberPrice.ListBean memberPrice);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_original_price)
        public TextView tvOriginalPrice;
        @BindView(R.id.tv_member_price)
        public TextView tvMemberPrice;
        @BindView(R.id.tv_recommend)
        public TextView tvRecommend;
        @BindView(R.id.ll_price)
        public LinearLayout llPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new PriceClickListener());

            // Strike-through is first set when the holder is created, and onBindViewHolder updates
            // it for the current showOriginPrice.
            if (showOriginPrice) {
                tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                // setFlags replaces the whole flag set, so after this call only strike-through
                // remains; the next line adds anti-aliasing back.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginalPrice.getPaint().setAntiAlias(true);
            }
        }
    }

    public class PriceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the position stored at the latest bind.
            int position = (int) v.getTag();
            if (selectedPosition != position) {
                if (priceList != null){
                    if (listener != null){
                        listener.onPriceSelected(priceList.get(position));
                    }
                    selectedPosition = position;
                    // Redraws every row so the old selection loses its highlight and the new one
                    // gains it.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
