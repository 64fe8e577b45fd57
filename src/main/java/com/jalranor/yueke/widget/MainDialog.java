/*
 * Shows a one-button prompt dialog inflated from popup_dialog and bound with ButterKnife. The
 * constructor hides the three text views, and each setter makes its view visible as it fills it,
 * so callers set only the parts they need before show(). A single click handler serves both the
 * close frame and the confirm button, telling them apart by view id. show() and dismiss() check
 * the owning activity and the showing flag, so extra or late calls do nothing.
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

import listener.CancelListener;

/**
 * @Describe 单按钮提示弹窗
 * Title, message and tip are hidden until set. The confirm button reports onConfirm(0), the close
 * "X" reports cancel(); either click closes the dialog first.
 */
public class MainDialog extends Dialog {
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
    public Activity activity;
    public CancelListener listener;

    public MainDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_dialog, null);
        setContentView(view);
        // Binding must follow inflation; the bound view fields stay null until this runs.
        ButterKnife.bind(this, view);
        mTvTitle.setVisibility(View.GONE);
        mTvContent.setVisibility(View.GONE);
        mTvTip.setVisibility(View.GONE);
        // dismiss() runs first, through the guarded override below, and only then is the listener
        // told; any view other than confirm counts as cancel.
        View.OnClickListener clickListener = v -> {
            dismiss();
            if (listener != null) {
                if (v.getId() == R.id.confirm) {
                    listener.onConfirm(0);
                } else {
                    listener.cancel();
                }
            }
        };
        mCancel.setOnClickListener(clickListener);
        mConfirm.setOnClickListener(clickListener);
        // Touching outside never closes the dialog; the back key still does unless
        // setCloseable(false).
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Without a window the default width is kept.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Fixed width of 285 dp converted to pixels; the height stays as the window gives it.
        attributes.width = ScreenUtils2.dpToPx(285.0F);
        window.setAttributes(attributes);
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    public void setTitleText(CharSequence title) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    public void setMessage(CharSequence message) {
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(message);
    }

    public void setTipText(CharSequence tip) {
        mTvTip.setVisibility(View.VISIBLE);
        mTvTip.setText(tip);
    }

    public void setConfirmText(CharSequence confirmText) {
        mConfirm.setText(confirmText);
    }

    /**
     * Size of the message text, in sp.
     */
    public void setTextSize(float sp) {
        mTvContent.setTextSize(sp);
    }

    /**
     * false hides the close "X" and keeps the back key from dismissing, so only confirm leaves.
     */
    public void setCloseable(boolean closeable) {
        mCancel.setVisibility(closeable ? View.VISIBLE : View.GONE);
        setCancelable(closeable);
    }

    @Override
    public void dismiss() {
        // Skips the call when the activity is finishing or the dialog is not showing, so a click
        // after the activity closes does nothing.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // Does nothing while already showing or once the activity is finishing.
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            super.show();
        }
    }
}
