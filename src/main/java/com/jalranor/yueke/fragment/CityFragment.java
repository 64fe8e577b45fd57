/*
 * A home-screen fragment that shows a two-page pager of CityVpFragment lists and a row of custom
 * tab labels above it. It also tracks whether location can be used and shows the current or
 * hand-picked city in a label. createView inflates the layout once, builds the pages, checks
 * location permission and starts LocationHelper with this fragment as its listener. Each fix goes
 * through onLocationChanged, which may update the label and then calls loadLocation to post a
 * LocationBean on EventBus. A manual pick from the city screen sets cityCode, and from then on
 * location fixes stop overwriting the label. The public static fields carry the city, the online
 * filter and the tab mode.
 */
package com.jalranor.yueke.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.LocationActivtiy;
import com.jalranor.yueke.activity.SearchActivity;
import com.jalranor.yueke.bean.LocationBean;
import com.jalranor.yueke.bean.Province;
import com.jalranor.yueke.bean.SearchStatusBean;
import com.jalranor.yueke.bean.UserCollectBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.WindowFocusChangedBean;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;
import app.adapter.TabPagerAdapter2;
import compat.ColorUtil;
import common.ClickUtils;
import app.listener.LocationCallback;
import app.notice.LocationHelper;
import app.ui.fragment.BaseFragment;
import app.util.LocationUtils;
import app.util.Prefs;
import net.ApiCallback;
import io.reactivex.disposables.Disposable;
import repository.DataRepository;
import repository.Observer2;
import session.UserManager;
import launcher.Analytics;
import permission.PermissionHelper;
import task.chain.TaskBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CityFragment extends BaseFragment implements LocationCallback {
    private static final String ARG_IMAGE_RESOURCE = "ARG_IMAGE_RESOURCE";
    /**
     * The city picked on the location screen; it is set only in onActivityResult.
     */
    public static Province.City selectedCity;
    public static String cityName = "";
    /**
     * "0" means no city has been picked by hand, and only then may location results write into
     * mTvLocation.
     */
    public static String cityCode = "0";
    /**
     * 0 or 1, flipped by each tv_status click and posted as a sticky String event.
     */
    public static int onlineFilter;
    /**
     * 0 builds the nearby and vip pages, and any other value builds the nearby and verify pages
     * (see rebuildTabs).
     */
    public static int tabMode;
    /**
     * Holds LOCATING_SUCCESS, GPS_FAILED or LOCATING_FAILED; onViewClicked reads it to choose
     * between asking for permission and opening settings.
     */
    public static int locationState;
    public View rootView;
    public List<String> tabTitles;
    public List<BaseFragment> fragments;
    public TabPagerAdapter2 pagerAdapter;
    public LocationHelper locationHelper;
    public Observer2<UserCollectBean> collectListener;
    @BindView(R.id.tl_city_tabLayout)
    public TabLayout tlCityTabLayout;
    @BindView(R.id.vp_city_content)
    public ViewPager vpCityContent;
    @BindView(R.id.tv_citiy_tab1)
    public TextView tvCitiyTab1;
    @BindView(R.id.v_citiy_tab1)
    public View vCitiyTab1;
    @BindView(R.id.v_citiy_tab0)
    public View vCitiyTab0;
    @BindView(R.id.tv_citiy_tab0)
    public TextView tvCitiyTab0;
    @BindView(R.id.tv_status)
    public TextView mTvStatus;
    @BindView(R.id.tv_location)
    public TextView mTvLocation;
    @BindView(R.id.et_search)
    public EditText mEtSearch;
    @BindView(R.id.ll_location_fail)
    public LinearLayout mLlLocationFail;
    @BindView(R.id.tv_locationMsg)
    public TextView mTvLocationMsg;
    public Unbinder unbinder;
    /**
     * Holds the last return value of checkLocationPermission, either LOCATING (-3) or NET_LOCATING
     * (-4). It starts at LOCATING.
     */
    public int lastLocationState = -3;
    /**
     * Lets onWindowFocusChanged skip the first focus event, since createView has already run the
     * check.
     */
    public boolean firstFocus = true;

    public CityFragment() {

    }

    /**
     * Stores the string in the arguments under ARG_IMAGE_RESOURCE.
     */
    public static CityFragment newInstance(String imageResourceId) {
        CityFragment fragment = new CityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_RESOURCE, imageResourceId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示定位失败相关信息
     */
    public final void showLocationFailure(String message) {
        // "未知" replaces the label only while no city is picked by hand; the null checks cover
        // calls made while the views are unbound.
        if (mTvLocation != null && cityCode.equals("0")) {
            mTvLocation.setText("未知");
            UserApi.loginCity = "未知";

        }

        if (mTvLocationMsg != null) {
            // The message is parsed as HTML, so the string resources may carry markup.
            mTvLocationMsg.setText(Html.fromHtml(message));
        }
        if (mLlLocationFail != null) {
            mLlLocationFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检测定位权限
     */
    public final int checkLocationPermission() {
        // Both location permissions must be held. The return value is LOCATING (-3) only when
        // permission is granted and location services are on; every other case returns
        // NET_LOCATING (-4). The static locationState is set on its own track, and the failure
        // banner is shown or hidden to match.
        boolean permissionGranted = PermissionHelper.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        int state = LocationState.NET_LOCATING;
        if (permissionGranted) {
            boolean isLocationEnabled = LocationUtils.isLocationEnabled(baseActivity);
            if (isLocationEnabled) {
                locationState = LocationState.LOCATING_SUCCESS;
                state = LocationState.LOCATING;
                if (mLlLocationFail != null) {
                    mLlLocationFail.setVisibility(View.GONE);
                }
            } else {
                //gps 不可用
                locationState = LocationState.GPS_FAILED;
                showLocationFailure(getString(R.string.home_city_location_gps_fail));
            }
        } else {//定位失败
            locationState = LocationState.LOCATING_FAILED;
            showLocationFailure(getString(R.string.home_city_location_fail));
        }
        return state;
    }

    public final void showCachedCity() {
        //从服务缓存中定位
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        // Reads the helper's last known location. The label changes under the same rule as in
        // onLocationChanged: state LOCATING and no hand-picked city.
        AMapLocation aMapLocation = locationHelper.getMyLastLocation();
        if (aMapLocation != null && !TextUtils.isEmpty(aMapLocation.getCity())) {
            if (mTvLocation != null && lastLocationState == LocationState.LOCATING && cityCode.equals("0")) {

                mTvLocation.setText(aMapLocation.getCity());
            }

        }
    }

    /***
     * 请求定位权限
     */
    public final void requestLocationPermission() {
        // Asks for both location permissions at runtime; a grant goes on to onLocationGranted.
        TaskBuilder request = PermissionHelper.with(this)
                .runtime()
                .withPaths(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        request.withCallback(strings -> {
            Analytics.trackEvent("同意设备定位权限", 1203);
            onLocationGranted();
        });
        request.withErrorCallback(strings -> {
            Analytics.trackEvent("拒绝设备定位权限", 1204);
            // Only a permanent denial opens the app settings screen (request code 1); a plain
            // denial is only tracked.
            if (PermissionHelper.isPermanentlyDenied(CityFragment.this, strings)) {
                PermissionHelper.with(CityFragment.this).runtime().settings().startForResult(1);
            }
        });
        request.start();
    }

    public final void setupPageListener() {
        // Keeps the custom tab labels in step with swipes as well as with taps.
        vpCityContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void observeCollectUpdates() {
        // Forwards each non-null collect update to every page. The cast works because rebuildTabs
        // puts only CityVpFragment instances in fragments. The listener is kept in a field so the
        // same instance can be unregistered in onDestroy.
        collectListener = userCollectBean -> {
            if (null != userCollectBean) {
                if (fragments.size() > 0) {
                    for (int i = 0; i < fragments.size(); i++) {
                        ((CityVpFragment) fragments.get(i)).applyCollectUpdate(userCollectBean);
                    }
                }
            }
        };
        DataRepository.getInstance().getCollectNotifier().register(collectListener);
    }

    /***
     *权限定位成功处理
     */
    public final void onLocationGranted() {
        // The views here are used without null checks, so this expects the fragment's views to be
        // bound.
        boolean isLocationEnabled = LocationUtils.isLocationEnabled(this.baseActivity);
        if (isLocationEnabled) {
            startLocation();
            locationState = LocationState.LOCATING_SUCCESS;
            loadLocation();
            mLlLocationFail.setVisibility(View.GONE);
        } else {
            mTvLocationMsg.setText(R.string.home_city_location_gps_fail);
            locationState = LocationState.GPS_FAILED;
            mLlLocationFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 触发位置更新
     */
    public final void loadLocation() {
        // A LocationBean is posted whether checkLogin succeeds or fails, so subscribers refresh in
        // both cases. The subscription is held in the base class's disposables.
        Disposable disposable = UserApi.getInstance().checkLogin()
                .subscribe(returnCode -> EventBus.getDefault().post(new LocationBean()),
                        new ApiCallback("/v2/user/check-login") {
                            @Override
                            public void onError(ForestException ex) {
                                EventBus.getDefault().post(new LocationBean());
                            }


                        });
        disposables.add(disposable);
    }

    /**
     * 重新构建
     */
    public final void rebuildTabs() {
        // The lists handed to the adapter in initData2 are refilled in place rather than replaced,
        // and notifyDataSetChanged then picks up the new pages.
        fragments.clear();
        tabTitles.clear();
        tlCityTabLayout.removeAllTabs();
        //进行tab 页面适配
        if (tabMode == 0) {
            tabTitles.add(getString(R.string.nearby));
            tabTitles.add(getString(R.string.vip));
            tlCityTabLayout.addTab(tlCityTabLayout.newTab());
            tlCityTabLayout.addTab(tlCityTabLayout.newTab());
            CityVpFragment fragment1 = CityVpFragment.newInstance(1);
            CityVpFragment fragment2 = CityVpFragment.newInstance(4);
            fragments.add(fragment1);
            fragments.add(fragment2);
        } else {
            tabTitles.add(getString(R.string.nearby));
            tabTitles.add(getString(R.string.verify));
            tlCityTabLayout.addTab(tlCityTabLayout.newTab());
            tlCityTabLayout.addTab(tlCityTabLayout.newTab());
            CityVpFragment fragment1 = CityVpFragment.newInstance(1);
            CityVpFragment fragment2 = CityVpFragment.newInstance(3);
            fragments.add(fragment1);
            fragments.add(fragment2);
        }
        pagerAdapter.notifyDataSetChanged();
        // selectTab reads tabTitles indices 0 and 1, which the two-entry fill above provides.
        selectTab(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code used when tv_location opens the city screen.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            if (null == data) return;
            Province.City city = (Province.City) data.getParcelableExtra("data");
            if (city == null) return;
            Map<String, Object> map = new HashMap<>();
            map.put("province", data.getStringExtra("province"));
            map.put("city", city.getName());
            Analytics.trackEvent(getContext(), "home_switching_city", map);
            // Setting cityCode to the picked code turns off label updates from later location
            // fixes. The LocationBean post makes subscribers reload for the new city.
            selectedCity = city;
            mTvLocation.setText(selectedCity.getName());
            cityCode = city.getCode();
            EventBus.getDefault().post(new LocationBean());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so collect updates are received before the views exist.
        observeCollectUpdates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the location helper and drops both the collect listener and the EventBus
        // registration made in createView.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        DataRepository.getInstance().getCollectNotifier().unregister(collectListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null, which is why several methods null-check
        // views.
        unbinder.unbind();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // A zero error code is the success case. An empty city name falls back to the cached last
        // location. loadLocation runs even when the fix failed.
        if (aMapLocation.getErrorCode() == 0) {

            //有可能为空
            if (!TextUtils.isEmpty(aMapLocation.getCity())) {
                if (mTvLocation != null && lastLocationState == LocationState.LOCATING && cityCode.equals("0")) {

                    mTvLocation.setText(aMapLocation.getCity());
                }
            } else {
                showCachedCity();
            }
        }
        loadLocation();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchSatus(SearchStatusBean searchStatusBean) {
        // A getSearch_show() of 0 hides the search box; any other value shows it.
        if (mEtSearch != null)
            mEtSearch.setVisibility(searchStatusBean.getSearch_show() == 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.et_search, R.id.ll_location_fail, R.id.tv_status, R.id.tv_location, R.id.tv_citiy_tab0, R.id.tv_citiy_tab1})
    public void onViewClicked(View view) {
        // Repeated fast clicks on the same view id are dropped.
        if (ClickUtils.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.et_search:
                Intent intent = new Intent(baseActivity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_location_fail:
                // LOCATING_FAILED means the permission is missing, so ask for it again; otherwise
                // location services are off, so open the system location settings (request code
                // 2).
                if (locationState == LocationState.LOCATING_FAILED) {
                    requestLocationPermission();
                    return;
                }
                LocationUtils.openLocationSettings(this, 2);
                break;
            case R.id.tv_status:
                //根据在线与离线 更新数据列表
                startLocation();
                TreeMap<String, Object> treeMap = new TreeMap<>();
                if (onlineFilter == 0) {
                    onlineFilter = 1;
                    treeMap.put("type", 1);
                    mTvStatus.setTextColor(ColorUtil.getColor(baseActivity, R.color.white));
                    mTvStatus.setBackgroundResource(R.drawable.shape_on_line_bt_bg);
                } else {
                    onlineFilter = 0;
                    treeMap.put("type", 2);
                    mTvStatus.setTextColor(ColorUtil.getColor(baseActivity, R.color.white_36));
                    mTvStatus.setBackgroundResource(R.drawable.shape_off_line_bt_bg);
                }

                EventBus.getDefault().postSticky(onlineFilter + "");
                Analytics.trackEvent("首页-选择在线优先", 2221, treeMap);

                break;
            case R.id.tv_location:
                Analytics.trackEvent("首页-选择城市", 2241);
                // The result comes back through onActivityResult with request code 11.
                startActivityForResult(new Intent(this.baseActivity, LocationActivtiy.class), 11);
                break;
            case R.id.tv_citiy_tab0:
                Analytics.trackEvent("首页-附近", 2202);
                vpCityContent.setCurrentItem(0, true);
                break;
            case R.id.tv_citiy_tab1:

                // tabMode 1 means the second page is verify, matching the branch chosen in
                // rebuildTabs.
                if (tabMode == 1) {
                    Analytics.trackEvent("首页-认证", 2211);
                } else {
                    Analytics.trackEvent("首页-会员", 2231);
                }
                vpCityContent.setCurrentItem(1, true);
                break;
            default:
                break;

        }
    }

    @Subscribe
    public void onWindowFocusChanged(WindowFocusChangedBean bean) {
        // A later focus event, e.g. on return from settings, checks again. Location restarts only
        // if the result changed, e.g. from -4 to -3 after GPS is turned on. The local variable
        // hides the static field here, but checkLocationPermission still updates the static one.
        if (!firstFocus) {
            int locationState = checkLocationPermission();
            if (lastLocationState != locationState) {
                lastLocationState = locationState;
                startLocation();
            }
        }
        firstFocus = false;
    }


    public final void initData2() {
        // The status toggle is shown only when the stored "onlineShow" value is 1.
        mTvStatus.setVisibility(Prefs.getInt2("onlineShow", 0) == 1 ? View.VISIBLE : View.GONE);
        //获取首页配置
        long uid = Prefs.getLong2("uid", 0L);
        UserInfo currentUserInfo = UserManager.getInstance().getUserInfo(uid);
        if (currentUserInfo != null) {
            // Gender 0 gives tabMode 1 (verify page), and any other gender gives 0. With no user
            // info, the previous static value stays.
            tabMode = (currentUserInfo.getGender() == 0) ? 1 : 0;
        }

        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        pagerAdapter = new TabPagerAdapter2(getChildFragmentManager(), tabTitles,fragments);
        vpCityContent.setAdapter(pagerAdapter);
        tlCityTabLayout.setupWithViewPager(vpCityContent);
        rebuildTabs();
        // Tab 0 exists because rebuildTabs has just added two tabs.
        tlCityTabLayout.getTabAt(0).select();
    }

    /**
     * 启动定位
     */
    public final void startLocation() {
        // The helper is created lazily, and the listener is attached only on this creation path.
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
            locationHelper.setListener(this);
        }
        locationHelper.startLocation();
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated and cached once, so re-creating the view reuses it and the setup,
        // including the EventBus registration, runs only once.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_city, null);
            ButterKnife.bind(this, rootView);
            cityCode = "0";
            initData2();
            //启动检查定位
            lastLocationState = checkLocationPermission();
            //请求定位
            startLocation();
            setupPageListener();
            Analytics.trackEvent("首页", 2201);
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * The selected label gets size 20, white text and its indicator. The other label gets size 14
     * and white_59. Positions other than 0 and 1 only refresh the titles.
     */
    public final void selectTab(int position) {
        tvCitiyTab0.setText(tabTitles.get(0));
        tvCitiyTab1.setText(tabTitles.get(1));
        switch (position) {
            case 0:
                tvCitiyTab0.setTextSize(20);
                tvCitiyTab1.setTextSize(14);
                tvCitiyTab0.setTextColor(getResources().getColor(R.color.white));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.white_59));
                vCitiyTab0.setVisibility(View.VISIBLE);
                vCitiyTab1.setVisibility(View.GONE);
                break;
            case 1:
                tvCitiyTab0.setTextSize(14);
                tvCitiyTab1.setTextSize(20);
                tvCitiyTab0.setTextColor(getResources().getColor(R.color.white_59));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.white));
                vCitiyTab0.setVisibility(View.GONE);
                vCitiyTab1.setVisibility(View.VISIBLE);
                break;
            default:

        }
    }


    /**
     * NET_LOCATING and LOCATING are only returned by checkLocationPermission. The other three are
     * stored in the static locationState.
     */
    private static class LocationState {
        static final int NET_LOCATING = -4;
        static final int LOCATING = -3;
        static final int GPS_FAILED = -2;
        static final int LOCATING_FAILED = -1;
        static final int LOCATING_SUCCESS = 0;
    }
}
