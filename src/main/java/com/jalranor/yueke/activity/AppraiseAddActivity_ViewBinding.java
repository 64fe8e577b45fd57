/*
 * Connects AppraiseAddActivity's @BindView fields and its @OnClick handler to views under a layout
 * root. The constructor looks up each view by id and casts it to its field's type, and for
 * tv_report, tv_add_custom_appraise, btn_back and btn_appraise it installs a
 * DebouncingOnClickListener that forwards to onViewClicked. Those four clickable views are kept in
 * this object's own fields so unbind can detach their listeners. unbind nulls every field the
 * constructor set and works once; a second call throws IllegalStateException.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.RoundAngleImageView;

public class AppraiseAddActivity_ViewBinding implements Unbinder {
    /**
     * The four views given click listeners, held only so unbind can remove them.
     */
    public View addCustomView;
    public View appraiseView;
    /**
     * Non-null until unbind runs, which uses it to tell whether bindings were already cleared.
     */
    public AppraiseAddActivity activity;
    public View backView;
    public View reportView;

    /**
     * ButterKnife.bind(this) in AppraiseAddActivity.onCreate creates this binding with the
     * activity's window view as source.
     */
    public AppraiseAddActivity_ViewBinding(AppraiseAddActivity activity, View source) {
        this.activity = activity;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        activity.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        activity.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
        activity.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundAngleImageView.class);
        activity.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        activity.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
        activity.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        activity.llReceiveTab = Utils.findRequiredViewAsType(source, R.id.ll_receive_tab, "field 'llReceiveTab'", LinearLayout.class);
        activity.receiveTab = Utils.findRequiredViewAsType(source, R.id.receive_tab, "field 'receiveTab'", FlexboxLayout.class);
        activity.tvEmptyReceiveTab = Utils.findRequiredViewAsType(source, R.id.tv_empty_receive_tab, "field 'tvEmptyReceiveTab'", TextView.class);
        activity.selectedTab = Utils.findRequiredViewAsType(source, R.id.selected_tab, "field 'selectedTab'", FlexboxLayout.class);
        activity.tvEmptySelectedTab = Utils.findRequiredViewAsType(source, R.id.tv_empty_selected_tab, "field 'tvEmptySelectedTab'", TextView.class);
        activity.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tv_selected_num, "field 'tvSelectedNum'", TextView.class);
        activity.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
        activity.availableTab = Utils.findRequiredViewAsType(source, R.id.available_tab, "field 'availableTab'", FlexboxLayout.class);
        // tv_report is both a field and a click target, so it is found once, cast for the field
        // and kept for its listener.
        View view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
        activity.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
        this.reportView = view;
        // The debouncing listener ignores further clicks until the one being handled is done, so a
        // quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_add_custom_appraise, "field 'tvAddCustomAppraise' and method 'onViewClicked'");
        activity.tvAddCustomAppraise = Utils.castView(view2, R.id.tv_add_custom_appraise, "field 'tvAddCustomAppraise'", TextView.class);
        this.addCustomView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
        activity.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        // btn_back and btn_appraise have no fields in the activity; they are looked up only to
        // attach the click handler.
        View view3 = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        this.backView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.btn_appraise, "method 'onViewClicked'");
        this.appraiseView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AppraiseAddActivity activity = this.activity;
        if (activity != null) {
            // Clearing activity first means a later unbind call reaches the exception below.
            this.activity = null;
            activity.txtTitle = null;
            activity.btnRight = null;
            activity.ivAvatar = null;
            activity.tvName = null;
            activity.ivStatus = null;
            activity.tvInfo = null;
            activity.llReceiveTab = null;
            activity.receiveTab = null;
            activity.tvEmptyReceiveTab = null;
            activity.selectedTab = null;
            activity.tvEmptySelectedTab = null;
            activity.tvSelectedNum = null;
            activity.tvTotalNum = null;
            activity.availableTab = null;
            activity.tvReport = null;
            activity.tvAddCustomAppraise = null;
            activity.mIvSex = null;
            activity.mTvLocation = null;
            // Removing the listeners drops the views' references to the activity held by the
            // anonymous listeners.
            this.reportView.setOnClickListener(null);
            this.reportView = null;
            this.addCustomView.setOnClickListener(null);
            this.addCustomView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.appraiseView.setOnClickListener(null);
            this.appraiseView = null;
            return;
        }
        // Reached only when unbind is called a second time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
