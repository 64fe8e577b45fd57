/*
 * Shows a fixed-width confirm/cancel dialog whose message depends on CityFragment.tabMode, and
 * reports the user's choice to an optional CancelListener. The constructor inflates the layout,
 * binds views with ButterKnife, picks the text and wires both buttons to one shared listener.
 * setCallback can be called at any time before a click. show() and dismiss() do nothing while the
 * owning activity is finishing, or when the dialog is already in the requested state.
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
import com.jalranor.yueke.fragment.CityFragment;

import app.util.ScreenUtils2;

import listener.OnViewClickListener;
import listener.CancelListener;
public class EditInfoDialog extends Dialog {

    @BindView(R.id.cancel)
    public FrameLayout mCancel;
    @BindView(2131297289)
    public TextView mTvContent;
    @BindView(R.id.confirm)
    public Button mConfirm;
    public Activity activity;
    public CancelListener callback;
    public EditInfoDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_info, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);


        final OnViewClickListener onViewClickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The dialog closes first for either button, so the callback runs after dismissal.
                // With no callback set, a click only closes the dialog.
                dismiss();
                if (callback != null) {
                    // Any click other than confirm, that is the cancel frame, goes to cancel().
                    // Confirm always passes 0.
                    if (v.getId() == R.id.confirm) {
                        callback.onConfirm(0);
                    } else {
                        callback.cancel();
                    }
                }
            }
        };



        // Only tabMode 1 selects the _man text; every other value selects the _woman text.
        if (CityFragment.tabMode == 1) {
            mTvContent.setText(R.string.edit_info_dialog_content_man);
        } else {
            mTvContent.setText(R.string.edit_info_dialog_content_woman);
        }

        mCancel.setOnClickListener(onViewClickListener);
        mConfirm.setOnClickListener(onViewClickListener);

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Without a window the constructor returns here, so the 285 dp width is not applied.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils2.dpToPx(285.0F);
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            super.show();
        }
    }

    public void setCallback(CancelListener cancelListener) {
        callback = cancelListener;
    }

}
