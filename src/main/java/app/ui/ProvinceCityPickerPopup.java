/*
 * Two-column picker: the left wheel lists provinces and the right wheel lists the cities of the
 * chosen province. setProvinces must run before the body view is built, since createBodyView fills
 * the province wheel at once and every handler indexes into that list. Turning the province wheel
 * refills the city wheel. The right button looks up the city by both wheel indexes and hands it to
 * the listener.
 */
package app.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.Province;
import com.jalranor.yueke.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ProvinceCityPickerPopup extends WheelPickerDialog {

    public List<Province> provinces;
    public WheelView provinceWheel;
    public WheelView cityWheel;

    public OnCitySelectListener listener;

    public ProvinceCityPickerPopup(Activity activity) {
        super(activity);
    }

    public ProvinceCityPickerPopup setListener(OnCitySelectListener listener) {
        this.listener = listener;
        return this;
    }

    public ProvinceCityPickerPopup setProvinces(List<Province> provinces) {
        this.provinces = provinces;
        return this;
    }

    @Override
    public View createBodyView() {

        LinearLayout layout = new LinearLayout(activityRef.get());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        provinceWheel = createWheelView();
        cityWheel = createWheelView();

        provinceWheel.setUseWeight(true);
        cityWheel.setUseWeight(true);

        // Zero width with weight 1 splits the row evenly between the two wheels.
        provinceWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        cityWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        // Provinces must be set and non-empty here, since fillProvinces reads the cities of the
        // first province.
        fillProvinces();

        // Each province change replaces the city list and centers the city wheel on its middle
        // entry.
        provinceWheel.setOnItemSelectListener((index, item) -> {
            Province province = provinces.get(index);
            fillCities(province.getCities());
        });

        cityWheel.setOnItemSelectListener((index, item) -> {
            List<Province.City> cities = provinces.get(provinceWheel.getSelectedIndex()).getCities();
            Province.City city = cities.get(index);
        });

        provinceWheel.setTextSize(16);
        cityWheel.setTextSize(16);

        layout.addView(provinceWheel);
        layout.addView(cityWheel);
        getWindow().setWindowAnimations(R.style.main_menu_anim_style);
        return layout;
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        if (listener != null) {
            int provinceIndex = provinceWheel.getSelectedIndex();
            // Both bounds checks guard against a wheel index past the end of its list; if either
            // fails, the listener is not called.
            if (provinces.size() > provinceIndex) {
                Province province = provinces.get(provinceIndex);
                List<Province.City> cities = province.getCities();
                int cityIndex = cityWheel.getSelectedIndex();
                if (cities.size() > cityIndex) {
                    Province.City city = cities.get(cityIndex);
                    listener.onCitySelected(city);
                }
            }
        }
    }

    /**
     * Wraps each province in a WheelItem whose data is the province itself; the capacity of 34
     * only presizes the list. The city wheel is filled from the first province's cities, and only
     * once createBodyView has made the province wheel.
     */
    public final void fillProvinces() {
        List<WheelView.WheelItem> items = new ArrayList<>(34);

        for (Province province : provinces) {
            WheelView.WheelItem item = new WheelView.WheelItem(province.getName());
            item.setData(province);
            items.add(item);
        }

        if (provinceWheel != null) {
            provinceWheel.setItems(items);
            fillCities(provinces.get(0).getCities());
        }
    }

    public final void fillCities(List<Province.City> cities) {
        List<WheelView.WheelItem> items = new ArrayList<>();
        for (Province.City city : cities) {
            WheelView.WheelItem item = new WheelView.WheelItem(city.getName());
            item.setData(city);
            items.add(item);
        }
        // Starts on the middle city: 7 cities give index 3, 1 city gives 0, and an empty list
        // gives 0.
        cityWheel.setItems(items, items.size() / 2);
    }

    public interface OnCitySelectListener {
        void onCitySelected(Province.City city);
    }
}
