/*
 * Shows a prompt with two or three buttons, built from the popup_dialog_two layout, and reports
 * which button was pressed. The constructor inflates the layout and lets ButterKnife fill the
 * bound view fields. It then routes all three buttons through one click handler that dismisses the
 * dialog before calling the CancelListener. Setters adjust the texts, visibility and styling of
 * the bound views, and show and dismiss act only while the owning activity is alive.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;
import compat.ColorUtil;

import listener.CancelListener;
import listener.OnViewClickListener;
/**
 * @Describe 双按钮提示弹窗
 */
public class MainTwoDialog extends Dialog {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.cancel)
    public FrameLayout mCancel;
    @BindView(R.id.confirm)
    public Button mConfirm;
    @BindView(R.id.confirm2)
    public Button mConfirm2;
    public Activity activity;
    /**
     * Optional; when null, button clicks still dismiss the dialog but report nothing.
     */
    public CancelListener listener;

    public MainTwoDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_dialog_two, null);
        setContentView(view);
        // Must run before the listeners below are attached, since it is what fills mCancel,
        // mConfirm and mConfirm2.
        ButterKnife.bind(this, view);
        OnViewClickListener clickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null) {
                    // mConfirm reports 0 and mConfirm2 reports 1, so one onConfirm callback tells
                    // the two buttons apart; any other view, here mCancel, maps to cancel().
                    if (v.getId() == R.id.confirm) {
                        listener.onConfirm(0);
                    } else if (v.getId() == R.id.confirm2) {
                        listener.onConfirm(1);
                    } else {
                        listener.cancel();
                    }
                }
            }
        };
        this.mCancel.setOnClickListener(clickListener);
        this.mConfirm.setOnClickListener(clickListener);
        this.mConfirm2.setOnClickListener(clickListener);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        // Without a window the 285 dp width is skipped and the dialog keeps whatever width the
        // theme gives it.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils2.dpToPx(285.0F);
        window.setAttributes(attributes);
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    public void setTitleText(CharSequence str) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(str);
    }

    public void setTipText(CharSequence tipText) {
        this.mTvTip.setVisibility(View.VISIBLE);
        this.mTvTip.setText(tipText);
    }

    public void setConfirmText(CharSequence confirmText) {
        this.mConfirm.setText(confirmText);
    }
    /**
     * Setting the second confirm text also makes that button visible; hideConfirm2 takes it out of
     * the layout again with GONE.
     */
    public void setConfirm2Text(CharSequence confirmText) {
        this.mConfirm2.setVisibility(View.VISIBLE);
        this.mConfirm2.setText(confirmText);
    }
    public void hideConfirm2(){
        this.mConfirm2.setVisibility(View.GONE);
    }
    public void setTipVisible(boolean visible) {
        this.mTvTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        // Does nothing while the activity is null or finishing, or while the dialog is not
        // showing, so repeated or late calls are harmless.
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void show() {
        // Uses the same guard as dismiss: a finishing activity or an already visible dialog makes
        // this a no-op.
        if (activity != null && !activity.isFinishing()) {
            if (!isShowing()) {
                super.show();
            }
        }
    }

    public void setButtonTextSize(float dp) {
        mConfirm.setTextSize(dp);
        mConfirm2.setTextSize(dp);
    }

    public void setConfirmTextColor(int confirmTextColor) {
        mConfirm.setTextColor(ColorUtil.getColor(activity, confirmTextColor));
    }

    public void setConfirmBackgroundResource(int resId) {
        mConfirm.setBackgroundResource(resId);
    }
}
