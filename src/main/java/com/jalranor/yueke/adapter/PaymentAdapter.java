/*
 * Lists three payment methods with one checkbox each and tracks the chosen row in
 * selectedPosition. The list is built once in the constructor. Bind marks the selected row, and
 * when walletEnabled is false it greys out the wallet row and makes it untappable. Tapping a row
 * moves the selection and redraws every row. setWalletEnabled moves a wallet selection back to the
 * first row, and getSelectedType reports the chosen method's type.
 */
package com.jalranor.yueke.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.Payment;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentHolder> {

    public List<Payment> payments;
    /**
     * Index of the checked row in payments; it starts at 0, the first entry of buildPayments.
     */
    public int selectedPosition;
    public Context context;
    /**
     * Row layout; 0 means item_payment and also selects the lighter wallet name colours used with
     * that layout.
     */
    public int layoutRes;
    public boolean walletEnabled;

    public PaymentAdapter(Context context) {
        this(context, 0);
    }

    public PaymentAdapter(Context context, int layoutRes) {
        this.context = context;
        payments = buildPayments();
        this.layoutRes = layoutRes;
    }

    /**
     * 构建支付列表
     */
    public final List<Payment> buildPayments() {
        // Types 0, 1 and 2 sit at positions 0, 1 and 2, and the wallet row is the one with type 2.
        List<Payment> payments = new ArrayList<>();
        payments.add(new Payment(0, R.mipmap.icon_payment_zhifubao,
                App.getInstance().getString(R.string.payment_zhifubao)));
        payments.add(new Payment(1, R.mipmap.icon_payment_weixin,
                App.getInstance().getString(R.string.payment_weixin)));
        payments.add(new Payment(2, R.mipmap.icon_payment_qianbao,
                App.getInstance().getString(R.string.payment_wallet)));
        return payments;
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentHolder(View.inflate(context,
                layoutRes == 0 ? R.layout.item_payment : layoutRes, null));
    }

    @Override
    public void onBindViewHolder(PaymentHolder holder, int position) {
        Payment payment = payments.get(position);
        holder.tvName.setText(payment.getName());
        holder.ivIcon.setImageResource(payment.getIcon());
        holder.checkBox.setChecked(selectedPosition == position);
        // The click listener reads the position back from this tag.
        holder.itemView.setTag(position);

        // A recycled holder may come from a disabled wallet row, so clickability, checkbox alpha
        // and name colour are reset before the wallet check.
        holder.itemView.setClickable(true);
        holder.checkBox.setAlpha(1);
        holder.tvName.setTextColor(holder.nameColors);

        if (payment.getType() == 2) {
            if (walletEnabled) {
                holder.itemView.setClickable(true);
                holder.ivIcon.setImageResource(R.mipmap.icon_payment_qianbao);
                holder.checkBox.setAlpha(1);
                if (layoutRes == 0) {
                    holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.title_text));
                }
            } else {
                // A disabled wallet row is unclickable and unchecked, with a checkbox at 30
                // percent alpha and its own icon and name.
                holder.itemView.setClickable(false);
                holder.checkBox.setChecked(false);
                holder.ivIcon.setImageResource(R.mipmap.icon_payment_qianbaowu);
                holder.checkBox.setAlpha(0.3f);
                holder.tvName.setText(R.string.payment_wallet_disable);
                if (layoutRes == 0) {
                    holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.color_88ffffff));
                } else {
                    holder.tvName.setTextColor(ContextCompat.getColor(context, R.color.color_80333333));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return payments == null ? 0 : payments.size();
    }

    public void setWalletEnabled(boolean walletEnabled) {
        if (payments == null) {
            return;
        }
        this.walletEnabled = walletEnabled;

        // Disabling the wallet while it is selected moves the selection to position 0, so it does
        // not stay on a row that cannot be chosen.
        if (!walletEnabled) {
            Payment payment = payments.get(selectedPosition);
            if (payment.getType() == 2) {
                selectedPosition = 0;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the selected payment's type, which equals its position in the built list, or 0 when
     * there is no list.
     */
    public int getSelectedType() {
        if (payments != null) {
            Payment payments = this.payments.get(selectedPosition);
            return payments.getType();
        } else {
            return 0;
        }
    }

    public class PaymentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_name)
        public TextView tvName;
        @BindView(R.id.checkBox)
        public CheckBox checkBox;
        /**
         * Name colours from the layout, kept so bind can restore them after a wallet row changed
         * them.
         */
        public final ColorStateList nameColors;

        public PaymentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            nameColors = tvName.getTextColors();
            // The row is inflated without a parent, so it gets explicit params: full width, with
            // height wrapping its content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            itemView.setOnClickListener(v -> {
                int position = (int) v.getTag();
                // Tapping the selected row does nothing; any other tap moves the selection and
                // rebinds all rows so the old checkbox clears.
                if (selectedPosition == position) {
                    return;
                }
                checkBox.setChecked(true);
                selectedPosition = position;
                notifyDataSetChanged();
            });
        }
    }
}
