/*
 * Searches for listed users by the typed text and shows the results in a pull-to-refresh,
 * load-more list where each item can be opened or favorited. The keyboard search action and
 * pull-to-refresh both go through onRefresh, which resets page to 1 and calls requestSearch, while
 * onLoadMore raises page first. Results reach the static PageObserver, which hands them to
 * showList: page 1 replaces forestList and later pages append to it. Favorite add and delete
 * requests change the item's favorite status inside forestList on success, redraw the adapter and
 * post the change to the repository's collect notifier. The user loaded in onCreate from the
 * stored uid decides, by gender, which items may be opened or favorited.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.CityForestListBean;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserCollectBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.CityForestObjectBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.fragment.CityFragment;
import com.jalranor.yueke.widget.ClearEditText;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.adapter.CityForestAdapter;
import app.api.user.UserApi;
import app.util.Prefs;
import app.util.ScreenUtils2;
import app.util.ToastHelper;
import decoration2.BottomSpacingDecoration;
import decoration2.SpacingDecoration;
import net.ApiCallback;
import repository.DataRepository;
import session.UserManager;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with prlList as its pull listener, so the list widget calls onRefresh and onLoadMore
 * on this activity.
 */
public class SearchActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {

    @BindView(R.id.cet_search_content)
    public ClearEditText  cetSearchContent;
    @BindView(R.id.ll_nodatas)
    public LinearLayout   llNodatas;
    @BindView(R.id.prl_list)
    public PullLoadMoreRecyclerView prlList;
    @BindView(R.id.ll_list)
    public LinearLayout   llList;

    public RecyclerView recyclerView;
    /**
     * One-based page sent with each search. A new search resets it to 1, load-more raises it
     * before the request, and a failed later page lowers it again; showList reads it to choose
     * between replacing and appending.
     */
    public int          page         = 1;
    public CityForestAdapter            adapter;

    /**
     * Backing list handed to the adapter once and never reassigned, so every change is made in
     * place and followed by notifyDataSetChanged.
     */
    public List<CityForestListBean> forestList = new ArrayList<>();

    /**
     * Looked up once in onCreate; its gender is compared with each item's gender in both click
     * listeners.
     */
    public UserInfo user;

    @Override
    public void initStatusBar() {
        // Keeps the soft keyboard hidden when the screen opens, so it only appears once the user
        // taps the search field.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .statusBarColor(R.color.black_161D3A)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Uid 0 is used when none is stored.
        long uid = Prefs.getLong2("uid", 0L);
        user = UserManager.getInstance().getUserInfo(uid);
        // Both init calls read fields bound by ButterKnife.bind, so they must run after it.
        initSearchEditor();
        initRecyclerView();

    }

    @OnClick({R.id.iv_search_left})
    public void onViewClicked() {
        finish();
    }

    public final void initSearchEditor() {
        //监听输入法搜索按钮
        cetSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard closes before the text is checked, so it also closes when the
                    // empty-query toast is shown.
                    hideKeyboard((Activity) SearchActivity.this);
                    if (TextUtils.isEmpty(textView.getText().toString().trim())){
                        //无查询条件时
                        ToastHelper.showBottomToast(SearchActivity.this, getResources().getString(R.string.input_name_to_search));
                    }else{
                        //有查询条件
                        String contentString = textView.getText().toString().trim();
                        Map<String, Object> artworkLikeClick = new HashMap<>();
                        artworkLikeClick.put("content", contentString);
                        // Logs the trimmed query under the key "content" before searching.
                        launcher.Analytics.trackEvent(SearchActivity.this, "search_click_search", artworkLikeClick);
                        // onRefresh reads and checks the field again, then resets the page so
                        // every keyboard search starts from page 1.
                        onRefresh();
                    }
                    return true;
                }

