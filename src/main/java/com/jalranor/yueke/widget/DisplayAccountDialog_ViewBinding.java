/*
 * Connects a DisplayAccountDialog to its inflated layout: each annotated field is looked up by id
 * in source. Five clickable views get listeners that forward to target.onViewClicked. Those
 * clickable views are also kept in fields here, so unbind can detach their listeners after
 * clearing the target's references. The binding is single-use: unbind throws if it has already
 * run.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalranor.yueke.R;

public class DisplayAccountDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null afterwards marks the binding as released.
     */
    public DisplayAccountDialog target;

    /**
     * Kept only so unbind can remove the click listeners set on it.
     */
    public View wechatCopyView;
    public View qqCopyView;
    public View sendView;
    public View reportView;
    public View closeView;

    public DisplayAccountDialog_ViewBinding(DisplayAccountDialog target, View source) {
        this.target = target;

        // A required lookup fails with an error that uses the description string if the id is
        // missing or has another view type.
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
        // A view that is both a field and a click target is found once, cast into the field, and
        // given a listener.
        View view = Utils.findRequiredView(source, R.id.tv_wechat_copy, "field 'mTvWechatCopy' and method 'onViewClicked'");
        target.mTvWechatCopy = Utils.castView(view, R.id.tv_wechat_copy, "field 'mTvWechatCopy'", TextView.class);
        wechatCopyView = view;
        // DebouncingOnClickListener ignores clicks that follow each other in quick succession, so
        // a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLayoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'mLayoutWechat'", FrameLayout.class);
        target.mTvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQq'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.tv_qq_copy, "field 'mTvQqCopy' and method 'onViewClicked'");
        target.mTvQqCopy = Utils.castView(view1, R.id.tv_qq_copy, "field 'mTvQqCopy'", TextView.class);
        qqCopyView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mLayoutQq = Utils.findRequiredViewAsType(source, R.id.layout_qq, "field 'mLayoutQq'", FrameLayout.class);
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
        target.mLayoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'mLayoutInput'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
        target.mBtnSend = Utils.castView(view2, R.id.btn_send, "field 'mBtnSend'", Button.class);
        sendView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", RoundedImageView.class);
        View view3 = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onViewClicked'");
        target.mTvReport = Utils.castView(view3, R.id.tv_report, "field 'mTvReport'", TextView.class);
        reportView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The close button has no field in the dialog, so it is looked up only to attach the
        // listener.
        View view4 = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        closeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DisplayAccountDialog target = this.target;
        // target is copied and the field nulled first, so a second unbind fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNickName = null;
        target.mTvTitle = null;
        target.mTvWechat = null;
        target.mTvWechatCopy = null;
        target.mLayoutWechat = null;
        target.mTvQq = null;
        target.mTvQqCopy = null;
        target.mLayoutQq = null;
        target.mEtAccount = null;
        target.mLayoutInput = null;
        target.mBtnSend = null;
        target.mAvatar = null;
        target.mTvReport = null;

        // Removing the listeners drops the references to the dialog held by views in the layout.
        wechatCopyView.setOnClickListener(null);
        wechatCopyView = null;
        qqCopyView.setOnClickListener(null);
        qqCopyView = null;
        sendView.setOnClickListener(null);
        sendView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
