/*
 * Lists invitation codes, each with formatted text and a relative age in days, hours or minutes.
 * One shared click listener serves every row and learns which code was tapped from the row's tag.
 * Items arrive either as a whole list through setData or one at a time through addItem.
 */
package com.jalranor.yueke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.InvitationCodeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import listener.OnViewClickListener;

public class InvitationCodeAdapter extends RecyclerView.Adapter<InvitationCodeAdapter.ViewHolder> {
    public Context context;
    public OnViewClickListener listener;
    public List<InvitationCodeBean> items;
    /**
     * Read once in the constructor; each row passes its code to it as the single format argument.
     */
    public String contentFormat;

    public InvitationCodeAdapter(Context context,OnViewClickListener listener) {
        this.context = context;
        this.listener = listener;
        contentFormat = this.context.getString(R.string.invitation_code_item_content);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<InvitationCodeBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use and notifies only the new last position, e.g. a third item is
     * announced as inserted at index 2.
     */
    public void addItem(InvitationCodeBean item){
        if (this.items == null){
            this.items  = new ArrayList<>();
        }
        this.items.add(item);
        notifyItemInserted(this.items.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invitation_code, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_invitation_code)
        public TextView mTvInvitationCode;
        @BindView(R.id.tv_time)
        public TextView mTvTime;

        public void bindItem(InvitationCodeBean item) {
            String code = item.getCode();
            String content = String.format(contentFormat,code);
            mTvInvitationCode.setText(content);
            // The tag carries the raw code, so the shared listener can read it from the clicked
            // view.
            itemView.setTag(code);
            // Picks the largest whole unit: 90,000,000 ms gives day 1, "1天前"; 5,400,000 ms gives
            // hour 1; 30,000 ms gives minute 0, which is raised to 1. A time in the future also
            // makes minute non-positive and shows 1 minute.
            long sub = System.currentTimeMillis() - item.getTime();
            long day = sub / (24 * 60 * 60 * 1000);
            if (day > 0){
                mTvTime.setText(String.format(Locale.CHINESE,"%d天前",day));
                return;
            }

            long hour = sub / (60 * 60 * 1000);
            if (hour > 0){
                mTvTime.setText(String.format(Locale.CHINESE,"%d小时前",hour));
                return;
            }

            long minute = sub / (60 * 1000);
            if (minute <= 0){
                minute = 1;
            }

            mTvTime.setText(String.format(Locale.CHINESE,"%d分钟前",minute));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Uses the adapter's listener as it is when the holder is built.
            itemView.setOnClickListener(listener);
        }
    }
}
