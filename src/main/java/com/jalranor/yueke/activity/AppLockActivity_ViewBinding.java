/*
 * Finds every view AppLockActivity declares with @BindView under the given root and assigns it to
 * the activity's fields. The back image and the cancel button are wired to onViewClicked through
 * debouncing click listeners. The toolbar id is taken from the com.luck.picture.lib R class, while
 * every other id uses the app's own R. unbind nulls each field, removes both listeners, and throws
 * if it is called a second time.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;
import com.jalranor.yueke.widget.LockPatternView;

public class AppLockActivity_ViewBinding implements Unbinder {
  public AppLockActivity target;

  public View ivImageView;

  public View btnCancelView;

  @UiThread
  public AppLockActivity_ViewBinding(final AppLockActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up and casts the view, and throws if the id is missing or
    // the view has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.iv_image, "field 'iv_image' and method 'onViewClicked'");
    target.iv_image = Utils.castView(view, com.jalranor.yueke.R.id.iv_image, "field 'iv_image'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // v_line is kept as a plain View, so no cast is needed.
    target.v_line = Utils.findRequiredView(source, com.jalranor.yueke.R.id.v_line, "field 'v_line'");
    target.mWarning = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.tv_warning, "field 'mWarning'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);
    view = Utils.findRequiredView(source, com.jalranor.yueke.R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, com.jalranor.yueke.R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    btnCancelView = view;
    // Debounced like the back image, so clicks on cancel in quick succession do not each reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.txt_title, "field 'mTvTitle'", TextView.class);
    target.mLlSuccess = Utils.findRequiredViewAsType(source, com.jalranor.yueke.R.id.ll_success, "field 'mLlSuccess'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail immediately.
    this.target = null;

    target.toolbar = null;
    target.iv_image = null;
    target.v_line = null;
    target.mWarning = null;
    target.mLockPatternView = null;
    target.mBtnCancel = null;
    target.mTvTitle = null;
    target.mLlSuccess = null;

    // The listeners call the activity through target, so they are detached as well.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
