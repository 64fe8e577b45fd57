/*
 * Builds a fixed-width dialog from the VIP layout whose close icon and confirm button both only
 * dismiss it. Callers can change the background image and the confirm label afterwards. The
 * constructor inflates the layout and binds the three views through ButterKnife before wiring the
 * shared click listener, so the views are non-null once construction returns. Its dismiss override
 * ignores calls made while the owning activity is finishing or the dialog is not showing.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;

import listener.OnViewClickListener;

public class VipDialog extends Dialog {

    @BindView(R.id.cancel)
    public ImageView mCancel;
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;
    @BindView(R.id.confirm)
    public Button mConfirm;
    public Activity activity;

    public VipDialog(Activity context) {
        super(context, R.style.CommonDialogTheme);
        this.activity = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_vip, null);
        setContentView(inflate);
        ButterKnife.bind(this, inflate);
        OnViewClickListener onViewClickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {

                dismiss();
            }
        };
        mCancel.setOnClickListener(onViewClickListener);
        mConfirm.setOnClickListener(onViewClickListener);
        // Taps outside the window do not close it; only the two buttons do.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Without a window the width step is skipped and the dialog keeps its default size.
        if (window == null)
            return;

        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is fixed at 291 dp converted to pixels; the height keeps the window's own
        // value.
        lp.width = ScreenUtils2.dpToPx(291.0F);
        window.setAttributes(lp);

    }

    public void setBgImage(int id) {
        mIvBg.setImageResource(id);
    }

    @Override
    public void dismiss() {
        // This lets both buttons call dismiss at any time without acting on a finishing activity
        // or an already hidden dialog.
        if (activity == null || activity.isFinishing() || !isShowing()){
            return;
        }
        super.dismiss();
    }

    public void setConfirmText(String confirmText) {
        mConfirm.setText(confirmText);
    }
}
