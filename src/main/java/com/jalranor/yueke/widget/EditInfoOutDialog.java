/*
 * Shows a fixed-width confirm/cancel dialog built from dialog_edit_info_out, with message text
 * chosen by CityFragment.tabMode, and reports the choice to an optional CancelListener. The
 * constructor inflates and binds the views, sets the text and routes both buttons through one
 * listener. The callback may be set at any point before a click. show() and dismiss() are skipped
 * while the activity is finishing, or when the dialog is already shown or hidden.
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
public class EditInfoOutDialog extends Dialog {

    @BindView(R.id.cancel)
    public FrameLayout mCancel;
    @BindView(2131297289)
    public TextView mTvContent;
    @BindView(R.id.confirm)
    public Button mConfirm;
    public Activity activity;
    public CancelListener callback;
    public EditInfoOutDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_info_out, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);


        final OnViewClickListener onViewClickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both buttons dismiss before the callback runs. If no callback was set, the click
                // just closes the dialog.
                dismiss();
                if (callback != null) {
                    // Only the confirm id reaches onConfirm, always with 0; the cancel frame ends
                    // in cancel().
                    if (v.getId() == R.id.confirm) {
                        callback.onConfirm(0);
                    } else {
                        callback.cancel();
                    }
                }
            }
        };



        // tabMode 1 gives the _man string; any other value gives the _woman string.
        if (CityFragment.tabMode == 1) {
            mTvContent.setText(R.string.edit_info_out_dialog_content_man);
        } else {
            mTvContent.setText(R.string.edit_info_out_dialog_content_woman);
        }

        mCancel.setOnClickListener(onViewClickListener);
        mConfirm.setOnClickListener(onViewClickListener);

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // If no window exists, the constructor stops here and the dialog keeps its theme width.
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
