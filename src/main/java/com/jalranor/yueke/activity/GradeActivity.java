/*
 * Shows two grade pages, titled by grade_grow_up and grade_wealth, as swipeable tabs, opening on
 * the tab index passed as the "type" extra by start. setupViewPager builds parallel title and
 * fragment lists, wires them to the ViewPager and TabLayout, selects the starting page, and then
 * restyles the custom tab labels whenever the page changes. updateTabStyle is the one place that
 * enlarges, brightens and marks the current label; clicks on those labels only move the pager and
 * rely on the page listener to restyle.
 */
package com.jalranor.yueke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.R;
import com.jalranor.yueke.fragment.GradeFragment;

import app.adapter.TabPagerAdapter2;
import app.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 等级信息
 */
public class GradeActivity extends BaseActivity {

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
    public List<BaseFragment> fragments;
    public TabPagerAdapter2 pagerAdapter;
    public List<String> titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        ButterKnife.bind(this);

        setupViewPager();

    }

    public final void setupViewPager() {
        // 这两个集合的数组大小应该保持一致
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        titles.add(getString(R.string.grade_grow_up));
        titles.add(getString(R.string.grade_wealth));
        tlCityTabLayout.addTab(tlCityTabLayout.newTab());
        tlCityTabLayout.addTab(tlCityTabLayout.newTab());
        // Page 0 holds the fragment created with argument 1 and page 1 the one created with
        // argument 2.
        GradeFragment cityTodayUpdateFragment = GradeFragment.newInstance(1);
        GradeFragment cityHotLookFragment = GradeFragment.newInstance(2);

        fragments.add(cityTodayUpdateFragment);
        fragments.add(cityHotLookFragment);

        pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), titles, fragments);
        vpCityContent.setAdapter(pagerAdapter);
        // Links the tab strip to the pager so swipes and tab taps stay in step; the TabLayout
        // rebuilds its tabs from the pager adapter at this point.
        tlCityTabLayout.setupWithViewPager(vpCityContent);

        // 设置默认显示的Fragment
        int currentItem = getIntent().getIntExtra("type", 0);
        // The extra defaults to 0 and is used as a tab index, so it is expected to be 0 or 1.
        // Example: start(context, 1) selects tab 1, makes label 1 large and white, and shows the
        // second page.
        tlCityTabLayout.getTabAt(currentItem).select();
        // Called directly because the page listener is registered only below and would not fire
        // for this initial position.
        updateTabStyle(currentItem);
        vpCityContent.setCurrentItem(currentItem);
        vpCityContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 更新tab样式
     */
    public final void updateTabStyle(int currentTabPosition) {
        // Positions 0 and 1 swap the same three properties: text size 24 versus 16, color white
        // versus white_59, and which indicator view is visible; any other position leaves the
        // styles as they were.
        switch (currentTabPosition) {
            case 0:
                tvCitiyTab0.setTextSize(24);
                tvCitiyTab1.setTextSize(16);

                tvCitiyTab0.setTextColor(getResources().getColor(R.color.white));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.white_59));

                vCitiyTab0.setVisibility(View.VISIBLE);
                vCitiyTab1.setVisibility(View.GONE);
                break;
            case 1:
                tvCitiyTab0.setTextSize(16);
                tvCitiyTab1.setTextSize(24);

                tvCitiyTab0.setTextColor(getResources().getColor(R.color.white_59));
                tvCitiyTab1.setTextColor(getResources().getColor(R.color.white));

                vCitiyTab0.setVisibility(View.GONE);
                vCitiyTab1.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }

    /**
     * Opens the screen on the given tab index, which setupViewPager reads back as "type".
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, GradeActivity.class);
        intent.putExtra("type", position);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_image, R.id.tv_citiy_tab0, R.id.tv_citiy_tab1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.tv_citiy_tab0:
                // The smooth scroll fires onPageSelected, which calls updateTabStyle, so no
                // restyling is needed here.
                vpCityContent.setCurrentItem(0, true);
                break;
            case R.id.tv_citiy_tab1:
                vpCityContent.setCurrentItem(1, true);
                break;
        }
    }
}
