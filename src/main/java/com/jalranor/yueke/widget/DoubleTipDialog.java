/*
 * Two-button tip dialog tied to an activity: both buttons close it, then call
 * ConfirmListener.confirm or cancel depending on which was pressed. show and dismiss do nothing
 * without an activity. show also skips a finishing activity and lifts the window by a fixed
 * dimension.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalranor.yueke.R;

import listener.OnViewClickListener;

public class DoubleTipDialog extends Dialog {

    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.cancel)
    public TextView mCancel;
    @BindView(R.id.confirm)
    public TextView mConfirm;

    public View contentView;
    public ConfirmListener confirmListener;
    public Activity activity;

    /**
     * Overloads Dialog.setTitle rather than overriding it, so a String argument sets the layout's
     * title view instead of the window title.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void dismiss() {
        // Dismissing has no effect when there is no activity, or when the dialog is
        // not showing.
        if (activity == null) {
            return;
        }
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // 向上偏移弹窗位置
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A negative y moves the dialog up by the dialog_location_offward dimension.
        layoutParams.y = -(int)getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        // Nothing is shown for a missing or finishing activity, and a dialog that is already
        // showing is not shown again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!isShowing()) {
            super.show();
        }
    }

    public DoubleTipDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_with_tip, null);
        }
        ButterKnife.bind(this, contentView);
        OnViewClickListener listener = new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // Closes the dialog before calling the listener. confirmListener must be set by
                // the time a button is pressed, since it is called without a null check.
                DoubleTipDialog.this.dismiss();
                if ( view.getId() == R.id.confirm) {
                    confirmListener.confirm();
                } else {
                    confirmListener.cancel();
                }
            }
        };
        mCancel.setOnClickListener(listener);
        mConfirm.setOnClickListener(listener);
        setCanceledOnTouchOutside(false);

        // 设置弹窗宽高
        setContentView(contentView);

        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        Resources resources = getContext().getResources();
        // Width and height come from dimension resources, so the dialog has a fixed size instead
        // of wrapping its content.
        layoutParams.width = (int) resources.getDimension(R.dimen.dialog_with_tip_width);
        layoutParams.height = (int) resources.getDimension(R.dimen.dialog_with_tip_height);
        window.setAttributes(layoutParams);
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public void setTip(String tip) {
        mTvTip.setText(tip);
    }

    public interface ConfirmListener {
        void confirm();
        void cancel();
    }
}
