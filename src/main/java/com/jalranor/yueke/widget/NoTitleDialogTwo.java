/*
 * Shows a tip with no title, plus confirm and cancel buttons, at a size set from dimension
 * resources. The constructor reads the width and the no-title height and passes them to applySize.
 * applySize inflates the dialog_notitle layout once, binds the three views, routes both buttons to
 * one handler and sizes the window. show raises the window by the same offset resource that
 * NoLocationDialog uses.
 */
package com.jalranor.yueke.widget;

import android.app.Dialog;
import android.content.Context;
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
public class NoTitleDialogTwo extends Dialog {
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.cancel)
    public TextView mCancel;
    @BindView(R.id.confirm)
    public TextView mConfirm;
    /**
     * No null check guards it, so setListener must run before the user can press a button.
     */
    public ConfirmListener listener;
    public View view;

    public NoTitleDialogTwo(Context context) {
        super(context, R.style.CommonDialogTheme);
        Resources resources = getContext().getResources();
        int width = (int) resources.getDimension(R.dimen.dialog_with_tip_notitle_width);
        int height = (int) resources.getDimension(R.dimen.dialog_notitle_height);
        applySize(width, height);
    }

    public final void applySize(int width, int height) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notitle, null);
        }
        ButterKnife.bind(this, view);

        OnViewClickListener clickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // Any click that is not confirm reports cancel; only mCancel and mConfirm carry
                // this handler, so in practice that means the cancel button.
                if (v.getId() == R.id.confirm) {
                    listener.confirm();
                } else {
                    listener.cancel();
                }
            }
        };
        mCancel.setOnClickListener(clickListener);
        mConfirm.setOnClickListener(clickListener);
        setCanceledOnTouchOutside(false);
        setContentView(view);

        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = width;
        attributes.height = height;
        window.setAttributes(attributes);
    }

    @Override
    public void show() {
        Window window = this.getWindow();
        // Returns without showing the dialog when the window is missing.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();

        Resources resources = getContext().getResources();
        int offward = (int) resources.getDimension(R.dimen.dialog_location_offward);
        // The offset is negated so the dialog sits above its gravity position; it goes into the
        // live attributes before super.show() applies them.
        attributes.y = -offward;

        super.show();
    }

    public void setTipText(String tipText) {
        mTvTip.setText(tipText);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void confirm();

        void cancel();
    }
}
