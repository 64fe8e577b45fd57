/*
 * Shows a list of performance details that the caller passes as the parcelable array extra
 * "details", in a pull-to-load list that loads nothing over the network. initView sets the title,
 * back arrow and list options, then hands the extra straight to PerformanceDetailAdapter.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.R;
import com.jalranor.yueke.adapter.PerformanceDetailAdapter;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;

public class PerformanceDetailsActivity extends BaseActivity implements
		PullLoadMoreRecyclerView.OnPullLoadMoreListener{
	@BindView(R.id.iv_back)
	ImageView mIvImage;
	@BindView(R.id.tv_title)
	TextView mTxtTitle;
	@BindView(R.id.plm_recycler)
	PullLoadMoreRecyclerView mPlmRecycler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_performance_details);
		ButterKnife.bind(this);
		initView();
	}

	@Override
	public void onRefresh() {
		mPlmRecycler.setPullLoadMoreCompleted();
	}

	@Override
	public void onLoadMore() {
		mPlmRecycler.setPullLoadMoreCompleted();
	}

	@OnClick(R.id.iv_back)
	public void onViewClicked() {
		onBackPressed();
	}

	private void initView() {
		mTxtTitle.setText("业绩明细");
		mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
		mIvImage.setVisibility(View.VISIBLE);
		mPlmRecycler.getRecyclerView().setVerticalScrollBarEnabled(true);
		// Pull-up loading is disabled; the refreshing state set here is ended by
		// setPullLoadMoreCompleted at the end of initView.
		mPlmRecycler.setRefreshing(true);
		mPlmRecycler.setPushRefreshEnable(false);
		mPlmRecycler.setLinearLayout();
		//设置监听
		mPlmRecycler.setOnPullLoadMoreListener(this);
		//设置适配器
		ArrayList performanceDetails = getIntent().getParcelableArrayListExtra("details");
		// The adapter receives the extra exactly as delivered.
		PerformanceDetailAdapter adapter = new PerformanceDetailAdapter(this,performanceDetails);
		mPlmRecycler.setAdapter(adapter);
		mPlmRecycler.setPullLoadMoreCompleted();
	}
}
