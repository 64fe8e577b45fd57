/*
 * Shows a two-page ranking screen: a ViewPager holds two RankListVpFragment pages, created with
 * indexes 0 and 1, and a custom header of two label-and-indicator rows marks the current page.
 * onCreate inflates the layout, binds the views, builds the pager in initView and then registers
 * the page listener. A swipe reaches selectTab through that listener, and a tap on a header row
 * moves the pager, which fires the same listener.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.jalranor.yueke.R;
import com.jalranor.yueke.fragment.RankListVpFragment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TabPagerAdapter;

/**
 * 排行榜
 * 1. 进入处理显示当前tab
 * 2. 初始化viewpager
 * 3. 两个fragment，分别显示两个排行列表
 */
public class RankListActivity extends BaseActivity {

    /**
     * Filled by the generated binding class, which writes these public fields directly; they are
     * null before ButterKnife.bind and after unbind.
     */
    @BindView(R.id.iv_image)
    public ImageView ivImage;
    @BindView(R.id.txt_title)
    public TextView txtTitle;
    @BindView(R.id.btn_right)
    public TextView btnRight;
    @BindView(R.id.tl_city_tabLayout)
    public TabLayout tlCityTabLayout;
    @BindView(R.id.vp_city_content)
    public ViewPager vpCityContent;
    @BindView(R.id.tv_rank_tab0)
    public TextView tvRankTab0;
    @BindView(R.id.iv_rank_tab0)
    public ImageView ivRankTab0;
    @BindView(R.id.tv_rank_tab1)
    public TextView tvRankTab1;
    @BindView(R.id.iv_rank_tab1)
    public ImageView ivRankTab1;

    /**
     * titles
     */
    public List<String> titles;
    /**
     * Fragments
     */
    public List<Fragment> fragments;
    /**
     * vpAdapter
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * The selected label gets size 15, the title_text color and a visible indicator, while the
     * other gets size 13, the text_66 color and a gone indicator. Positions other than 0 or 1
     * leave the header unchanged.
     */
    public final void selectTab(int position) {
        switch (position) {
            case 0: {
                tvRankTab0.setTextSize(15);
                tvRankTab1.setTextSize(13);
                tvRankTab0.setTextColor(getResources().getColor(R.color.title_text));
                tvRankTab1.setTextColor(getResources().getColor(R.color.text_66));
                ivRankTab0.setVisibility(View.VISIBLE);
                ivRankTab1.setVisibility(View.GONE);
            }
            break;
            case 1: {
                tvRankTab0.setTextSize(13);
                tvRankTab1.setTextSize(15);
                tvRankTab0.setTextColor(getResources().getColor(R.color.text_66));
                tvRankTab1.setTextColor(getResources().getColor(R.color.title_text));
                ivRankTab0.setVisibility(View.GONE);
                ivRankTab1.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only onPageSelected is used, keeping the header in step with both swipes and setCurrentItem
     * calls.
     */
    public final void registerPageListener() {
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

    public final void initView() {
        ivImage.setImageResource(R.mipmap.arrow_left_no_padding);
        txtTitle.setText(getString(R.string.rank_list));
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // The adapter receives both lists while they are still empty; populateFragments notifies
        // it once the fragments are added.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        vpCityContent.setAdapter(pagerAdapter);

        tlCityTabLayout.setupWithViewPager(vpCityContent);
        titles.add(getString(R.string.income_list));
        titles.add(getString(R.string.rich_list));

        tlCityTabLayout.addTab(tlCityTabLayout.newTab());
        tlCityTabLayout.addTab(tlCityTabLayout.newTab());

        populateFragments();

    }

    /**
     * 填充fragments
     */
    public final void populateFragments() {
        // Clearing first keeps a repeated call from adding a second pair of pages.
        fragments.clear();
        RankListVpFragment fragment0 = RankListVpFragment.newInstance(0);
        RankListVpFragment fragment1 = RankListVpFragment.newInstance(1);
        fragments.add(fragment0);
        fragments.add(fragment1);

        pagerAdapter.notifyDataSetChanged();
        // Coming from initView, the page listener is not registered yet, so the header is set to
        // the first page directly.
        selectTab(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before ButterKnife.bind looks up its views, and binding runs
        // before super.onCreate, so the fields are already set when BaseActivity's onCreate runs.
        super.setContentView(R.layout.activity_ranklist);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);
        // initView needs the bound fields and comes before registerPageListener.
        initView();
        registerPageListener();
    }//onCreate()结束

    @OnClick({R.id.iv_image, R.id.rl_rank_tab0, R.id.rl_rank_tab1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.rl_rank_tab0:
                // When the page changes, the resulting onPageSelected restyles the header, so
                // selectTab is not called here.
                vpCityContent.setCurrentItem(0, true);
                break;
            case R.id.rl_rank_tab1:
                vpCityContent.setCurrentItem(1, true);
                break;
        }
    }
}//类结束
