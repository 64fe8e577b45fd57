/*
 * Shows a list of images in a swipeable pager with a "current/total" counter. The list comes from
 * the "imgs" intent extra and the first page from "select_position", which defaults to 0. The
 * activity also keeps the font scale at 1.0 by rewriting its resource configuration.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;

import java.util.ArrayList;

import adapter.ImagePagerAdapter;

/**
 * 描述：图片浏览
 */
public class ViewPagerActivity extends Activity {
    @BindView(R.id.vp_pager)
    public ViewPager vpPager;
    @BindView(R.id.tv_item_title)
    public TextView tvItemTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_viewpager);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        final ArrayList<String> imgs = getIntent()
                .getStringArrayListExtra("imgs");
        final int position = getIntent().getIntExtra("select_position", 0);
        vpPager.setAdapter(new ImagePagerAdapter(this, imgs));
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Pages are zero-based but the counter is one-based, so index 2 of 5 images shows
                // "3/5".
                tvItemTitle.setText((1 + arg0) + "/" + imgs.size());
            }
        });
        vpPager.setCurrentItem(position);
        // The counter is set directly because no page change is reported when the start page is
        // already current; position 0 with 4 images shows "1/4".
        tvItemTitle.setText((1 + position) + "/" + imgs.size());
    }

    @Override
    public Resources getResources() { //禁止app字体大小跟随系统字体大小调节
        // When the scale differs from 1.0 the configuration is changed in place and pushed back,
        // so later calls find 1.0 and skip the update.
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration() != null
                && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources
                    .getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration,
                    resources.getDisplayMetrics());
        }
        return resources;
    }
}
