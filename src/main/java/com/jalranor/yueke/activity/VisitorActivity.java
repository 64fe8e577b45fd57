/*
 * Shows the current user's visitor list in a pull-to-refresh, load-more list, requesting it page
 * by page with 20 items per request. onCreate binds the views, starts the stay timer and calls
 * initView, which configures the list, sends the first request and registers a listener on the
 * shared collect notifier. Each response goes through VisitorListCallback into showVisitors, which
 * creates the adapter on the first data and afterwards replaces or appends by page. Favorite taps
 * call addFavorite or removeFavorite, whose success callbacks post a UserCollectBean to that
 * notifier; the registered listener answers each post with onRefresh, so a favorite change here
 * reloads from page 1.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapter.CityForestAdapter;
import app.api.user.UserApi;
import app.util.Prefs;
import app.util.ScreenUtils2;
import app.util.ToastHelper;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.CityForestListBean;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserCollectBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.fragment.CityFragment;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import decoration2.BottomSpacingDecoration;
import decoration2.SpacingDecoration;

import launcher.Analytics;

import net.ApiCallback;

import repository.DataRepository;
import repository.Observer2;

import session.UserManager;

import common.ClickUtils;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.TreeMap;

/**
 * <p>历史来访</p>
 */
public class VisitorActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {

    @BindView(R.id.tv_title)
    public TextView mTxtTitle;
    @BindView(R.id.plm_recycler)
    public PullLoadMoreRecyclerView mPlmRecycler;
    @BindView(R.id.iv_back)
    public ImageView mIvImage;
    @BindView(R.id.ll_nodatas)
    public LinearLayout llNodatas;

    /**
     * One-based number of the page being requested. onRefresh resets it to 1, onLoadMore
     * increments it, and a failed request for a later page steps it back so the next load-more
     * asks for the same page again.
     */
    public int page = 1;
    /**
     * Stays null until the first successful response; showVisitors uses that null to decide
     * between creating the adapter with its click listeners and only updating its data.
     */
    public CityForestAdapter adapter;
    /**
     * Profile of the logged-in user, looked up by the uid stored in preferences. Both click
     * handlers return early while it is null, so taps do nothing until it is set.
     */
    public UserInfo userInfo;
    /**
     * Epoch milliseconds taken in onCreate; reportStayTime subtracts it from the time of
     * onDestroy.
     */
    public long startTime;

    /**
     * Kept in a field so onDestroy can unregister the same instance that initView registered.
     */
    public Observer2<UserCollectBean> userCollectListener;

    /**
     * 上报页面停留时间
     */
    public final void reportStayTime() {
        TreeMap<String, Object> extras = new TreeMap<>();
        // Sent in whole seconds: the integer division truncates, so a stay of 2,999 ms reports 2.
        extras.put("stay_time", (System.currentTimeMillis() - startTime) / 1000L);
        Analytics.trackEvent("历史访客停留", 7302, extras);
    }

    public final void initView() {
        mTxtTitle.setText("历史访客");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        final RecyclerView recyclerView = mPlmRecycler.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);
        // Shows the refresh indicator at once, before the first request below is sent.
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(true);
        mPlmRecycler.setLinearLayout();
        mPlmRecycler.setOnPullLoadMoreListener(this);

        // The layout follows the tab mode read from CityFragment: mode 0 gives a single column
        // with a 9dp BottomSpacingDecoration, any other value a two-column grid with a 9dp
        // SpacingDecoration.
        if (CityFragment.tabMode == 0) {
            recyclerView.addItemDecoration(new BottomSpacingDecoration(ScreenUtils2.dpToPx(9.0F)));
            mPlmRecycler.setLinearLayout();
        } else {
            recyclerView.addItemDecoration(new SpacingDecoration(ScreenUtils2.dpToPx(9.0F)));
            mPlmRecycler.setGridLayout(2);
        }

        // The loading indicator is dismissed either by VisitorListCallback on success or by the
        // error handler below.
        showLoading((String) null);
        loadVisitors();

