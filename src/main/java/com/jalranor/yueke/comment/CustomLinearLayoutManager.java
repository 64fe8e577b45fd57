/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime through
 * setScrollEnabled.
 */
package com.jalranor.yueke.comment;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

//自定义linearlayoutmanager
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }


    /**
     * Disabling wins; a horizontal layout stays non-scrollable vertically whatever the flag.
     */
    @Override
    public boolean canScrollVertically() {
        //返回false，禁止竖向滑动
        return isScrollEnabled && super.canScrollVertically();
    }

}
