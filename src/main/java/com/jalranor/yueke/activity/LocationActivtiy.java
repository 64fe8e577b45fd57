/*
 * Shows a two-column province and city picker built from the region.json asset and returns the
 * chosen city to the caller. onCreate reads regionType, which decides whether a synthetic "current
 * location" or "any region" entry goes first. It then fills the lazily created provinces list and
 * wires both RecyclerViews. Picking a province swaps the city column, picking a city stores it,
 * and confirm returns it with the province name. The locate action runs the permission flow, and a
 * location fix renames the first entry's first city and refreshes the list.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.Province;
import com.jalranor.yueke.fragment.CityFragment;

import app.api.user.UserApi;

import app.adapter.ProvinceAdapter;
import app.adapter.ProvinceCityAdapter;

import app.notice.LocationHelper;

import app.ui.TopSpacingDecoration;

import app.util.LocationUtils;
import app.util.ToastHelper;

import launcher.Analytics;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import com.google.gson.Gson;

import app.listener.LocationCallback;
import okio.BufferedSource;
import okio.Okio;

/**
 * 选择城市
 */
public final class LocationActivtiy extends BaseActivity implements View.OnClickListener{

    // 0 adds a "current location" entry in front of the regions, 1 an "any region" entry. The
    // caller chooses it with the "regionType" extra; without one it is 0.
    public int regionType;

    /**
     * Set in setupRecyclerViews; the static getCityAdapter throws if this is read before then.
     */
    public ProvinceCityAdapter cityAdapter;
    /**
     * Starts as "" and is set only from the province adapter's change callback. If that has not
     * fired, the result carries an empty province name.
     */
    public String selectedProvince;
    /**
     * Null until a city is tapped; confirm refuses to finish while it is null.
     */
    public Province.City selectedCity;

    /**
     * Created on the first getProvinces() call by ProvinceListFactory and returned as the same
     * list afterwards, so edits made by the location callbacks are seen by later reads.
     */
    public final kotlin.Lazy provinces$delegate = kotlin.LazyKt.lazy(ProvinceListFactory.INSTANCE);

    /**
     * Created on first use by startLocating or applyLocationToCity and released in onDestroy.
     */
    public LocationHelper locationHelper;

    /**
     * Raw map from a boxed view id to the View found for it; see findCachedView.
     */
    public HashMap viewCache;

    public LocationActivtiy() {

        this.selectedProvince = "";
    }

    @Override
    public void initStatusBar() {
        // Draws the status bar in the activity's colour with light icons, fits content to the
        // system windows and lets the layout follow the keyboard.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .keyboardMode(3)
            .statusBarColor(R.color.black_161D3A)
            .statusBarDarkFont(false)
            .navigationBarEnable(false)
            .init();
    }

    /**
     * Has three outcomes. Without both location permissions, it requests them. With them and
     * LocationUtils.isLocationEnabled true, it also goes through requestLocationPermission, whose
     * granted callback starts locating. Otherwise, it opens the location settings with request
     * code 100.
     */
    public final void checkLocationPermission() {
        if (!com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            this.requestLocationPermission();
        } else if (LocationUtils.isLocationEnabled(this)) {
            this.requestLocationPermission();
        } else {
            LocationUtils.openLocationSettings(this, 100);
        }
    }