        // Uses 0 as the uid when none is stored.
        userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));

        // Any post to the collect notifier, including those made by the favorite callbacks in this
        // class, reloads the list from page 1.
        userCollectListener = new Observer2<UserCollectBean>() {
            @Override
            public void onChanged(UserCollectBean userCollectBean) {
                onRefresh();
            }
        };
        DataRepository.getInstance().getCollectNotifier().register(userCollectListener);
    }

    public final void loadVisitors() {
        // Requests the current page with a page size of 20; VisitorListCallback copies that page
        // number when it is constructed so a reply can later be matched against the page still
        // current.
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().getVisitorList(page, 20)
                .subscribe(new VisitorListCallback(this), new ApiCallback("/v2/user/user-visitor-list") {
                    @Override
                    public void onError(ForestException e) {
                        dismissLoading();
                        String errMsg = e.getMessage();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(errMsg) ? "获取历史访客失败，请重试" : errMsg);
                        // Undoes the increment made by onLoadMore so the failed page is asked for
                        // again; page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        // Stops the refresh or load-more spinner so the user can try again.
                        mPlmRecycler.setPullLoadMoreCompleted();
                    }
                });
        // Added to the disposables container inherited from BaseActivity.
        disposables.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        ButterKnife.bind(this);
        // Set before initView so the measured stay includes the first load.
        startTime = System.currentTimeMillis();
        initView();
    }

    @Override
    public void onDestroy() {
        // Reported before super.onDestroy while the activity still exists.
        reportStayTime();
        super.onDestroy();
        DataRepository.getInstance().getCollectNotifier().unregister(userCollectListener);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 also makes showVisitors replace the adapter's data instead of appending.
        page = 1;
        loadVisitors();
    }

    @Override
    public void onLoadMore() {
        // If this request fails, the error handler in loadVisitors decrements page again.
        page++;
        loadVisitors();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }

    public static class VisitorListCallback implements io.reactivex.functions.Consumer<List<CityForestListBean>> {

        /**
         * The request holds the activity only weakly, so a reply arriving after the activity is
         * gone finds null and does nothing.
         */
        public WeakReference<VisitorActivity> activityRef;
        private final int page;

        public VisitorListCallback(VisitorActivity context) {
            activityRef = new WeakReference<>(context);
            // Snapshot of the page this request was made for.
            page = context.page;
        }

        @Override
        public void accept(final List<CityForestListBean> result) {
            // An answer for a page that a refresh has since reset is dropped.
            if (activityRef != null && activityRef.get() != null && activityRef.get().page == page) {
                VisitorActivity activity = activityRef.get();
                activity.showVisitors(result);
                // Ends the pull or load-more state only for an accepted reply.
                activity.mPlmRecycler.setPullLoadMoreCompleted();
                activity.dismissLoading();
            }
        }
    }

    public final void showVisitors(final List<CityForestListBean> result) {
        // The first accepted result becomes the adapter's initial data, whatever page it was for.
        if (adapter == null) {
            adapter = new CityForestAdapter(VisitorActivity.this, result);
            mPlmRecycler.setAdapter(adapter);

            adapter.setOnItemClickListener((com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view, position) -> {
                //item点击事件
                CityForestListBean bean = (CityForestListBean) baseQuickAdapter.getData().get(position);
                // Taps are ignored until the current user's profile is known.
                if (null == userInfo)
                    return;
                // For a user of the same gender the profile is not opened; a toast is shown
                // instead, with the message picked by the current user's gender value (1 picks one
                // string, any other value the other).
                if (bean.getUserInfo().getGender() == userInfo.getGender()) { // 同性
                    if (userInfo.getGender() == 1) {
                        ToastHelper.showCenterToast(VisitorActivity.this, getResources().getString(R.string.sorry_to_see_other_ms_info));
                    } else {
                        ToastHelper.showCenterToast(VisitorActivity.this, getResources().getString(R.string.sorry_to_see_other_men_info));
                    }
                } else {
                    // The uid is narrowed from long to int for openDetail.
                    PersonalDetailsActivity.openDetail(VisitorActivity.this, (int) bean.getUserInfo().getUid(), 6);
                }
            });

            adapter.setOnItemChildClickListener((com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener) (baseQuickAdapter, view, position) -> {
                // Repeated taps on the same view id within the fast-click window are dropped, so
                // one quick double tap sends only one favorite request.
                if (ClickUtils.isFastClick(view.getId())) {
                    return;
                }
                //item中控件点击事件
                int id = view.getId();
                if (id == R.id.iv_item_collect) { // 收藏
                    CityForestListBean bean = (CityForestListBean) baseQuickAdapter.getData().get(position);
                    if (null == userInfo)
                        return;
                    // A favorite status of 1 means the user is already a favorite and the tap
                    // removes it; any other value adds it unless both users share a gender.
                    if (bean.getHomeInfo().getFavoriteStatus() == 1) { // 取消收藏
                        removeFavorite(bean);
                    } else { // 添加收藏
                        if (bean.getUserInfo().getGender() == userInfo.getGender()) { // 同性
                            ToastHelper.showBottomToast(App.getInstance(), "不能收藏同性用户");
                        } else {
                            addFavorite(bean);
                        }
                    }

                }
            });

        } else {
            // Page 1 replaces the list, so a refresh drops earlier pages; later pages append.
            if (page == 1) {
                adapter.setNewData(result);
            } else {
                adapter.addData(result);
            }
        }

        // Fewer than 20 items, which includes an empty list, marks the last page: 20 items keep
        // load-more on, 19 turn it off.
        if (result.isEmpty() || result.size() < 20) {
            mPlmRecycler.setHasMore(false);
        } else {
            mPlmRecycler.setHasMore(true);
        }
        // The empty-state view changes only on page 1, so an empty later page leaves it as it was;
        // the list itself stays visible in both cases.
        if (page == 1) {
            if (result.size() == 0) {
                llNodatas.setVisibility(View.VISIBLE);
                mPlmRecycler.setVisibility(View.VISIBLE);
            } else {
                llNodatas.setVisibility(View.GONE);
                mPlmRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    // 取消收藏
    public final void removeFavorite(CityForestListBean bean) {
        // Removes the favorite by the visitor's uid narrowed to int.
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .deleteFavorite((int) bean.getUserInfo().getUid())
                .subscribe(new RemoveFavoriteCallback(this, bean), new ApiCallback("/v2/user/favorite-del") {
                    @Override
                    public void onError(ForestException e) {
                        // Shows the server's error message as is.
                        ToastHelper.showBottomToast(VisitorActivity.this, e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Success handler for removeFavorite; it keeps the row's bean so it can report which uid
     * changed.
     */
    public static class RemoveFavoriteCallback implements io.reactivex.functions.Consumer<ResultObject> {
        public WeakReference<VisitorActivity> activityRef;
        public CityForestListBean forestBean;

        public RemoveFavoriteCallback(VisitorActivity activity, CityForestListBean forestBean) {
            this.forestBean = forestBean;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(final ResultObject result) {
            if (activityRef == null || null == activityRef.get()) {
                return;
            }
            VisitorActivity activity = activityRef.get();
            // The toast uses the application context, while the string is read through the
            // still-live activity.
            ToastHelper.showBottomToast(App.getInstance(), activity.getResources().getString(R.string.have_delete_favorite));

            // Status 0 is posted to the shared notifier; the listener registered in initView
            // answers with onRefresh, which reloads page 1 and so shows the new status.
            UserCollectBean collectBean = new UserCollectBean();
            collectBean.setUid(forestBean.getUserInfo().getUid());
            collectBean.setFavoriteStatus(0);
            DataRepository.getInstance().getCollectNotifier().post(collectBean);
        }
    }

    // 添加收藏
    public final void addFavorite(CityForestListBean bean) {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .addFavorite((int) bean.getUserInfo().getUid())
                .subscribe(new AddFavoriteCallback(this, bean), new ApiCallback("/v2/user/favorite") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(VisitorActivity.this, e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Success handler for addFavorite; it mirrors RemoveFavoriteCallback but posts status 1.
     */
    public static class AddFavoriteCallback implements io.reactivex.functions.Consumer<ResultObject> {
        public WeakReference<VisitorActivity> activityRef;
        public CityForestListBean forestBean;

        public AddFavoriteCallback(VisitorActivity activity, CityForestListBean forestBean) {
            this.forestBean = forestBean;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(final ResultObject result) {
            if (activityRef == null || null == activityRef.get()) {
                return;
            }
            VisitorActivity activity = activityRef.get();
            ToastHelper.showBottomToast(App.getInstance(), activity.getResources().getString(R.string.add_favorite_success));

            UserCollectBean collectBean = new UserCollectBean();
            collectBean.setUid(forestBean.getUserInfo().getUid());
            // Posting status 1 triggers the same page-1 reload through the notifier listener.
            collectBean.setFavoriteStatus(1);
            DataRepository.getInstance().getCollectNotifier().post(collectBean);
        }
    }
}
