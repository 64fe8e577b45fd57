/*
 * Connects an AppointmentDetailActivity to the views of its detail layout using Butterknife. The
 * constructor looks up each required view by id in source and stores it in a field of the
 * activity. It routes clicks on eight views to the activity's single onViewClicked(View), which
 * receives the clicked view so it can tell them apart. unbind() may run only once: it clears the
 * 37 view fields on the activity, then detaches the eight listeners held in this object's own
 * fields.
 */
package com.jalranor.yueke.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class AppointmentDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which reads a null value as a sign of a repeated
     * call.
     */
    public AppointmentDetailActivity target;

    /**
     * This and the seven View fields below each hold one clickable view, so that unbind() can
     * remove its listener; nothing else in this class reads them.
     */
    public View imageView;

    public View userIconView;

    public View praiseView;

    public View commentView;

    public View endSignUpView;

    public View joinView;

    public View tipsView;

    public View tipView;

    public AppointmentDetailActivity_ViewBinding(final AppointmentDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: findRequiredView fetches it, castView checks its type,
        // and the same reference is then kept for unbinding.
        View view;
        // Every lookup in this constructor is required, so a layout missing any of these ids
        // throws at the first missing one and leaves the later fields unassigned.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        imageView = view;
        // All eight listeners call the same onViewClicked(v), and passing v is what lets the
        // activity tell which view was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
        target.llAppointmentNodatas = Utils.findRequiredViewAsType(source, R.id.ll_appointment_nodatas, "field 'llAppointmentNodatas'", LinearLayout.class);
        target.llAppointmentList = Utils.findRequiredViewAsType(source, R.id.ll_appointment_list, "field 'llAppointmentList'", LinearLayout.class);
        // The user icon is both stored on the activity and clickable, so it goes through the same
        // find, cast, keep and listen steps as the image above.
        view = Utils.findRequiredView(source, R.id.iv_itemone_userIcon, "field 'ivUserIcon' and method 'onViewClicked'");
        target.ivUserIcon = Utils.castView(view, R.id.iv_itemone_userIcon, "field 'ivUserIcon'", ImageView.class);
        userIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_itemone_userName, "field 'tvUserName'", TextView.class);
        target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_itemone_sex, "field 'ivUserSex'", ImageView.class);
        target.ivUserType = Utils.findRequiredViewAsType(source, R.id.iv_itemone_userType, "field 'ivUserType'", ImageView.class);
        target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_itemone_time, "field 'tvPublishTime'", TextView.class);
        target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_itemTwo_introduce, "field 'tvIntroduce'", TextView.class);
        target.tvMovement = Utils.findRequiredViewAsType(source, R.id.tv_itemTwo_type, "field 'tvMovement'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_itemTwo_addr, "field 'tvTime'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_itemThree_city, "field 'tvCity'", TextView.class);
        target.llImages1 = Utils.findRequiredViewAsType(source, R.id.ll_image1, "field 'llImages1'", LinearLayout.class);
        target.llImages2 = Utils.findRequiredViewAsType(source, R.id.ll_image2, "field 'llImages2'", LinearLayout.class);
        // The praise, comment, end-sign-up and join targets are LinearLayout rows. The listener
        // sits on the row, while the icon and text inside it are bound as plain fields with no
        // listener.
        view = Utils.findRequiredView(source, R.id.rl_itemThree_give, "field 'llPraise' and method 'onViewClicked'");
        target.llPraise = Utils.castView(view, R.id.rl_itemThree_give, "field 'llPraise'", LinearLayout.class);
        praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_itemThree_give, "field 'ivPraise'", ImageView.class);
        target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_itemThree_give, "field 'tvPraise'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_itemThree_discuss, "field 'llComment' and method 'onViewClicked'");
        target.llComment = Utils.castView(view, R.id.rl_itemThree_discuss, "field 'llComment'", LinearLayout.class);
        commentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_itemThree_discuss, "field 'ivComment'", ImageView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_itemThree_discuss, "field 'tvComment'", TextView.class);
        target.ivSignUp = Utils.findRequiredViewAsType(source, R.id.iv_itemThree_join, "field 'ivSignUp'", ImageView.class);
        target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_itemThree_join, "field 'tvSignUp'", TextView.class);
        // The end-sign-up and join rows each get their own listener and stored reference, so each
        // is detached separately in unbind().
        view = Utils.findRequiredView(source, R.id.rl_itemThree_over, "field 'llEndSignUp' and method 'onViewClicked'");
        target.llEndSignUp = Utils.castView(view, R.id.rl_itemThree_over, "field 'llEndSignUp'", LinearLayout.class);
        endSignUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_itemThree_join, "field 'llItemThreeJoin' and method 'onViewClicked'");
        target.llItemThreeJoin = Utils.castView(view, R.id.rl_itemThree_join, "field 'llItemThreeJoin'", LinearLayout.class);
        joinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivEndSignUp = Utils.findRequiredViewAsType(source, R.id.iv_itemThree_over, "field 'ivEndSignUp'", ImageView.class);
        target.tvEndSignUp = Utils.findRequiredViewAsType(source, R.id.tv_itemThree_over, "field 'tvEndSignUp'", TextView.class);
        target.llPraiselist = Utils.findRequiredViewAsType(source, R.id.rl_itemfour, "field 'llPraiselist'", LinearLayout.class);
        target.rePraiselist = Utils.findRequiredViewAsType(source, R.id.rl_itemfour_give, "field 'rePraiselist'", RecyclerView.class);
        // The tips text is a clickable TextView, so like the rows above it also needs a stored
        // reference for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_itemfour_tips, "field 'tvItemfourTips' and method 'onViewClicked'");
        target.tvItemfourTips = Utils.castView(view, R.id.tv_itemfour_tips, "field 'tvItemfourTips'", TextView.class);
        tipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llCommentList = Utils.findRequiredViewAsType(source, R.id.rl_itemfive, "field 'llCommentList'", LinearLayout.class);
        target.reCommentList = Utils.findRequiredViewAsType(source, R.id.rl_itemfive_discuss, "field 'reCommentList'", RecyclerView.class);
        // These four layouts are bound only as fields with no listeners, so unbind() just nulls
        // them.
        target.ll_itemTwo_type = Utils.findRequiredViewAsType(source, R.id.ll_itemTwo_type, "field 'll_itemTwo_type'", LinearLayout.class);
        target.ll_itemTwo_addr = Utils.findRequiredViewAsType(source, R.id.ll_itemTwo_addr, "field 'll_itemTwo_addr'", LinearLayout.class);
        target.ll_itemThree_city = Utils.findRequiredViewAsType(source, R.id.ll_itemThree_city, "field 'll_itemThree_city'", LinearLayout.class);
        target.llTtemTwoInfo = Utils.findRequiredViewAsType(source, R.id.ll_itemTwo_info, "field 'llTtemTwoInfo'", LinearLayout.class);
        // This tip icon has a click handler but no field on the activity, so tipView is the only
        // reference to it that unbind() can use to detach the listener.
        view = Utils.findRequiredView(source, R.id.iv_itemone_tip, "method 'onViewClicked'");
        tipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AppointmentDetailActivity target = this.target;
        // Turns a repeated call into a clear IllegalStateException instead of a
        // NullPointerException on the view references below, which the first call already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the resets below, so the guard above trips on any later call even if a
        // step below throws.
        this.target = null;

        // Nulling the activity's 37 view fields stops the activity from holding its views after
        // unbinding. Any later use of these fields in the activity will see null.
        target.ivImage = null;
        target.txtTitle = null;
        target.btnRight = null;
        target.llAppointmentNodatas = null;
        target.llAppointmentList = null;
        target.ivUserIcon = null;
        target.tvUserName = null;
        target.ivUserSex = null;
        target.ivUserType = null;
        target.tvPublishTime = null;
        target.tvIntroduce = null;
        target.tvMovement = null;
        target.tvTime = null;
        target.tvCity = null;
        target.llImages1 = null;
        target.llImages2 = null;
        target.llPraise = null;
        target.ivPraise = null;
        target.tvPraise = null;
        target.llComment = null;
        target.ivComment = null;
        target.tvComment = null;
        target.ivSignUp = null;
        target.tvSignUp = null;
        target.llEndSignUp = null;
        target.llItemThreeJoin = null;
        target.ivEndSignUp = null;
        target.tvEndSignUp = null;
        target.llPraiselist = null;
        target.rePraiselist = null;
        target.tvItemfourTips = null;
        target.llCommentList = null;
        target.reCommentList = null;
        target.ll_itemTwo_type = null;
        target.ll_itemTwo_addr = null;
        target.ll_itemThree_city = null;
        target.llTtemTwoInfo = null;

        // Each anonymous listener captures target, so a listener left on a view would keep the
        // activity reachable from that view. All eight are therefore removed here, in the order
        // they were attached.
        imageView.setOnClickListener(null);
        imageView = null;

        userIconView.setOnClickListener(null);
        userIconView = null;

        praiseView.setOnClickListener(null);
        praiseView = null;

        commentView.setOnClickListener(null);
        commentView = null;

        endSignUpView.setOnClickListener(null);
        endSignUpView = null;

        joinView.setOnClickListener(null);
        joinView = null;

        tipsView.setOnClickListener(null);
        tipsView = null;

        tipView.setOnClickListener(null);
        tipView = null;

    }
}