    public final void applyLocationToCity() {
        // A helper created here gets no listener; only getMyLastLocation is read from it.
        if (this.locationHelper == null) {
            this.locationHelper = new LocationHelper();
        }
        AMapLocation amapLocation;
        LocationHelper location = this.locationHelper;
        if (location != null) {
            amapLocation = location.getMyLastLocation();
        } else {
            amapLocation = null;
        }
        // Nothing changes when there is no last location or it has no city name.
        if (amapLocation != null && !TextUtils.isEmpty(amapLocation.getCity())) {
            // Overwrites the name of provinces[0].cities[0], which with regionType 0 is the
            // synthetic entry. For example, "未知" becomes the located city, while its code stays
            // "0".
            Province province = this.getProvinces().get(0);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(province, "provinces[0]");
            Province.City city = province.getCities().get(0);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(city, "provinces[0].cities[0]");
            city.setName(amapLocation.getCity());
            ProvinceCityAdapter cityAdapter = this.cityAdapter;
            if (cityAdapter == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mCityAdapter");
                throw null;
            }
            Province firstProvince = this.getProvinces().get(0);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firstProvince, "provinces[0]");
            // Resetting the city adapter to the first province's cities makes the new name
            // visible, even if another province was showing.
            cityAdapter.setData(firstProvince.getCities());
        }

    }

    public final void startLocating() {
        // The listener is attached only when the helper is created here; later calls just start
        // locating again.
        if (this.locationHelper == null) {
            this.locationHelper =  new LocationHelper();
            LocationHelper helper = this.locationHelper;
            if (helper != null) {
                helper.setListener(new LocationCallback() {
                    @Override
                    public final void onLocationChanged(AMapLocation amapLocation) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(amapLocation, "amapLocation");
                        // Non-zero error codes are ignored, leaving the list as it was.
                        if (amapLocation.getErrorCode() == 0) {
                            if (!TextUtils.isEmpty(amapLocation.getCity())) {
                                Province province = (Province) LocationActivtiy.getProvinceList(LocationActivtiy.this).get(0);
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(province, "provinces[0]");
                                Province.City city = province.getCities().get(0);
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(city, "provinces[0].cities[0]");
                                city.setName(amapLocation.getCity());
                                ProvinceCityAdapter adapter = LocationActivtiy.getCityAdapter(LocationActivtiy.this);
                                Province firstProvince = (Province) LocationActivtiy.getProvinceList(LocationActivtiy.this).get(0);
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firstProvince, "provinces[0]");
                                adapter.setData(firstProvince.getCities());
                            } else {
                                // A fix without a city name falls back to the last known location.
                                LocationActivtiy.applyLocationToCity(LocationActivtiy.this);
                            }
                        }

                    }
                });
            }

        }
        LocationHelper helper = this.locationHelper;
        if (helper != null) {
            helper.startLocation();
        }

    }

    public final void requestLocationPermission() {
        com.yanzhenjie.permission.runtime.PermissionRequest permissionRequest = com.yanzhenjie.permission.AndPermission.with(this).runtime().permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // A grant starts locating.
        permissionRequest.onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public final void onAction(List<String> granted) {
                LocationActivtiy.startLocating(LocationActivtiy.this);
            }
        });
        permissionRequest.onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public final void onAction(List<String> denied) {
                // Only a permanent denial opens the app's permission settings, with request code
                // 101; an ordinary denial does nothing.
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(LocationActivtiy.this, denied)) {
                    com.yanzhenjie.permission.AndPermission.with(LocationActivtiy.this).runtime().setting().start(101);
                }

            }
        });
        permissionRequest.start();
    }

    public final void setupRecyclerViews() {
        // An empty result, such as after a read failure, adds nothing to provinces.
        List datas = this.loadRegionData();
        if (!datas.isEmpty()) {
            this.getProvinces().addAll(datas);
        }

        RecyclerView recyclerProvince = (RecyclerView)this.findCachedView(R.id.recycler_province);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recyclerProvince, "recycler_province");
        // Orientation 1 is vertical, and the list is not reversed.
        recyclerProvince.setLayoutManager(new LinearLayoutManager(this, 1, false));
        RecyclerView recyclerCity = (RecyclerView)this.findCachedView(R.id.recycler_city);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recyclerCity, "recycler_city");
        recyclerCity.setLayoutManager(new LinearLayoutManager(this, 1, false));
        ((RecyclerView)this.findCachedView(R.id.recycler_province)).addItemDecoration(new TopSpacingDecoration());
        ((RecyclerView)this.findCachedView(R.id.recycler_city)).addItemDecoration(new TopSpacingDecoration());

        // Selecting a province records its name and shows its cities in the second column.
        ProvinceAdapter provinceAdapter = new ProvinceAdapter(this, this.getProvinces(), new ProvinceAdapter.OnProvinceSelectListener() {
            @Override
            public final void onProvinceChanged(Province prevProvince, Province curProvince)  {
                LocationActivtiy activity = LocationActivtiy.this;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(curProvince, "curProvince");
                String name = curProvince.getName();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "curProvince.name");
                LocationActivtiy.setSelectedProvince(activity, name);
                LocationActivtiy.getCityAdapter(LocationActivtiy.this).setData(curProvince.getCities());
            }
        });

        // Created with no data; the first province's cities are loaded at the end of this method.
        this.cityAdapter = new ProvinceCityAdapter(this, null, new ProvinceCityAdapter.OnCitySelectListener() {
            @Override
            public void onCitySelected( Province.City city, boolean selected) {
                // The city is stored whatever the selected flag says. The event is tracked only
                // when the city's name is non-empty.
                LocationActivtiy.setSelectedCity(LocationActivtiy.this, city);
                Province.City current = LocationActivtiy.getSelectedCity(LocationActivtiy.this);
                CharSequence name;
                if (current != null) {
                    name = current.getName();
                } else {
                    name = null;
                }
                if (name != null && name.length() != 0) {
                    TreeMap<String, Object> params = new TreeMap<>();
                    Province.City selectedCity = LocationActivtiy.getSelectedCity(LocationActivtiy.this);
                    String cityName;
                    if (selectedCity != null) {
                        cityName = selectedCity.getName();
                    } else {
                        cityName = null;
                    }

                    if (cityName == null) {
                        kotlin.jvm.internal.Intrinsics.throwNpe();
                        throw null;
                    }
                    params.put("select_city", cityName);
                    Analytics.trackEvent("首页-选择城市-点击城市", 2242, params);
                }

            }

            @Override
            public void onLocate() {
                // The locate action in the city list starts the permission flow.
                LocationActivtiy.checkLocationPermissionOf(LocationActivtiy.this);
            }
        });

        RecyclerView provinceList = (RecyclerView)this.findCachedView(R.id.recycler_province);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(provinceList, "recycler_province");
        provinceList.setAdapter(provinceAdapter);

        RecyclerView cityList = (RecyclerView)this.findCachedView(R.id.recycler_city);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cityList, "recycler_city");
        ProvinceCityAdapter cityAdapter = this.cityAdapter;
        if (cityAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mCityAdapter");
            throw null;
        }
        cityList.setAdapter(cityAdapter);

        cityAdapter = this.cityAdapter;
        if (cityAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mCityAdapter");
            throw null;
        }
        // get(0) needs provinces to be non-empty and throws when loadRegionData returned nothing.
        Province firstProvince = this.getProvinces().get(0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(firstProvince, "provinces[0]");
        cityAdapter.setData(firstProvince.getCities());
    }

    public final void bindClickListeners() {
        ((ImageView)this.findCachedView(R.id.iv_back)).setOnClickListener(this);
        ((TextView)this.findCachedView(R.id.tv_confirm)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the cached view lookups.
        if (kotlin.jvm.internal.Intrinsics.areEqual(v, (ImageView)this.findCachedView(R.id.iv_back))) {
            // Back finishes without setResult, so the caller gets the default cancelled result.
            this.finish();
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(v, (TextView)this.findCachedView(R.id.tv_confirm))) {
            // Confirm needs a city; a selected province alone is not enough.
            if (this.selectedCity == null) {
                ToastHelper.showBottomToast(this, "请选择城市！");
                return;
            }

            Analytics.trackEvent("首页-选择城市-确定", 2243);
            Intent data = new Intent();
            data.putExtra("data", selectedCity);
            data.putExtra("province", selectedProvince);
            // The city goes under "data" and the province name under "province".
            this.setResult(RESULT_OK, data);
            this.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_location);
        // Read before setupRecyclerViews, because loadRegionData uses it to choose the synthetic
        // first entry.
        this.regionType = this.getIntent().getIntExtra("regionType", 0);
        this.setupRecyclerViews();
        this.bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationHelper helper = this.locationHelper;
        if (helper != null) {
            // Releases the helper created by either locating method.
            helper.destroy();
        }

    }

    public final List<Province> loadRegionData() {
        BufferedSource source = null;

        List list;
        try {
            // 读取asset目录下文件。

            InputStream stream = this.getAssets().open("region.json");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stream, "assets.open(\"region.json\")");
            source = Okio.buffer(Okio.source(stream));
            // The whole asset is read into memory and decoded as UTF-8.
            String json = source.readByteString().utf8();
            Type type = (new ProvinceListTypeToken()).getType();
            list = new ArrayList<>();
            // Any other regionType value adds no synthetic entry, so the list holds only the
            // parsed regions.
            if (regionType == 0) {
                Province currentProvince = new Province();
                currentProvince.setName("当前位置");
                Province.City currentCity = new Province.City();
                currentCity.setName("未知");
                // The synthetic city shows the login city only when one is known and
                // CityFragment.locationState is 0; otherwise it keeps the placeholder name.
                if (!TextUtils.isEmpty(UserApi.loginCity) && CityFragment.locationState == 0) {
                    currentCity.setName(UserApi.loginCity);
                }
                // Both synthetic cities use the code "0".
                currentCity.setCode("0");
                List<Province.City> currentCities = new ArrayList<>(1);
                currentCities.add(currentCity);
                currentProvince.setCities(currentCities);
                list.add(currentProvince);
            } else if (regionType == 1) {
                Province anyProvince = new Province();
                anyProvince.setName("不限地区");
                Province.City anyCity = new Province.City();
                anyCity.setName("不限地区");
                anyCity.setCode("0");
                List<Province.City> anyCities = new ArrayList<>(1);
                anyCities.add(anyCity);
                anyProvince.setCities(anyCities);
                list.add(anyProvince);
            }

            // Parsed regions are appended after the synthetic entry, so that entry is index 0
            // whenever it is present. A null parse result fails the check below and throws; it is
            // not caught as an IOException.
            List parsed = (List)(new Gson()).fromJson(json, type);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(parsed, "fromJson");
            list.addAll(parsed);
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure yields an empty list rather than a partial one.
            return new ArrayList<>();
        } finally {
            // source stays null if opening the asset failed, so there is nothing to close.
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return list;
    }

    /**
     * Static accessors like this one let the anonymous listeners above reach the activity's fields
     * and methods.
     */
    public static final void setSelectedCity(LocationActivtiy activity, Province.City city) {
        activity.selectedCity = city;
    }

    public static final void setSelectedProvince(LocationActivtiy activity, String province) {
        activity.selectedProvince = province;
    }

    public static final void checkLocationPermissionOf(LocationActivtiy activity) {
        activity.checkLocationPermission();
    }

    public static final void applyLocationToCity(LocationActivtiy activity) {
        activity.applyLocationToCity();
    }

    public static final void startLocating(LocationActivtiy activity) {
        activity.startLocating();
    }

    public static final Province.City getSelectedCity(LocationActivtiy activity) {
        return activity.selectedCity;
    }

    public static final ProvinceCityAdapter getCityAdapter(LocationActivtiy activity) {
        ProvinceCityAdapter adapter = activity.cityAdapter;
        if (adapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mCityAdapter");
            throw null;
        }

        return adapter;
    }

    /**
     * Looks each id up once and then reuses the View. A null lookup is stored but counts as a
     * miss, so it is looked up again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final ArrayList getProvinceList(LocationActivtiy activity) {
        return activity.getProvinces();
    }

    /**
     * Returns the same list instance on every call; the first call creates it empty.
     */
    public final ArrayList<Province> getProvinces() {
        return (ArrayList)this.provinces$delegate.getValue();
    }
}
