/*
 * Binds PerformanceDetailsActivity's back button, title and list to views found by id in a root
 * view, and clears them again in unbind.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class PerformanceDetailsActivity_ViewBinding implements Unbinder {
	private PerformanceDetailsActivity target;

	private View viewBack;

	public PerformanceDetailsActivity_ViewBinding(final PerformanceDetailsActivity target, View source) {
		this.target = target;

		View view;
		// The back view is stored as mIvImage and also given a debouncing listener that calls
		// onViewClicked(); a missing id makes the lookup throw.
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvImage' and method 'onViewClicked'");
		target.mIvImage = Utils.castView(view, R.id.iv_back, "field 'mIvImage'", ImageView.class);
		viewBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
		target.mPlmRecycler = Utils.findRequiredViewAsType(source, R.id.plm_recycler, "field 'mPlmRecycler'", PullLoadMoreRecyclerView.class);
	}

	@Override
	public void unbind() {
		PerformanceDetailsActivity target = this.target;
		// Bindings can be cleared only once; a second unbind throws because target is already
		// null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvImage = null;
		target.mTxtTitle = null;
		target.mPlmRecycler = null;

		// Detaching the listener drops the anonymous listener that holds the activity.
		viewBack.setOnClickListener(null);
		viewBack = null;
	}
}
