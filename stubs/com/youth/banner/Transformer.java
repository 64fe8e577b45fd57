// Stand-in for Banner 1.4 (com.youth.banner.Transformer): page-change animations handed to
// Banner.setBannerAnimation. Only the default (plain slide) is used by the app.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** The plain slide: every page keeps its natural position. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(0f);
            page.setAlpha(1f);
        }
    }
}
