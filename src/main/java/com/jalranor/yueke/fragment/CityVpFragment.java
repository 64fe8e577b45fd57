/*
 * Shows a paged, pull-to-refresh list of user entries for the city home page and lets the user
 * follow or unfollow them. requestList reads the city, tab mode, online filter and coordinates
 * from CityFragment's static fields. ForestListCallback passes a response to onForestListLoaded
 * only while the page it was made for is still current. New entries are merged into dataList
 * without repeating a uid, and a first page replaces the list. Favorite taps send an analytics
 * event and call the add or delete API, and on success change the matching entry's favorite
 * status; EventBus String and LocationBean events reload from page one.
 */
package com.jalranor.yueke.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapter.CityForestAdapter;
import app.api.user.UserApi;
import app.util.ToastHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.activity.PersonalDetailsActivity;
import com.jalranor.yueke.bean.CityForestListBean;
import com.jalranor.yueke.bean.LocationBean;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.SearchStatusBean;
import com.jalranor.yueke.bean.UserCollectBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.CityForestObjectBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.ui.fragment.BaseFragment;
import decoration2.BottomSpacingDecoration;
import decoration2.SpacingDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import launcher.Analytics;

import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import common.ClickUtils;
import io.reactivex.functions.Consumer;

import app.util.ScreenUtils2;

public class CityVpFragment extends BaseFragment implements PullLoadMoreRecyclerView.OnPullLoadMoreListener{
    // 默认为第一页
    public int pageNum = 1;
    /**
     * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    public List<CityForestListBean> dataList = new ArrayList<>();
    public CityForestAdapter adapter;
    /**
     * Taken from the arguments stored by newInstance, or 1 when none are set; sent with each list
     * request and used to pick the analytics event.
     */
    public int fragmentType;
    public RequestManager imageLoader;

    public static String ARG_IMAGE_RESOURCE_KEY = "ARG_IMAGE_RESOURCE";

    @BindView(R.id.ll_nodatas)
    public LinearLayout llNodatas;
    @BindView(R.id.prl_list)
    public PullLoadMoreRecyclerView prlList;
    @BindView(R.id.ll_list)
    public LinearLayout llList;

    /**
     * Cached so that a later onCreateView returns the same inflated and bound view.
     */
    public View rootView;

    /**
     * Any String posted on the default EventBus triggers this; the value itself is unused, and the
     * list reloads from page one with the spinner shown.
     */
    @Subscribe
    public void OnRefreshOnline(String userId){
        prlList.setRefreshing(true);
        onRefresh();
    }

    public void resetPage() {
        pageNum = 1;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // onCreateView below builds the view itself and does not call this.
        return null;
    }


