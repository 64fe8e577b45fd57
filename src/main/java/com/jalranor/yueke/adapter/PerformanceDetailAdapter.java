/*
 * Shows performance records, one row per PerformanceDetail with its source, time and grade. The
 * list given to the constructor is kept as given and read on each bind, and a null list shows no
 * rows.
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
import com.jalranor.yueke.bean.PerformanceDetail;

import java.util.List;

public class PerformanceDetailAdapter extends RecyclerView.Adapter<PerformanceDetailAdapter.ViewHolder> {

    public Context context;
    /**
     * Kept by reference, so changes to it show only after the caller notifies the adapter.
     */
    public List<PerformanceDetail> details;

    public PerformanceDetailAdapter(Context context, List<PerformanceDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(details.get(position));
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_performance_details, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView mTvTitle;
        @BindView(R.id.tv_time)
        public TextView mTvTime;
        @BindView(R.id.tv_fraction)
        public TextView mTvFraction;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each bind overwrites all three text views, so recycled rows carry nothing over.
         */
        public void bind(PerformanceDetail detail) {

            mTvTitle.setText(detail.getSource());
            mTvTime.setText(detail.getAddTime());
            mTvFraction.setText(detail.getGrade());
        }
    }
}
