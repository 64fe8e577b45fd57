/*
 * Looks up the pager and counter views into ViewPagerActivity's fields, and unbind clears them.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class ViewPagerActivity_ViewBinding implements Unbinder {
    public ViewPagerActivity target;

    /**
     * Both lookups are required, so a layout missing either id fails here.
     */
    public ViewPagerActivity_ViewBinding(ViewPagerActivity target, View source) {
        this.target = target;

        target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
        target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ViewPagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpPager = null;
        target.tvItemTitle = null;
    }
}
