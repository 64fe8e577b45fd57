/*
 * Binds the welcome screen's pager, start button, indicator row and highlight view from the given
 * root view. The typed lookups fail at once if a view is missing or has another class. On unbind
 * all four fields are set to null, and the binding cannot be unbound a second time.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  public WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButton'", Button.class);
    target.mIn_ll = Utils.findRequiredViewAsType(source, R.id.in_ll, "field 'mIn_ll'", LinearLayout.class);
    // The highlight is a plain View field, so the untyped lookup is enough here.
    target.mLight_dots = Utils.findRequiredView(source, R.id.iv_light_dots, "field 'mLight_dots'");
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A repeated unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mButton = null;
    target.mIn_ll = null;
    target.mLight_dots = null;
  }
}
