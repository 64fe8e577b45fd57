/*
 * Connects PerfectInfoActivity's view fields and its click handler to views found by id in a given
 * root view, and undoes that in unbind. The constructor looks up each view, stores it in the
 * activity field, and gives six views (photo, man, woman, back, next, age) a debouncing click
 * listener that forwards to onViewClicked(View). Those six views are also kept here so unbind can
 * detach their listeners after nulling the activity's view fields.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.R;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
    private PerfectInfoActivity target;

    /**
     * Held only so unbind can remove the listeners attached in the constructor.
     */
    private View viewPhoto;
    private View viewMan;
    private View viewWoman;
    private View viewBack;
    private View viewNext;
    private View viewAge;

    public PerfectInfoActivity_ViewBinding(final PerfectInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTxtTitle'", TextView.class);
        // findRequiredView throws with a message naming the field and method when the id is not in
        // the layout, so binding fails fast on a layout missing any of these ids.
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onViewClicked'");
        target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", RoundedImageView.class);
        viewPhoto = view;
        // The clicked view is forwarded so onViewClicked can switch on its id; the debouncing
        // listener ignores a repeat click that arrives before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_man, "field 'mIvMan' and method 'onViewClicked'");
        target.mIvMan = Utils.castView(view, R.id.iv_man, "field 'mIvMan'", ImageView.class);
        viewMan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_woman, "field 'mIvWoman' and method 'onViewClicked'");
        target.mIvWoman = Utils.castView(view, R.id.iv_woman, "field 'mIvWoman'", ImageView.class);
        viewWoman = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        // Back, next and age need only a click listener, so no activity field is assigned for
        // them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_next, "method 'onViewClicked'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_age, "method 'onViewClicked'");
        viewAge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PerfectInfoActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtTitle = null;
        target.mIvPhoto = null;
        target.mIvCamera = null;
        target.mIvMan = null;
        target.mIvWoman = null;
        target.mEtNickname = null;
        target.mTvAge = null;

        // Removing the listeners drops the anonymous listeners, which hold target.
        viewPhoto.setOnClickListener(null);
        viewPhoto = null;
        viewMan.setOnClickListener(null);
        viewMan = null;
        viewWoman.setOnClickListener(null);
        viewWoman = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewAge.setOnClickListener(null);
        viewAge = null;
    }
}
