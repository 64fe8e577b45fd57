/*
 * Shows the current user's favorites in a pull-to-refresh list and lets the user add or remove
 * favorites from it. onCreate binds the views, then initView reads the current user and loads the
 * list through UserApi. FavoriteListCallback hands the result to setFavoriteData, which creates
 * the adapter on the first load and swaps its data afterwards. Adding or removing a favorite
 * updates the item's favorite status, redraws the list and posts a UserCollectBean to the
 * repository's collect notifier, which this activity also observes in order to reload. Callbacks
 * reach the activity through weak references, and each subscription goes into the inherited
 * disposables collection.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.adapter.CityForestAdapter;
import app.api.user.UserApi;
import app.util.Prefs;
import app.util.ScreenUtils2;
import app.util.ToastHelper;

import decoration2.BottomSpacingDecoration;
import decoration2.SpacingDecoration;

import compat.ColorUtil;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import repository.DataRepository;
import repository.Observer2;

import session.UserManager;

import common.ClickUtils;
import callback.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class FavoriteActivity extends BaseActivity implements PullLoadMoreRecyclerView.OnPullLoadMoreListener {
    /**
     * The toolbar id comes from the picture library's R class, not the app's; the binding class
     * looks it up under that same id.
     */
    @BindView(com.luck.picture.lib.R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.plm_recycler)
    public PullLoadMoreRecyclerView mPlmRecycler;
    /**
     * Logged-in user, read once in initView. Its gender chooses the list layout and blocks opening
     * or favoriting users of the same gender.
     */
    public UserInfo currentUser;
    public CityForestAdapter adapter;
    /**
     * Kept as a field so onDestroy can unregister the same instance that registerListener added.
     */
    public Observer2<UserCollectBean> collectObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // Views must be bound before initView, which uses them immediately.
        ButterKnife.bind(this);
        initView();
        registerListener();
    }

    public final void registerListener() {
        // reload the list whenever a favorite changes anywhere in the app
        collectObserver = userCollect -> onRefresh();
        DataRepository.getInstance().getCollectNotifier().register(collectObserver);
    }

    /**
     * Called with each freshly loaded list. The first call builds the adapter and its item click
     * handler; later calls only replace the adapter's data.
     */
    public final void setFavoriteData(final List<CityForestListBean> list) {
        if (adapter == null) {
            adapter = new CityForestAdapter(this, list);
            mPlmRecycler.setAdapter(adapter);
            // Tapping a row opens that user's details unless the user has the same gender as
            // currentUser. In that case a toast chosen by currentUser's gender is shown instead,
            // and nothing happens at all while currentUser is null.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Object obj = adapter.getData().get(position);
                if (obj instanceof CityForestListBean) {
                    if (currentUser != null) {
                        CityForestListBean bean = (CityForestListBean) obj;
                        if (bean.getUserInfo().getGender() == currentUser.getGender()) {
                            if (currentUser.getGender() == 1) {
                                ToastHelper.showCenterToast(FavoriteActivity.this, FavoriteActivity.this.getResources().getString(R.string.sorry_to_see_other_ms_info));
                                return;
                            } else {
                                ToastHelper.showCenterToast(FavoriteActivity.this, FavoriteActivity.this.getResources().getString(R.string.sorry_to_see_other_men_info));
                                return;
                            }
                        }
                        // The long uid is cast to int, so openDetail receives only its low 32
                        // bits.
                        PersonalDetailsActivity.openDetail(FavoriteActivity.this, (int) bean.getUserInfo().getUid(), 5);
                    }
                }
            });
        } else {
            adapter.setNewData(list);
        }
        // Set again on every call so the lambda captures the list just passed in; click positions
        // are read against that list.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // ignore repeated fast clicks on the same view
            if (ClickUtils.isFastClick(view.getId())) {
                return;
            }
            if (view.getId() == R.id.iv_item_collect) {
                CityForestListBean cityForestBean = list.get(position);
                // Status 1 marks an existing favorite, so the icon removes it. Otherwise
                // favoriting a user of the same gender is refused with a toast, and any other user
                // is added.
                if (cityForestBean.getHomeInfo().getFavoriteStatus() == 1) {
                    removeFavorite(cityForestBean);
                    return;
                } else if (cityForestBean.getUserInfo().getGender() == currentUser.getGender()) {
                    ToastHelper.showBottomToast(App.getInstance(), "\u4e0d\u80fd\u6536\u85cf\u540c\u6027\u7528\u6237");
                    return;
                } else {
                    addFavorite(cityForestBean);
                }
            }
        });
    }

    /**
     * Sends the add request for the item's user. Success goes to AddFavoriteCallback, failures
     * show the error message as a toast, and ApiCallback is given the request path.
     */
    public final void addFavorite(CityForestListBean cityForestBean) {
        Disposable disposable = UserApi.getInstance().addFavorite((int) cityForestBean.getUserInfo().getUid()).subscribe(new AddFavoriteCallback(this, cityForestBean), new ApiCallback("/v2/user/favorite") {
            @Override
            public void onError(ForestException e) {
                ToastHelper.showBottomToast(FavoriteActivity.this, e.getMessage());
            }
        });
        disposables.add(disposable);
    }

    /**
     * Mirror of addFavorite for the delete request, with DeleteFavoriteCallback handling success.
     */
    public final void removeFavorite(CityForestListBean cityForestBean) {
        Disposable disposable = UserApi.getInstance().deleteFavorite((int) cityForestBean.getUserInfo().getUid()).subscribe(new DeleteFavoriteCallback(this, cityForestBean), new ApiCallback("/v2/user/favorite-del") {
            @Override
            public void onError(ForestException e) {
                ToastHelper.showBottomToast(FavoriteActivity.this, e.getMessage());
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void onRefresh() {
        loadFavoriteList();
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .statusBarColor(R.color.purple_253053)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    /**
     * Fetches the full favorite list in one request. On failure it shows the server message, or a
     * fixed fallback when that message is empty. It also ends the refresh indicator so the list
     * does not stay in the loading state.
     */
    public final void loadFavoriteList() {
        Disposable disposable = UserApi.getInstance().getFavoriteList().subscribe(new FavoriteListCallback(this), new ApiCallback("/v2/user/favorite-list") {
            @Override
            public void onError(ForestException e) {
                String errorMsg = e.getMessage();
                ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "\u83b7\u53d6\u5217\u8868\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5" : errorMsg);
                mPlmRecycler.setPullLoadMoreCompleted();
            }
        });
        disposables.add(disposable);
    }

    public final void initView() {
        mTxtTitle.setText("\u6211\u559c\u6b22\u7684");
        // The uid comes from preferences, with 0 as the default when none is stored.
        currentUser = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
        mToolbar.setBackgroundColor(ColorUtil.getColor(this, R.color.purple_253053));
        mPlmRecycler.getRecyclerView().setVerticalScrollBarEnabled(true);
        // The indicator shown here stays on until a load callback calls setPullLoadMoreCompleted.
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(false);
        mPlmRecycler.setOnPullLoadMoreListener(this);
        // Gender value 1 gets a single-column list with bottom spacing, and any other value gets a
        // two-column grid with spacing. Both use a 9dp gap converted to pixels.
        if (currentUser.getGender() == 1) {
            mPlmRecycler.addItemDecoration(new BottomSpacingDecoration(ScreenUtils2.dpToPx(9.0F)));
            mPlmRecycler.setLinearLayout();
        } else {
            mPlmRecycler.addItemDecoration(new SpacingDecoration(ScreenUtils2.dpToPx(9.0F)));
            mPlmRecycler.setGridLayout(2);
        }
        loadFavoriteList();
    }

    @Override
    public void onLoadMore() {
        loadFavoriteList();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops later notifier posts from reloading a destroyed activity.
        super.onDestroy();
        DataRepository.getInstance().getCollectNotifier().unregister(collectObserver);
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Handles a successful delete while holding the activity weakly. A response that arrives after
     * the activity is gone does nothing, and it posts no change notice either.
     */
    public static class DeleteFavoriteCallback implements ResponseCallback<ResultObject> {
        public CityForestListBean bean;
        public WeakReference<FavoriteActivity> activityRef;

        public DeleteFavoriteCallback(FavoriteActivity activity, CityForestListBean cityForestBean) {
            bean = cityForestBean;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject resultObject) {
            if (activityRef != null && activityRef.get() != null) {
                FavoriteActivity cls = activityRef.get();
                ToastHelper.showBottomToast(App.getInstance(), cls.getResources().getString(R.string.have_delete_favorite));
                // Clearing the status in the shared item lets the adapter redraw it as not
                // favorited without a reload.
                bean.getHomeInfo().setFavoriteStatus(0);
                getAdapter(cls).notifyDataSetChanged();
                UserCollectBean userCollectBean = new UserCollectBean();
                userCollectBean.setUid(bean.getUserInfo().getUid());
                userCollectBean.setFavoriteStatus(bean.getHomeInfo().getFavoriteStatus());
                // Publishes the uid and its new status of 0 on the collect notifier, the same
                // notifier this activity's collectObserver is registered with.
                DataRepository.getInstance().getCollectNotifier().post(userCollectBean);
            }
        }
    }

    /**
     * Static accessor the nested callbacks use to reach the adapter.
     */
    public static CityForestAdapter getAdapter(FavoriteActivity cls) {
        return cls.adapter;
    }

    /**
     * Counterpart of DeleteFavoriteCallback for a successful add: the status becomes 1, the list
     * redraws and the change is posted, again only while the activity still exists.
     */
    public static class AddFavoriteCallback implements ResponseCallback<ResultObject> {

        public CityForestListBean bean;
        public WeakReference<FavoriteActivity> activityRef;

        public AddFavoriteCallback(FavoriteActivity activity, CityForestListBean cityForestBean) {
            bean = cityForestBean;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject resultObject) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            FavoriteActivity cls = activityRef.get();
            ToastHelper.showBottomToast(App.getInstance(), cls.getResources().getString(R.string.add_favorite_success));
            bean.getHomeInfo().setFavoriteStatus(1);
            getAdapter(cls).notifyDataSetChanged();
            UserCollectBean userCollectBean = new UserCollectBean();
            userCollectBean.setUid(bean.getUserInfo().getUid());
            userCollectBean.setFavoriteStatus(bean.getHomeInfo().getFavoriteStatus());
            DataRepository.getInstance().getCollectNotifier().post(userCollectBean);
        }
    }

    /**
     * Receives the loaded list, applies it and ends the refresh indicator. It does nothing if the
     * activity has been collected.
     */
    public static class FavoriteListCallback implements ResponseCallback<List<CityForestListBean>> {

        public WeakReference<FavoriteActivity> activityRef;

        public FavoriteListCallback(FavoriteActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(List<CityForestListBean> list) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            applyFavoriteList(activityRef.get(), list);
            activityRef.get().mPlmRecycler.setPullLoadMoreCompleted();
        }
    }

    /**
     * Takes a raw List and passes it to setFavoriteData without a type check.
     */
    public static void applyFavoriteList(FavoriteActivity cls, List list) {
        cls.setFavoriteData(list);
    }
}
