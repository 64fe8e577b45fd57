/*
 * Connects CityFragment's view fields and click handling to the views of an inflated layout, and
 * disconnects them again. The constructor looks up each required view by id and casts it to the
 * field's type. For the six clickable views it installs a listener that calls the fragment's
 * onViewClicked, and keeps that view in a field. unbind sets the fragment's fields to null and
 * removes those listeners, so the fragment must treat its views as nullable once unbound.
 */
package com.jalranor.yueke.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.R;

public class CityFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a second unbind throws.
     */
    public CityFragment target;

    /**
     * These view references exist only so unbind can remove their click listeners.
     */
    public View viewTab1;

    public View viewTab0;

    public View viewStatus;

    public View viewLocation;

    public View viewSearch;

    public View viewLocationFail;

    @UiThread
    public CityFragment_ViewBinding(final CityFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequired* calls throw when the id is missing from the layout; the
        // quoted text names the field in that error.
        target.tlCityTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_city_tabLayout, "field 'tlCityTabLayout'", TabLayout.class);
        target.vpCityContent = Utils.findRequiredViewAsType(source, R.id.vp_city_content, "field 'vpCityContent'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tv_citiy_tab1, "field 'tvCitiyTab1' and method 'onViewClicked'");
        target.tvCitiyTab1 = Utils.castView(view, R.id.tv_citiy_tab1, "field 'tvCitiyTab1'", TextView.class);
        viewTab1 = view;
        // The debouncing listener drops a rapid second click before reaching onViewClicked, on top
        // of the fragment's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The indicator views take no clicks, so they are only assigned and not kept here.
        target.vCitiyTab1 = Utils.findRequiredView(source, R.id.v_citiy_tab1, "field 'vCitiyTab1'");
        target.vCitiyTab0 = Utils.findRequiredView(source, R.id.v_citiy_tab0, "field 'vCitiyTab0'");
        view = Utils.findRequiredView(source, R.id.tv_citiy_tab0, "field 'tvCitiyTab0' and method 'onViewClicked'");
        target.tvCitiyTab0 = Utils.castView(view, R.id.tv_citiy_tab0, "field 'tvCitiyTab0'", TextView.class);
        viewTab0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_status, "field 'mTvStatus' and method 'onViewClicked'");
        target.mTvStatus = Utils.castView(view, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        viewStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onViewClicked'");
        target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_search, "field 'mEtSearch' and method 'onViewClicked'");
        target.mEtSearch = Utils.castView(view, R.id.et_search, "field 'mEtSearch'", EditText.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_location_fail, "field 'mLlLocationFail' and method 'onViewClicked'");
        target.mLlLocationFail = Utils.castView(view, R.id.ll_location_fail, "field 'mLlLocationFail'", LinearLayout.class);
        viewLocationFail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvLocationMsg = Utils.findRequiredViewAsType(source, R.id.tv_locationMsg, "field 'mTvLocationMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared first, so any later call finds
        // it null and throws.
        CityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor assigned on the fragment.
        target.tlCityTabLayout = null;
        target.vpCityContent = null;
        target.tvCitiyTab1 = null;
        target.vCitiyTab1 = null;
        target.vCitiyTab0 = null;
        target.tvCitiyTab0 = null;
        target.mTvStatus = null;
        target.mTvLocation = null;
        target.mEtSearch = null;
        target.mLlLocationFail = null;
        target.mTvLocationMsg = null;

        // Detaching each listener stops the views from keeping a reference to the fragment through
        // the listener.
        viewTab1.setOnClickListener(null);
        viewTab1 = null;
        viewTab0.setOnClickListener(null);
        viewTab0 = null;
        viewStatus.setOnClickListener(null);
        viewStatus = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewLocationFail.setOnClickListener(null);
        viewLocationFail = null;
    }
}
