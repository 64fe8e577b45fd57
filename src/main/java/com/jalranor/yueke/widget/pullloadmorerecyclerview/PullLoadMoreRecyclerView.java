/*
 * Stacks a hidden spinner header, the RecyclerView and a hidden spinner footer in a vertical
 * LinearLayout, with the list taking all spare height. Touches go first to onInterceptTouchEvent,
 * which claims a downward drag from the list's top. onTouchEvent then shows the header past
 * pullDistance and calls refresh() on release, while scroll callbacks call loadMore(). Both entry
 * points check and set the shared isRefresh/isLoadMore flags, so every request must end with
 * setPullLoadMoreCompleted() or no further one starts.
 */
package com.jalranor.yueke.widget.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils2;
import compat.ColorUtil;

/**
 * 下拉刷新、上拉加载更多的列表
 * A RecyclerView between a refresh header and a load-more footer. Pulling down at the top of the
 * list (farther than 60dp) asks the listener to refresh; scrolling to the last item asks it to load
 * more, while push loading is enabled and there is more. Both stay busy, and no other request
 * starts, until setPullLoadMoreCompleted().
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public RecyclerView recyclerView;
    public View headerView;
    public LinearLayout footerView;
    public TextView footerText;
    public OnPullLoadMoreListener listener;
    public boolean pullRefreshEnable = true;
    public boolean pushRefreshEnable = true;
    public boolean hasMore = true;
    public boolean isRefresh;
    public boolean isLoadMore;
    /**
     * Y of the last ACTION_DOWN; every pull distance is measured from it.
     */
    public float downY;
    /**
     * Set once a drag is claimed; while true this layout, not the list, receives the gesture until
     * UP or CANCEL clears it.
     */
    public boolean pulling;
    public final int touchSlop;
    public final int pullDistance;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Minimum downward drag before a move counts as a pull, so taps and jitter at the top stay
        // with the list.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Release threshold in pixels: a longer drag refreshes, a shorter one only hides the
        // header again.
        pullDistance = ScreenUtils2.dpToPx(60.0F);
        int padding = ScreenUtils2.dpToPx(8.0F);

        headerView = new ProgressBar(context);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
        ((LayoutParams) headerView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Height 0 with weight 1 lets the list fill what header and footer leave, so showing
        // either shrinks the list instead of pushing it off screen.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // onScrolled also fires with 0,0 after a layout; requiring a positive delta keeps
                // a list whose last item is already visible from loading on its own.
                if ((dx > 0 || dy > 0) && isAtLastItem()) {
                    loadMore();
                }
            }
        });

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        footerText = new TextView(context);
        footerText.setText("正在加载…");
        footerText.setPadding(padding, 0, 0, 0);
        footerView.addView(footerText);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLinearLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so isAtLastItem keeps working with grids.
     */
    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the refresh indicator; it does not call the listener. Ignored while pull
     * refresh is disabled.
     */
    public void setRefreshing(boolean refreshing) {
        if (!pullRefreshEnable) {
            return;
        }
        // Setting the flag also blocks refresh() and loadMore() until it is cleared.
        isRefresh = refreshing;
        headerView.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Ends a refresh or load-more: hides both indicators and lets the next request start.
     */
    public void setPullLoadMoreCompleted() {
        // Both flags are cleared together, so completing either kind of request also ends the
        // other.
        isRefresh = false;
        isLoadMore = false;
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    public void setFooterViewTextColor(int colorRes) {
        footerText.setTextColor(ColorUtil.getColor(getContext(), colorRes));
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public final boolean isAtLastItem() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
            return false;
        }
        // Last visible, not last completely visible, so the final row only has to peek in; with 20
        // items, position 19 gives 19 >= 19, true.
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // With 0 items nothing is laid out and NO_POSITION (-1) would pass -1 >= -1 without the
        // first check.
        return last != RecyclerView.NO_POSITION && last >= adapter.getItemCount() - 1;
    }

    public final void refresh() {
        if (listener == null || isRefresh || isLoadMore) {
            return;
        }
        // Flag and header are set before the callback, so a listener that completes synchronously
        // leaves the view idle.
        isRefresh = true;
        headerView.setVisibility(VISIBLE);
        listener.onRefresh();
    }

    public final void loadMore() {
        // Every onScrolled past the end calls this again; the isLoadMore check makes all but the
        // first a no-op.
        if (listener == null || !pushRefreshEnable || !hasMore || isRefresh || isLoadMore) {
            return;
        }
        isLoadMore = true;
        footerView.setVisibility(VISIBLE);
        listener.onLoadMore();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over the gesture only for a downward drag while the list is at its top.
                if (pullRefreshEnable && !isRefresh && !isLoadMore && ev.getY() - downY > touchSlop
                        && !recyclerView.canScrollVertically(-1)) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        // Returning true makes the framework cancel the list's touch and route the rest of the
        // gesture to onTouchEvent.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            // Reached when the list itself takes no touches (e.g. it is empty).
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                // Consuming DOWN while pull refresh is on is needed to receive the following MOVEs
                // at all.
                return pullRefreshEnable;
            }
            // Reuses the intercept test for MOVEs, which sets pulling once the drag qualifies;
            // anything else falls back to LinearLayout's handling.
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !onInterceptTouchEvent(ev)) {
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The header appears only past the release threshold, signalling that letting go
                // will refresh.
                headerView.setVisibility(ev.getY() - downY > pullDistance ? VISIBLE : GONE);
                break;
            case MotionEvent.ACTION_UP:
                pulling = false;
                if (ev.getY() - downY > pullDistance) {
                    refresh();
                } else {
                    headerView.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A cancelled gesture keeps the header only for a refresh already running.
                headerView.setVisibility(isRefresh ? VISIBLE : GONE);
                break;
            default:
                break;
        }
        return true;
    }
}