                return false;
            }
        });
    }


    public final void resetPage() {
        page = 1;
    }

    public void hideKeyboard(Activity activity) {
        // The decor view's window token tells the input method manager which window's keyboard to
        // hide.
        View view = activity.getWindow().peekDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final void initRecyclerView() {

        recyclerView = prlList.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);

        // The refresh indicator stays hidden; no search runs until the user starts one.
        prlList.setRefreshing(false);

        // Load-more starts enabled; PageObserver later turns it on or off from the server's next
        // flag.
        prlList.setPushRefreshEnable(true);


        // The static CityFragment.tabMode picks the layout: 0 gives a single-column list with a
        // 9dp bottom spacing decoration, any other value a two-column grid with a 9dp
        // SpacingDecoration.
        if(CityFragment.tabMode == 0) {
            recyclerView.addItemDecoration(new BottomSpacingDecoration(ScreenUtils2.dpToPx(9.0F)));
            prlList.setLinearLayout();
        }else {
            recyclerView.addItemDecoration(new SpacingDecoration(ScreenUtils2.dpToPx(9.0F)));
            prlList.setGridLayout(2);
        }
        prlList.setOnPullLoadMoreListener(this);
        adapter = new CityForestAdapter(this,forestList);
        prlList.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Tapping a user of the same gender as the current user only shows a toast, whose
                // text depends on whether the current user's gender is 1. Any other user opens the
                // details screen with the uid cast to int and 10 as the last argument.
                if( forestList.get(position).getUserInfo().getGender() == user.getGender()){
                    if( user.getGender() == 1){
                        ToastHelper.showCenterToast(SearchActivity.this, getResources().getString(R.string.sorry_to_see_other_ms_info));
                    }else{
                        ToastHelper.showCenterToast(SearchActivity.this, getResources().getString(R.string.sorry_to_see_other_men_info));
                    }
                }else{
                    PersonalDetailsActivity.openDetail(SearchActivity.this, (int)forestList.get(position).getUserInfo().getUid(),10);
                }
            }
        });

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the collect icon are handled. Status 1 means the user is already
                // favorited, so the tap deletes the favorite; any other status adds one, unless
                // both users have the same gender.
                if (view.getId() == R.id.iv_item_collect) {
                    CityForestListBean favoriteList = forestList.get(position);
                    if(favoriteList.getHomeInfo().getFavoriteStatus() == 1){

                        deleteFavorite(favoriteList);

                        // The event is logged right after the delete request is sent, so it is
                        // recorded whatever the request's outcome.
                        launcher.Analytics.trackEvent("首页-搜索-取消关注",
                                2017, 0, favoriteList.getUserInfo().getUid());
                    }else{
                        if( favoriteList.getUserInfo().getGender() == user.getGender() ) {
                            ToastHelper.showBottomToast(App.getInstance(), "不能收藏同性用户");
                            return;
                        }
                        launcher.Analytics.trackEvent("首页-搜索-关注",
                                2004,0, favoriteList.getUserInfo().getUid());
                        addFavorite(favoriteList);
                    }
                }
            }
        });

    }


    /**
     * Sends the current page and the trimmed query; the other arguments are fixed. If page 3
     * fails, the error handler lowers page to 2, so the next load-more asks for page 3 again. A
     * failed page 1 leaves page unchanged. Both paths complete the pull so the indicator stops,
     * and the disposable joins the activity's disposables.
     */
    public final void requestSearch() {
        io.reactivex.disposables.Disposable disposable =
                UserApi.getInstance().getHomeList(page, 1, "", cetSearchContent.getText().toString().trim(),1,"0","0", 0)
                        .subscribe(new PageObserver(this), new ApiCallback("/v2/home/list") {
                            @Override
                            public void onError(ForestException e) {
                                ToastHelper.showBottomToast(SearchActivity.this, e.getMessage());
                                if (page > 1) {
                                    page--;
                                }
                                prlList.setPullLoadMoreCompleted();
                            }
                        });

        disposables.add(disposable);

    }


    /**
     * Static, holding the activity only through a weak reference, so a pending search does not
     * keep a destroyed activity reachable; if the activity has been collected, the result is
     * dropped.
     */
    public static class PageObserver
            implements Consumer<CityForestObjectBean> {

        public WeakReference<SearchActivity> activityRef;

        public PageObserver(SearchActivity searchActivity) {
            this.activityRef = new WeakReference<>(searchActivity);
        }

        @Override
        public void accept(CityForestObjectBean cityForestObjectBean) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            SearchActivity activity = activityRef.get();
            // Load-more stays enabled only while the response's next value is non-zero.
            activity.prlList.setPushRefreshEnable(cityForestObjectBean.getNext() != 0);
            activity.showList(cityForestObjectBean.getList());
        }
    }

    @Override
    public void onRefresh() {
        // With an empty query no request is made, but the pull is still completed so the refresh
        // indicator does not keep spinning.
        if(!TextUtils.isEmpty(cetSearchContent.getText().toString().trim())){
            resetPage();
            requestSearch();
        }else{
            //无查询条件
            ToastHelper.showBottomToast(SearchActivity.this, getResources().getString(R.string.input_name_to_search));
            prlList.setPullLoadMoreCompleted();
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; requestSearch's error handler lowers it again on
        // failure.
        page++;
        requestSearch();
    }


    public final void deleteFavorite(CityForestListBean favorite) {
        // The uid is cast to int for the API call.
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().deleteFavorite((int) favorite.getUserInfo().getUid())
                .subscribe(new FavoriteDeleteObserver(this, favorite),
                        new ApiCallback("/v2/user/favorite-del") {
                            @Override
                            public void onError(ForestException e) {
                                ToastHelper.showBottomToast(SearchActivity.this, e.getMessage());
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Holds the tapped item strongly and the activity weakly. On success it sets the item's status
     * to 0, redraws the whole list and posts the item's uid and new status to the collect
     * notifier.
     */
    public static class FavoriteDeleteObserver
            implements Consumer<ResultObject> {

        public WeakReference<SearchActivity> activityRef;
        public CityForestListBean bean;

        public FavoriteDeleteObserver(SearchActivity searchActivity, CityForestListBean favorite) {
            this.bean = favorite;
            this.activityRef = new WeakReference<>(searchActivity);
        }

        @Override
        public void accept(ResultObject object) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            SearchActivity activity = activityRef.get();
            ToastHelper.showBottomToast(App.getInstance(), activity.getResources().getString(R.string.have_delete_favorite));
            bean.getHomeInfo().setFavoriteStatus(0);
            activity.adapter.notifyDataSetChanged();

            //保存本地
            UserCollectBean user = new UserCollectBean();
            user.setUid(bean.getUserInfo().getUid());
            user.setFavoriteStatus(bean.getHomeInfo().getFavoriteStatus());
            DataRepository.getInstance().getCollectNotifier().post(user);

        }
    }

    /**
     * Mirrors FavoriteDeleteObserver, but sets the favorite status to 1 on success.
     */
    public static class FavoriteAddObserver
            implements Consumer<ResultObject> {

        public WeakReference<SearchActivity> activityRef;
        public CityForestListBean bean;

        public FavoriteAddObserver(SearchActivity searchActivity, CityForestListBean favorite) {
            this.bean = favorite;
            this.activityRef = new WeakReference<>(searchActivity);
        }

        @Override
        public void accept(ResultObject object) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            SearchActivity activity = activityRef.get();
            ToastHelper.showBottomToast(App.getInstance(), activity.getResources().getString(R.string.add_favorite_success));
            bean.getHomeInfo().setFavoriteStatus(1);
            activity.adapter.notifyDataSetChanged();

            //保存本地
            UserCollectBean user = new UserCollectBean();
            user.setUid(bean.getUserInfo().getUid());
            user.setFavoriteStatus(bean.getHomeInfo().getFavoriteStatus());
            DataRepository.getInstance().getCollectNotifier().post(user);
        }

    }


    public final void addFavorite(CityForestListBean favorite) {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().addFavorite((int) favorite.getUserInfo().getUid())
                .subscribe(new FavoriteAddObserver(this, favorite), new ApiCallback("/v2/user/favorite") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(SearchActivity.this, e.getMessage());
                    }
                });

        disposables.add(disposable);
    }

    public void showList(List<CityForestListBean> list) {
        if (list.size() >= 0) {
            // On page 1 the list is replaced; on later pages it grows, for example from 20 items
            // to 30 when page 2 returns 10.
            if (page == 1) {
                forestList.clear();
                forestList.addAll(list);
            } else {
                forestList.addAll(list);
            }
            adapter.notifyDataSetChanged();
            prlList.setPullLoadMoreCompleted();
        } else {
            prlList.setPullLoadMoreCompleted();
        }

        // The empty-state view is updated only for page 1: it is shown when the first page left
        // forestList empty and hidden otherwise, while llList stays visible in both cases.
        if (page == 1) {
            if (forestList.size() == 0) {
                llNodatas.setVisibility(View.VISIBLE);
                llList.setVisibility(View.VISIBLE);
            } else {
                llNodatas.setVisibility(View.GONE);
                llList.setVisibility(View.VISIBLE);
            }
        }

    }
}
