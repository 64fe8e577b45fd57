/*
 * Asks whether to obtain location, with confirm and cancel buttons, at a fixed window size taken
 * from dimension resources. The constructor reads the width and height and hands them to
 * applySize. applySize inflates the layout once, binds the views, attaches one click handler and
 * sets the window size. show lifts the window by a resource offset before displaying it.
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
/**
 * @Describe 是否获取定位的弹窗
 */
public class NoLocationDialog extends Dialog {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.confirm)
    public TextView confirm;
    @BindView(R.id.cancel)
    public TextView cancel;
    /**
     * Must be set before a button is clicked, because the click handler calls it without a null
     * check.
     */
    public ConfirmListener listener;
    public View view;

    public NoLocationDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        Resources resources = getContext().getResources();
        // getDimension returns pixels for the current screen as a float, and the cast drops the
        // fraction.
        int width = (int) resources.getDimension(R.dimen.dialog_with_tip_notitle_width);
        int height = (int) resources.getDimension(R.dimen.dialog_success_height);
        applySize(width, height);
    }

    public final void applySize(int width, int height) {
        // Reusing the inflated view means a later applySize call only rebinds, reattaches the
        // listeners and resizes.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_no_location, null);
        }
        ButterKnife.bind(this, view);

        OnViewClickListener clickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // The dialog is dismissed before either callback runs.
                if (v.getId() == R.id.confirm) {
                    listener.confirm();
                }
                if (v.getId() == R.id.cancel) {
                    listener.cancel();
                }
            }
        };
        confirm.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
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
        // With no window the method returns without calling super.show(), so the dialog stays
        // hidden.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        Resources resources = getContext().getResources();
        int offward = (int) resources.getDimension(R.dimen.dialog_location_offward);
        // Written into the window's own attributes before super.show(), the negative y moves the
        // dialog up from its gravity position by the offset.
        attributes.y = -offward;
        super.show();
    }

    public void setConfirmText(String confirmText) {
        this.confirm.setText(confirmText);
    }

    public void setCancelText(String cancelText) {
        this.cancel.setText(cancelText);
    }

    public void setTitleText(String content) {
        tvTitle.setText(content);
    }


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void confirm();
        void cancel();
    }
}
