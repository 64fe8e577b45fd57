/*
 * Shows a full-width dropdown with two lists: tapping a province fills the city list, and tapping
 * a city reports it through CityPickCallback and closes the popup. The constructor builds the
 * province list from the caller's data followed by the regions returned by loadRegions.
 * loadRegions reads the bundled region.json and, depending on mode, first adds a single
 * pseudo-province. The city list starts with the cities of the first province in the merged list,
 * and both kinds of tap are also recorded through Analytics.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.Province;

import app.adapter.ProvinceAdapter;
import app.adapter.ProvinceCityAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import com.google.gson.reflect.TypeToken;

import okio.BufferedSource;
import okio.Okio;

import launcher.Analytics;

import com.google.gson.Gson;

public class CityPickerPopup extends PopupWindow {

    public Context context;
    public final RecyclerView provinceList;
    public final RecyclerView cityList;
    /**
     * Starts empty and is handed to the city adapter at construction; later contents arrive
     * through cityAdapter.setData.
     */
    public List<Province.City> cities;
    public final ProvinceCityAdapter cityAdapter;
    /**
     * Called once per city tap, just before the popup dismisses itself.
     */
    public CityPickCallback callback;

    /**
     * Read by loadRegions: 0 adds a "附近" entry first, 1 adds "不限地区" first, and any other value
     * adds no extra entry.
     */
    public int mode;

    /**
     * 城市选择回调接口
     */
    public interface CityPickCallback {
        /**
         * 选中某个城市
         *
         * @param city {@link Province.City}
         */
        void onCitySelected(Province.City city);
    }

    public CityPickerPopup(Context context, List<Province> data, int mode, CityPickCallback callback) {
        super(context);
        this.context = context;
        // Must be set before loadRegions runs below, because loadRegions reads mode.
        this.mode = mode;
        // 窗口布局
        View ll_popup = LinearLayout.inflate(
                this.context, R.layout.dialog_city_single_selection, null);
        this.setContentView(ll_popup);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.anim_top_to_bottom_style);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);// 取得焦点
        //注意    这里如果为false   点击外部无效
        this.setOutsideTouchable(true);
        //点击外部消失
        this.setTouchable(true); //设置按钮可点击
        // 拦截窗口外部的触摸事件
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_OUTSIDE events here; all other touches return
                // false and are handled normally.
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });

        // The caller's entries come first, so with non-empty data the initial city list shows the
        // caller's first province rather than one from region.json.
        List<Province> result = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            result.addAll(data);
        }

        // Null when the asset could not be read, in which case only the caller's data is used.
        List<Province> provinces = this.loadRegions();
        if (provinces != null && !provinces.isEmpty()) {
            result.addAll(provinces);
        }

        //更新回调
        this.callback = callback;

        //找到控件
        this.provinceList = ll_popup.findViewById(R.id.province);
        this.cityList = ll_popup.findViewById(R.id.city);

        //变量初始化
        this.cities = new ArrayList<>(4);

        //配置布局管理器
        this.provinceList.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        this.cityList.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        //添加分割线
        this.provinceList.addItemDecoration(new TopSpacingDecoration());
        this.cityList.addItemDecoration(new TopSpacingDecoration());

        //省份
        ProvinceAdapter provinceAdapter = new ProvinceAdapter(this.context, result, (o, n) -> {
            CityPickerPopup.this.cityAdapter.setData(n.getCities());
            Analytics.trackEvent("约会-不限地区-选择省", 4122);
        });

        //城市
        this.cityAdapter = new ProvinceCityAdapter(context, cities, new ProvinceCityAdapter.OnCitySelectListener() {
            @Override
            public void onCitySelected(Province.City city, boolean isLocation) {
                // TreeMap keeps the analytics parameters in key order.
                TreeMap<String, Object> param = new TreeMap<>();
                param.put("city", city.getName());
                Analytics.trackEvent("约会-不限地区-选择市", 4123, param);
                CityPickerPopup.this.callback.onCitySelected(city);
                CityPickerPopup.this.dismiss();
            }
        });

        //添加适配器到列表
        this.provinceList.setAdapter(provinceAdapter);
        this.cityList.setAdapter(this.cityAdapter);

        //更新默认城市列表
        this.cityAdapter.setData(result.get(0).getCities());
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 only, the height is set to the space between the anchor's visible bottom edge
        // and the display bottom. For example, a display height of 2000 with the anchor bottom at
        // 300 gives 1700. Other versions keep WRAP_CONTENT.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Returns the mode-dependent pseudo-province followed by every province parsed from
     * region.json, or null on IOException.
     */
    public final List<Province> loadRegions() {

        BufferedSource bufferedSource = null;
        try {
            bufferedSource = Okio.buffer(Okio.source(App.getInstance().getAssets().open("region.json")));
            // Reads the whole asset into memory and decodes it as UTF-8 before parsing.
            String json = bufferedSource.readByteString().utf8();
            // TypeToken captures the generic List<Province> type so Gson creates Province elements
            // rather than maps.
            Type type = new TypeToken<List<Province>>() {
            }.getType();

            List<Province> provinces = new ArrayList<>();

            if (mode == 0) { // 附近
                Province nearBy = new Province();
                nearBy.setName("附近");

                Province.City city = new Province.City();
                city.setName("附近");
                // The pseudo-city carries code "0" and the same name as its province.
                city.setCode("0");
                List<Province.City> cities = new ArrayList<>(1);
                cities.add(city);

                nearBy.setCities(cities);

                provinces.add(nearBy);
            } else if (mode == 1) { // 不限地区
                Province nearBy = new Province();
                nearBy.setName("不限地区");

                Province.City city = new Province.City();
                city.setName("不限地区");
                city.setCode("0");
                List<Province.City> cities = new ArrayList<>(1);
                cities.add(city);

                nearBy.setCities(cities);

                provinces.add(nearBy);
            }


            // Only IOException is caught; a Gson parse failure propagates out to the constructor.
            provinces.addAll(new Gson().fromJson(json, type));

            return provinces;
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            // Runs in finally, so the stream is closed both after the return and after a failure.
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }

        return null;
    }
}