    @Override
    public void initData() {
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting; the error handler in requestList undoes this
        // if the request fails.
        ++pageNum;
        requestList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_menone, null);
            ButterKnife.bind(this, rootView);
            // Set only on the first inflation, together with the bindings; without arguments the
            // fragment acts as type 1.
            fragmentType = getArguments() != null ? getArguments().getInt(ARG_IMAGE_RESOURCE_KEY) : 1;
            prlList.setFooterViewTextColor(R.color.title_text);
            initRecyclerView();
        }
        // Registration survives view re-creation and is only undone in onDestroy, so events can
        // arrive while the view is detached.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);//注册
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onLocation(LocationBean locationBean){

        prlList.setRefreshing(true);
        onRefresh();
    }

    public void requestList(){
        // The coordinates stay "0" when cityCode is "0" but locationState is not 0.
        String lat = "0";
        String lon = "0";
        // Captured so the error handler can tell whether pageNum has moved on since this request
        // started.
        final int requestedPage = pageNum;
        // With cityCode "0" the coordinates come from UserApi's stored latitude and longitude;
        // otherwise they come from the selected city.
        if(CityFragment.cityCode.equals("0")){
            if(CityFragment.locationState==0){
                lat = UserApi.latitude;
                lon = UserApi.longitude;
            }
        }else{
            lat = CityFragment.selectedCity.getLatitude();
            lon = CityFragment.selectedCity.getLongitude();
        }
        Disposable disposable = UserApi.getInstance().getHomeList(pageNum,
                CityFragment.tabMode,CityFragment.cityCode,CityFragment.cityName, fragmentType,
                lat, lon, CityFragment.onlineFilter)
                .subscribe(new ForestListCallback(this),
                        new ApiCallback("/v2/home/list") {
            @Override
            public void onError(ForestException e) {
                ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                // Rolls back only a failed load-more, and only if no refresh or later load-more
                // changed pageNum meanwhile. A failed page 3 sets pageNum back to 2, so the next
                // pull asks for 3 again; a failed page 1 stays 1.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    --pageNum;
                }
                // The loading state ends after a 1500 ms delay rather than at once.
                new Handler().postDelayed(() -> {
                    prlList.setPullLoadMoreCompleted();
                }, 1500L);
            }
        });
        disposables.add(disposable);
    }

    /**
     * Success handler for the list request. It records the page current at construction and drops
     * the response if the fragment is gone or pageNum has changed since; for example, a refresh to
     * page 1 while page 2 is loading makes the page-2 reply be ignored.
     */
    public static class ForestListCallback implements Consumer<CityForestObjectBean> {
        // weak reference to ease possible memory leaks
        public WeakReference<CityVpFragment> fragmentRef;
        private final int page;

        public ForestListCallback(CityVpFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            page = fragment.pageNum;
        }

        @Override
        public void accept(CityForestObjectBean forestObjectBean) {
            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().pageNum == page) {
                CityVpFragment mCityVpFragment = fragmentRef.get();
                // A next value of 0 turns off pull-up loading; any other value keeps it on.
                mCityVpFragment.prlList.setPushRefreshEnable(forestObjectBean.getNext() != 0);
                mCityVpFragment.onForestListLoaded(forestObjectBean.getList());

                // Passes the response's search_show value on to EventBus subscribers.
                EventBus.getDefault().post(new SearchStatusBean(forestObjectBean.getSearch_show()));
            }
        }
    }

    /**
     * Called from ForestListCallback with one page of results. On page 1 the old entries are
     * cleared first; new ones are then merged without repeating uids and the adapter is refreshed.
     * The no-data panel shows when the merged list is empty.
     */
    public void onForestListLoaded(List<CityForestListBean> dataList) {
        if (dataList.size()>=0) {
            for (CityForestListBean bean : dataList) {
                imageLoader.load(bean.getUserInfo().getAvatar());
            }

            if (pageNum == 1) {
                this.dataList.clear();
            }
            mergeList(this.dataList, dataList);
            adapter.notifyDataSetChanged();
        }
        prlList.setPullLoadMoreCompleted();
        if(this.dataList.size()==0){
            llNodatas.setVisibility(View.VISIBLE);
        }else{
            llNodatas.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        resetPage();
        requestList();
    }

    // merge incoming data avoiding duplicate elements
    public void mergeList(List<CityForestListBean> dataList, List<CityForestListBean> inputList) {
        // Removes from inputList, in place, every entry whose uid already appears in dataList,
        // then appends the rest. With existing uids [5, 7] and incoming [7, 9], inputList becomes
        // [9] and dataList becomes [5, 7, 9]. Duplicates within inputList itself are kept.
        for (int i = 0; i < dataList.size(); ++i) {
            // j advances only when nothing is removed, because remove shifts the next entry into
            // slot j.
            for (int j = 0; j < inputList.size();) {
                if (dataList.get(i).getUserInfo().getUid() == inputList.get(j).getUserInfo().getUid()) {
                    inputList.remove(j);
                } else {
                    ++j;
                }
            }
        }
        dataList.addAll(inputList);
    }

    /**
     * 设置收藏或取消收藏事件，附近，认证，会员
     */


    public static void setFavoriteFlag(CityVpFragment vpFragment, boolean flag) {
        // These static helpers forward to the instance methods; the child click listener calls
        // through them.
        vpFragment.trackFavoriteEvent(flag);
    }

    public static void addFavoriteFor(CityVpFragment vpFragment, CityForestListBean bean) {
        vpFragment.addFavorite(bean);
    }
    public static void deleteFavoriteFor(CityVpFragment vpFragment, CityForestListBean bean) {
        vpFragment.deleteFavorite(bean);
    }


    public void trackFavoriteEvent(boolean flag) {
        String pName = "";
        int code = 0;
        // Only types 1, 3 and 4 have names and codes; any other type still sends an event with an
        // empty name and code 0.
        switch (fragmentType) {
            case 1: // 附近
                if (flag){
                    pName = "首页-附近-关注";
                    code = 2203;
                }else{
                    pName = "首页-附近-取消关注";
                    code = 2204;
                }
                break;
            case 3: // 认证
                if (flag){
                    pName = "首页-认证-关注";
                    code = 2212;
                }else{
                    pName = "首页-认证-取消关注";
                    code = 2213;
                }
                break;
            case 4: // 会员
                if (flag){
                    pName = "首页-会员-关注";
                    code = 2232;
                }else{
                    pName = "首页-会员-取消关注";
                    code = 2233;
                }
                break;
            default:
                break;
        }
        Analytics.trackEvent(pName, code);
    }

    /**
     * 添加收藏
     * @param bean
     */
    public void addFavorite(final CityForestListBean bean){
        // The uid is narrowed to int for the API call. On success FavoriteAddCallback updates the
        // list; on failure only a toast is shown and the entry keeps its old status.
        Disposable disposable = UserApi.getInstance().addFavorite((int) bean.getUserInfo().getUid())
                .subscribe(new CityVpFragment.FavoriteAddCallback(this, bean),
                        new ApiCallback("/v2/user/favorite") {
                            @Override
                            public void onError(ForestException e) {
                                ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Success handler for adding a favorite. It holds the tapped entry and a weak reference to the
     * fragment, and does nothing once that fragment has been collected.
     */
    public static class FavoriteAddCallback implements Consumer<ResultObject> {
        // weak reference to ease possible memory leaks
        public WeakReference<CityVpFragment> fragmentRef;
        public CityForestListBean bean;

        public FavoriteAddCallback(CityVpFragment fragment, CityForestListBean bean) {
            this.bean = bean;
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                CityVpFragment CityVpFragment = fragmentRef.get();
                ToastHelper.showBottomToast(App.getInstance(),
                        CityVpFragment.baseActivity.getResources().getString(R.string.add_favorite_success));

                UserCollectBean collectBean = new UserCollectBean();
                collectBean.setUid(bean.getUserInfo().getUid());
                // Status 1 marks the user as followed, which is the value the child click listener
                // checks to choose delete on the next tap.
                collectBean.setFavoriteStatus(1);

                updateFavoriteStatus(CityVpFragment,collectBean);
            }
        }
    }

    /**
     * 仅更新特定用户的收藏
     * @param collectBean
     */
    public void updateFavoriteStatus(UserCollectBean collectBean) {
        if(dataList.size()==0) return;
        if(collectBean==null) return;
        // Only the first entry with a matching uid is updated, and the adapter is then refreshed
        // once.
        for (int i = 0;i<dataList.size();i++) {
            if (collectBean.getUid() == dataList.get(i).getUserInfo().getUid()) {
                dataList.get(i).getHomeInfo().setFavoriteStatus(collectBean.getFavoriteStatus());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Static form so the static callback classes can reach the instance method on the fragment
     * they resolved.
     */
    public static void updateFavoriteStatus(CityVpFragment CityVpFragment, UserCollectBean collectBean) {
        CityVpFragment.updateFavoriteStatus(collectBean);
    }


    // same to above
    public void deleteFavorite(final CityForestListBean bean){
        // Mirror of addFavorite for unfollowing: success goes to FavoriteDeleteCallback, and
        // failure only shows a toast.
        Disposable disposable = UserApi.getInstance().deleteFavorite((int) bean.getUserInfo().getUid())
                .subscribe(new CityVpFragment.FavoriteDeleteCallback(this, bean),
                        new ApiCallback("/v2/user/favorite-del") {
            @Override
            public void onError(ForestException e) {
                ToastHelper.showBottomToast(App.getInstance(), e.getMessage());
            }
        });
        disposables.add(disposable);
    }

    public static class FavoriteDeleteCallback implements Consumer<ResultObject> {
        // weak reference to ease possible memory leaks
        public WeakReference<CityVpFragment> fragmentRef;
        public CityForestListBean bean;

        public FavoriteDeleteCallback(CityVpFragment fragment, CityForestListBean bean) {
            this.bean = bean;
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                CityVpFragment CityVpFragment = fragmentRef.get();
                ToastHelper.showBottomToast(App.getInstance(),
                        CityVpFragment.baseActivity.getResources().getString(R.string.have_delete_favorite));

                UserCollectBean collectBean = new UserCollectBean();
                collectBean.setUid(bean.getUserInfo().getUid());
                // Status 0 marks the user as not followed, so the next tap on the collect icon
                // adds the favorite again.
                collectBean.setFavoriteStatus(0);

                updateFavoriteStatus(CityVpFragment,collectBean);


            }
        }
    }

    /**
     * 初始化recycleview
     */
    public void initRecyclerView() {
        RecyclerView recyclerView = prlList.getRecyclerView();

        // Glide requests made through this manager follow the fragment's lifecycle.
        imageLoader = Glide.with(this);

        // Clears a recycled row's avatar so the reused view does not keep showing or loading
        // another user's image.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // clear the avatar image of the recycled item
                ImageView imageView = ((BaseViewHolder) holder).getView(R.id.iv_item_usericon);
                imageLoader.clear(imageView);
            }
        });

        recyclerView.setVerticalScrollBarEnabled(true);

        prlList.setRefreshing(true);
        prlList.setPullRefreshEnable(true);
        // tabMode is read only when the view is first built. A value of 0 gives a one-column list
        // with 9 dp below each row; any other value gives a two-column grid with 9 dp spacing.
        if(CityFragment.tabMode ==0){
            recyclerView.addItemDecoration(new BottomSpacingDecoration(ScreenUtils2.dpToPx(9.0F)));
            prlList.setLinearLayout();
        }else {
            recyclerView.addItemDecoration(new SpacingDecoration(ScreenUtils2.dpToPx(9.0F)));
            prlList.setGridLayout(2);
        }
        prlList.setOnPullLoadMoreListener(this);
        // The adapter holds dataList itself, which is why updates change it in place.
        adapter = new CityForestAdapter(baseActivity, dataList);
        prlList.setAdapter(adapter);
        initListeners();
    }

    public void initListeners() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps while the list is empty; position indexes dataList directly.
                if(dataList.size()>0){
                    UserInfo userInfo = dataList.get(position).getUserInfo();
                    if(userInfo==null) return;
                    if(baseActivity==null) return;
                    Analytics.trackEvent("点击用户", 2252,0, userInfo.getUid());
                    // Both branches open the same screen with the uid and eventCode 1. Only
                    // BaseActivity hosts go through openDetail.
                    if(baseActivity instanceof BaseActivity){
                        PersonalDetailsActivity.openDetail((BaseActivity) baseActivity, (int) userInfo.getUid(), 1);
                    }else {
                        Intent mIntent = new Intent(baseActivity, PersonalDetailsActivity.class);
                        mIntent.putExtra("uid", (int) userInfo.getUid());
                        mIntent.putExtra("eventCode", 1);
                        baseActivity.startActivity(mIntent);
                    }
                }

            }
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Fast repeated taps on the same view id are ignored, so a double tap does not send
            // follow and unfollow back to back.
            if (ClickUtils.isFastClick(view.getId())) return;
            switch (view.getId()) {
                case R.id.iv_item_collect:
                    if(dataList.size()>0){
                        CityForestListBean bean = dataList.get(position);
                        if(bean==null) return;
                        // Status 1 means already followed, so the tap unfollows; any other value
                        // follows. The analytics event is sent before the request, whatever its
                        // result.
                        if (bean.getHomeInfo().getFavoriteStatus() == 1) {
                            //已收藏
                            CityVpFragment.setFavoriteFlag(this,false);
                            CityVpFragment.deleteFavoriteFor(this,bean);
                        } else {
                            //未收藏
                            CityVpFragment.setFavoriteFlag(this,true);
                            CityVpFragment.addFavoriteFor(this,bean);
                        }
                    }

                    break;
            }
        });
    }

    /**
     * The value is stored under ARG_IMAGE_RESOURCE_KEY and read back as fragmentType in
     * onCreateView.
     */
    public static CityVpFragment newInstance(int imageResource) {
        final CityVpFragment fragment = new CityVpFragment();

        final Bundle arguments = new Bundle();
        arguments.putInt(ARG_IMAGE_RESOURCE_KEY, imageResource);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Same first-match update by uid as updateFavoriteStatus, but without its null check, so
     * collectBean must not be null when the list has entries.
     */
    public void applyCollectUpdate(final UserCollectBean collectBean) {
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); ++i) {
                if (dataList.get(i).getUserInfo().getUid() == collectBean.getUid()) {
                    dataList.get(i).getHomeInfo().setFavoriteStatus(collectBean.getFavoriteStatus());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
