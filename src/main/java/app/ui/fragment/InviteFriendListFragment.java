/*
 * Shows one of two paged lists from the user API in a pull-to-refresh, load-more recycler:
 * share-profit entries when the list type argument is 0, otherwise invited friends. initData reads
 * the type, installs the matching adapter with footer and empty views, and requests page 1.
 * onRefresh resets the page and onLoadMore advances it before calling requestData. Results come
 * back through weakly referenced consumers that call showList to set the load-more state, then
 * replace the adapter data on page 1 or append it otherwise. Errors share one callback that shows
 * a toast, steps the page back and ends the loading indicator after a delay.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.respond.ShareListBean;
import com.jalranor.yueke.bean.respond.ShareProfitListBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.adapter.ShareListAdapter;
import app.adapter.ShareProfitListAdapter;
import app.api.user.UserApi;
import app.util.ToastHelper;

import net.ApiCallback;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

/**
 * <pre>
 *     desc   : 邀请好友和邀请好友收益列表
 * </pre>
 */
public final class InviteFriendListFragment extends BaseFragment implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
    /**
     * 0 selects the share-profit list; any other value selects the invite list.
     */
    public int listType;
    public HashMap viewCache;
    public View rootView;
    public ShareListAdapter inviteAdapter;
    public ShareProfitListAdapter profitAdapter;
    /**
     * The error callback below receives this field's value at construction, the empty string;
     * assignments in requestData do not change that argument.
     */
    public String requestUrl = "";
    /**
     * 1-based number of the page last requested.
     */
    public int pageIndex = 1;
    public final ApiCallback errorCallback = new ApiCallback(requestUrl) {
        @Override
        public void onError(ForestException e) {
            ToastHelper.show(App.getInstance(), e != null ? e.getMessage() : null);
            // Rolls back a failed load-more so the next one asks for the same page: a failed page
            // 3 sets the index back to 2, and the next onLoadMore asks for 3 again. Page 1 stays
            // 1.
            if (InviteFriendListFragment.this.pageIndex > 1) {
                --InviteFriendListFragment.this.pageIndex;
            }
            // Ends the refresh or load-more indicator 1.5 seconds later; the recycler is looked up
            // when the task runs and is skipped if the view is gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PullLoadMoreRecyclerView recycler = (PullLoadMoreRecyclerView) InviteFriendListFragment.this.findViewCached(R.id.recycler);
                    if (recycler != null) {
                        recycler.setPullLoadMoreCompleted();
                    }
                }
            }, 1500L);
        }
    };
    public static String LIST_TYPE_KEY;
    public static final InviteFriendListFragment.Companion Companion;

    @Override
    public void initData() {
        Bundle arguments = this.getArguments();
        // A missing key gives 0, the profit list.
        Integer type = arguments != null ? arguments.getInt(LIST_TYPE_KEY, 0) : null;

        this.listType = type;
        // Footer and empty views are inflated without a parent and handed to the chosen adapter.
        View footerView = LayoutInflater.from(this.baseActivity).inflate(R.layout.item_invite_friend_footer, null);
        View emptyView = LayoutInflater.from(this.baseActivity).inflate(R.layout.item_invite_friend_empty, null);
        if (this.listType == 0) {
            this.profitAdapter = new ShareProfitListAdapter(R.layout.item_invite_earnings_list);
            this.profitAdapter.addFooterView(footerView);
            this.profitAdapter.setEmptyView(emptyView);
            PullLoadMoreRecyclerView recycler = (PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler);
            RecyclerView recyclerView = recycler.getRecyclerView();
            recyclerView.setAdapter(this.profitAdapter);
        } else {
            this.inviteAdapter = new ShareListAdapter(R.layout.item_invite_invite_list);
            // The invite list reuses the empty layout but replaces its text.
            TextView contentView = (TextView)emptyView.findViewById(R.id.tv_content);
            contentView.setText(this.getString(R.string.invite_friends_invite_list_empty));
            this.inviteAdapter.addFooterView(footerView);
            this.inviteAdapter.setEmptyView(emptyView);
            PullLoadMoreRecyclerView recycler = (PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler);
            RecyclerView recyclerView = recycler.getRecyclerView();
            recyclerView.setAdapter(this.inviteAdapter);
        }

        ((PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler)).setRefreshing(true);
        PullLoadMoreRecyclerView recycler = (PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler);
        // Enables pull-to-refresh, and the lines below route refresh and load-more gestures to
        // onRefresh and onLoadMore.
        recycler.setPullRefreshEnable(true);
        ((PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler)).setLinearLayout();
        ((PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler)).setOnPullLoadMoreListener(this);
        // Starts at page 1, so the first result replaces the adapter data and scrolls to the top.
        this.pageIndex = 1;
        this.requestData();
    }

    /**
     * Picks the endpoint from listType, records its path in requestUrl and subscribes the matching
     * result consumer with the shared error callback. The disposable goes into disposables, so
     * onDestroy cancels a request still running.
     */
    public final void requestData() {
        Disposable disposable;
        if (this.listType == 0) {
            this.requestUrl = "/v2/share/share-profit-list";
            disposable = UserApi.getInstance().getShareProfitList(this.pageIndex).subscribe(new InviteFriendListFragment.ProfitListCallback(this), this.errorCallback);
        } else {
            this.requestUrl = "/v2/share/share-list";
            disposable = UserApi.getInstance().getShareList(this.pageIndex).subscribe(new InviteFriendListFragment.ShareListCallback(this), this.errorCallback);
        }

        this.disposables.add(disposable);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        if (this.rootView == null) {
            this.rootView = inflater != null ? inflater.inflate(R.layout.fragment_invite_friend_list, container, false) : null;
        }

        return this.rootView;
    }

    @Override
    public void onRefresh() {
        this.pageIndex = 1;
        this.requestData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, and onError steps it back if the request fails.
        ++this.pageIndex;
        this.requestData();
    }

    /**
     * Updates only the recycler's load state; the callbacks change the adapter data after this
     * returns.
     */
    public final void showList(List<?> dataList) {
        // Returns when the view is gone. Load-more stays on only for a full page of 20: 20 items
        // keep it on, 13 turn it off.
        PullLoadMoreRecyclerView recycler = (PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler);
        if (recycler == null) {
            return;
        }
        // a full page means more data may follow
        recycler.setPushRefreshEnable(dataList.size() == 20);
        if (dataList.size() >= 0) {
            ((PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler)).setPullLoadMoreCompleted();
            // After a first-page load the list scrolls back to the top.
            if (this.pageIndex == 1) {
                ((PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler)).scrollToTop();
            }
        } else {
            ((PullLoadMoreRecyclerView)this.findViewCached(R.id.recycler)).setPullLoadMoreCompleted();
        }

    }

    /**
     * Looks a view up in the current root once and caches it by id, so later calls return the
     * cached view. On a cache miss with no root it returns null and caches nothing; a lookup that
     * finds no view is stored as null and retried on the next call.
     */
    public View findViewCached(int viewId) {
        if(this.viewCache == null){
            this.viewCache = new HashMap();
        }
        View result;
        View viewInModel = (View)this.viewCache.get(viewId);
        if(viewInModel == null){
            View root = this.getView();
            if(root == null){
                result = null;
            }else{
                viewInModel = root.findViewById(viewId);
                this.viewCache.put(viewId, viewInModel);
                result = viewInModel;
            }
            viewInModel = result;
        }
        return viewInModel;

    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the old root, so the cache is emptied when the view is destroyed.
        this.clearViewCache();
    }

    /**
     * Static accessors the nested callbacks use to reach the adapters and the page index.
     */
    public static final ShareListAdapter getInviteAdapter(InviteFriendListFragment fragment) {
        return fragment.inviteAdapter;
    }

    public static final ShareProfitListAdapter getProfitAdapter(InviteFriendListFragment fragment) {
        return fragment.profitAdapter;
    }

    public static final int getPageIndex(InviteFriendListFragment fragment) {
        return fragment.pageIndex;
    }

    public static final String getListTypeKey() {
        return LIST_TYPE_KEY;
    }

    static {
        // The key is set before Companion is built; newInstance writes the type under it and
        // initData reads it back.
        LIST_TYPE_KEY = "list_type";
        Companion = new InviteFriendListFragment.Companion();
        LIST_TYPE_KEY = "list_type";
    }

    /**
     * Holds the fragment weakly so a pending request does not keep it alive; a result that arrives
     * after the fragment is collected is dropped.
     */
    public static final class ProfitListCallback implements Consumer<ShareProfitListBean> {
        public final WeakReference<InviteFriendListFragment> activityRef;

        @Override
        public void accept(ShareProfitListBean bean) {
            if (this.activityRef != null) {
                InviteFriendListFragment activity = this.activityRef.get();
                if (activity != null) {
                    List<ShareProfitListBean.ShareListBean> shareList = bean.shareList;
                    activity.showList(shareList);
                    // The whole response is also posted on the default EventBus for other
                    // subscribers.
                    EventBus.getDefault().post(bean);
                    // Page 1 replaces the list, and later pages append to it.
                    if (InviteFriendListFragment.getPageIndex(activity) == 1) {
                        InviteFriendListFragment.getProfitAdapter(activity).setNewData(bean.shareList);
                    } else {
                        InviteFriendListFragment.getProfitAdapter(activity).addData(bean.shareList);
                    }
                }
            }

        }

        public ProfitListCallback(InviteFriendListFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Same flow as ProfitListCallback for the invite list, without the EventBus post.
     */
    public static final class ShareListCallback implements Consumer<List<? extends ShareListBean>> {
        public final WeakReference<InviteFriendListFragment> activityRef;

        @Override
        public void accept(List<? extends ShareListBean> shareList) {
            if (this.activityRef != null) {
                InviteFriendListFragment activity = this.activityRef.get();
                if (activity != null) {
                    activity.showList(shareList);
                    if (InviteFriendListFragment.getPageIndex(activity) == 1) {
                        InviteFriendListFragment.getInviteAdapter(activity).setNewData((List<ShareListBean>) shareList);
                    } else {
                        InviteFriendListFragment.getInviteAdapter(activity).addData(shareList);
                    }
                }
            }

        }

        public ShareListCallback(InviteFriendListFragment activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    public static final class Companion {
        public final String getListTypeKey() {
            return InviteFriendListFragment.getListTypeKey();
        }

        /**
         * index becomes the list type: 0 for the profit list, anything else for the invite list.
         */
        public final InviteFriendListFragment newInstance(int index) {
            InviteFriendListFragment fragment = new InviteFriendListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(this.getListTypeKey(), index);
            fragment.setArguments(bundle);

            return fragment;
        }

        public Companion() {
        }
    }
}
