/*
 * Shows wallet detail records in a RecyclerView, one item_wallet row per record. setData replaces
 * the whole list and redraws every row. onCreateViewHolder inflates a row, the ViewHolder binds
 * its views through ButterKnife, and bind fills in the avatar, title, time and amount.
 * payUnitEnabled is fixed at construction and chooses which unit string is appended to every
 * amount.
 */
package com.jalranor.yueke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.Wallet;

import app.ui.RoundedCorners;
import app.util.RichTextUtils;

import compat.ColorUtil;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

public class WalletEventAdapter extends RecyclerView.Adapter<WalletEventAdapter.ViewHolder> {
    /**
     * Null until setData is first called. getItemCount reports 0 in that case, so onBindViewHolder
     * is never reached with a null list.
     */
    public List<Wallet.Detail> details;
    public Context context;
    public boolean payUnitEnabled;

    public WalletEventAdapter(Context context, boolean payUnitEnabled) {
        this.context = context;
        this.payUnitEnabled = payUnitEnabled;
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    /**
     * Keeps the caller's list itself. Later edits to that list appear only after another notify
     * call, and a full data-set change rebinds every visible row.
     */
    public void setData(List<Wallet.Detail> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder helper, int position) {
        helper.bind(details.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Declared as an inner class rather than a static one so that bind can read the adapter's
     * context and payUnitEnabled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        public ImageView mAvatar;
        @BindView(R.id.tv_event)
        public TextView mTvEvent;
        @BindView(R.id.tv_time)
        public TextView mTvTime;
        @BindView(R.id.tv_money)
        public TextView mTvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Wallet.Detail detail) {
            // Glide loads the avatar URL as a bitmap and applies a RoundedCorners transform with
            // argument 5 before placing it into mAvatar.
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
            request.load(detail.getAvatar());
            request.apply(RequestOptions.bitmapTransform(new RoundedCorners(5))).into(mAvatar);
            mTvEvent.setText(RichTextUtils.parseColorSpans(detail.getTitle()));
            mTvTime.setText(detail.getCreateTime());
            String amount = detail.getAmount();
            // The amount arrives as text and is parsed only to choose a color. For example, "12.5"
            // is greater than 0 and shows green, while "0" and "-3" both show red. Text that is
            // not a number makes Float.valueOf throw.
            if (Float.valueOf(amount) > 0) {
                mTvMoney.setTextColor(ColorUtil.getColor(context, R.color.green_52D6D0));
            } else {
                mTvMoney.setTextColor(ColorUtil.getColor(context, R.color.red_FE584E));
            }
            // The unit is appended to the raw text without reformatting, so "12.5" becomes "12.5"
            // followed by the chosen unit string.
            if (payUnitEnabled) {
                amount += context.getString(R.string.user_center_privacy_album_pay_unit);
            } else {
                amount += context.getString(R.string.forest_coin);
            }
            mTvMoney.setText(amount);
        }
    }
}
