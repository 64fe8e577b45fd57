/*
 * A dialog for picking several cities grouped by province. One list shows provinces, a second
 * shows the current province's cities, and a row of chips shows the picks. The selectedCities list
 * passed in is handed to ProvinceCityAdapter and edited in place; Save dismisses the dialog and
 * passes that same list to the callback. Each chip is tagged with its City, so updateSelected can
 * find it by tag and remove it.
 */
package com.jalranor.yueke.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.Province;

import java.util.List;

import app.adapter.ProvinceAdapter;
import app.adapter.ProvinceCityAdapter;
import common.CitySelectListener;
import app.ui.TopSpacingDecoration;
import app.ui.fragment.BaseDialogFragment;

public class CityMultiSelectionPicker extends BaseDialogFragment {
    @BindView(com.luck.picture.lib.R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.layout_selected)
    public LinearLayout mLayoutSelected;
    public List<Province> provinces;
    public List<Province.City> selectedCities;
    public ProvinceCityAdapter selectedAdapter;
    public CitySelectListener callback;

    /**
     * Both lists are kept as given, so the caller's selectedCities list is the one that gets
     * edited.
     */
    public CityMultiSelectionPicker(List<Province> data, List<Province.City> selectedCities) {
        provinces = data;
        this.selectedCities = selectedCities;

    }

    @Override
    public void initViews() {
        super.initViews();
        mRecyclerProvince.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerCity.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerProvince.addItemDecoration(new TopSpacingDecoration());
        mRecyclerCity.addItemDecoration(new TopSpacingDecoration());
        // Picking a province loads its cities into the city list. The row of the previous province
        // is found by its tag and reset to the unselected colors.
        ProvinceAdapter adapter = new ProvinceAdapter(getContext(), provinces, (preProvince, currentProvince) -> {
            selectedAdapter.setData(currentProvince.getCities());
            TextView textView = mRecyclerProvince.findViewWithTag(preProvince);
            if (textView != null) {
                textView.setTextColor(Color.parseColor("#1F1F1F"));
                textView.setBackgroundColor(Color.WHITE);
            }

        });
        // Each city toggle in the list adds or removes that city's chip.
        selectedAdapter = new ProvinceCityAdapter(getContext(), selectedCities, new ProvinceCityAdapter.OnCitySelectListener() {
            @Override
            public void onCitySelected(Province.City city, boolean selected) {
                updateSelected(city, selected);
            }
        });
        mRecyclerProvince.setAdapter(adapter);
        mRecyclerCity.setAdapter(selectedAdapter);
        // The city list starts with the first province's cities.
        if (provinces != null && provinces.get(0) != null) {
            selectedAdapter.setData(provinces.get(0).getCities());

        }
        // Builds a chip for each city already selected when the dialog opens.
        for (Province.City selectedCity : selectedCities) {
            updateSelected(selectedCity, true);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(mToolbar)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_city_multi_selection;
    }

    @BindView(R.id.recycler_province)
    public RecyclerView mRecyclerProvince;
    @BindView(R.id.recycler_city)
    public RecyclerView mRecyclerCity;
    @Override
    public void initData() {
        super.initData();
        // The views are also looked up directly from rootView.
        mRecyclerProvince=rootView.findViewById(R.id.recycler_province);
        mRecyclerCity=rootView.findViewById(R.id.recycler_city);
        mLayoutSelected=rootView.findViewById(R.id.layout_selected);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The animation style is set in onStart, when the dialog window exists.
        window.setWindowAnimations(R.style.anim_top_to_bottom_style);
    }

    @OnClick({R.id.iv_close, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_save:
                // Save hands over the shared list, so setCallback must be called before Save is
                // tapped. Close only dismisses, but chip removals have already changed the list.
                dismiss();
                callback.onCitiesSelected(selectedCities);
                break;

        }
    }

    public final void updateSelected(Province.City city, boolean selected) {
        // findViewWithTag compares tags with equals, so the chip whose City equals this one is
        // removed.
        if (!selected) {
            mLayoutSelected.removeView(mLayoutSelected.findViewWithTag(city));
            return;
        }
        // The chip is inflated without a parent, so its layout params, with a right margin of 13
        // px, are given to addView.
        TextView tvText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.picker_multi_selected, null);
        tvText.setText(city.getName());
        tvText.setTag(city);
        // Tapping a chip removes it and its city from selectedCities, then refreshes the city list
        // so that row no longer shows as selected.
        tvText.setOnClickListener(view -> {
            mLayoutSelected.removeView(view);
            Province.City tag = (Province.City) view.getTag();
            selectedCities.remove(tag);
            selectedAdapter.notifyDataSetChanged();
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 13, 0);
        mLayoutSelected.addView(tvText, layoutParams);

    }

    /**
     * Receives the selected cities when Save is tapped.
     */
    public void setCallback(CitySelectListener callback) {
        this.callback = callback;
    }



}
