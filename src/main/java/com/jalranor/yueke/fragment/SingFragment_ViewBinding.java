/*
 * Connects SingFragment to its inflated layout. The constructor assigns the fragment's fifteen
 * view fields and routes clicks on eight views to onViewClicked, and unbind reverses both. An
 * instance is created by the ButterKnife.bind call in SingFragment.createView. The clickable views
 * are also kept in this object's own fields, because unbind needs them to remove listeners and the
 * four rl_citiy_tab containers have no field on the fragment.
 */
package com.jalranor.yueke.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.R;

public class SingFragment_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, so a second unbind call throws rather than running again.
     */
    public SingFragment target;

    public View btnLeftView;
    public View ivImageView;
    public View btnRightView;
    public View ivSingMaiView;
    public View tab0View;
    public View tab1View;
    public View tab02View;
    public View tab3View;

    /**
     * The required-view lookups throw an exception naming the field or method when an id is
     * missing from the layout or has the wrong type, so a layout mismatch shows up at bind time
     * rather than on first use.
     */
    public SingFragment_ViewBinding(final SingFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
        target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
        btnLeftView = view;
        // DebouncingOnClickListener drops clicks that follow another click too closely, on top of
        // the ClickUtils check inside onViewClicked. Each listener passes the clicked view on, so
        // that onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        ivImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tlCityTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_city_tabLayout, "field 'tlCityTabLayout'", TabLayout.class);
        target.vpCityContent = Utils.findRequiredViewAsType(source, R.id.vp_city_content, "field 'vpCityContent'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_sing_mai, "field 'ivSingMai' and method 'onViewClicked'");
        target.ivSingMai = Utils.castView(view, R.id.iv_sing_mai, "field 'ivSingMai'", ImageView.class);
        ivSingMaiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvCitiyTab0 = Utils.findRequiredViewAsType(source, R.id.tv_citiy_tab0, "field 'tvCitiyTab0'", TextView.class);
        target.ivCitiyTab0 = Utils.findRequiredViewAsType(source, R.id.iv_citiy_tab0, "field 'ivCitiyTab0'", ImageView.class);
        target.tvCitiyTab1 = Utils.findRequiredViewAsType(source, R.id.tv_citiy_tab1, "field 'tvCitiyTab1'", TextView.class);
        target.ivCitiyTab1 = Utils.findRequiredViewAsType(source, R.id.iv_citiy_tab1, "field 'ivCitiyTab1'", ImageView.class);
        target.tvCitiyTab2 = Utils.findRequiredViewAsType(source, R.id.tv_citiy_tab2, "field 'tvCitiyTab2'", TextView.class);
        target.ivCitiyTab2 = Utils.findRequiredViewAsType(source, R.id.iv_citiy_tab2, "field 'ivCitiyTab2'", ImageView.class);
        target.tvCitiyTab3 = Utils.findRequiredViewAsType(source, R.id.tv_citiy_tab3, "field 'tvCitiyTab3'", TextView.class);
        target.ivCitiyTab3 = Utils.findRequiredViewAsType(source, R.id.iv_citiy_tab3, "field 'ivCitiyTab3'", ImageView.class);
        // The tab containers are bound for clicks only, and their views are kept solely so that
        // unbind can detach the listeners.
        view = Utils.findRequiredView(source, R.id.rl_citiy_tab0, "method 'onViewClicked'");
        tab0View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_citiy_tab1, "method 'onViewClicked'");
        tab1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_citiy_tab02, "method 'onViewClicked'");
        tab02View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_citiy_tab3, "method 'onViewClicked'");
        tab3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls every view field on the fragment and detaches all eight click listeners, so the views
     * no longer call into the fragment. Calling it again after target is cleared throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        SingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnLeft = null;
        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mBtnRight = null;
        target.tlCityTabLayout = null;
        target.vpCityContent = null;
        target.ivSingMai = null;
        target.tvCitiyTab0 = null;
        target.ivCitiyTab0 = null;
        target.tvCitiyTab1 = null;
        target.ivCitiyTab1 = null;
        target.tvCitiyTab2 = null;
        target.ivCitiyTab2 = null;
        target.tvCitiyTab3 = null;
        target.ivCitiyTab3 = null;

        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        ivImageView.setOnClickListener(null);
        ivImageView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
        ivSingMaiView.setOnClickListener(null);
        ivSingMaiView = null;
        tab0View.setOnClickListener(null);
        tab0View = null;
        tab1View.setOnClickListener(null);
        tab1View = null;
        tab02View.setOnClickListener(null);
        tab02View = null;
        tab3View.setOnClickListener(null);
        tab3View = null;
    }
}
