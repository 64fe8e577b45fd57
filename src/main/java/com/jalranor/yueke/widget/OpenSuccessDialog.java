/*
 * Shows a fixed-size confirmation dialog whose title and tip text are set by the caller. The
 * constructor inflates the layout through setSize, which binds the three text views, wires the
 * confirm button and sizes the window. show then offsets the window vertically before displaying
 * it. Tapping confirm dismisses the dialog first and then calls the registered ConfirmListener, so
 * setListener has to run before the button can be tapped.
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
 * @describe 开通成功通用提示框
 */

public class OpenSuccessDialog extends Dialog {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.confirm)
    public TextView confirm;

    public void setTitleText(String s) {
        tvTitle.setText(s);
    }

    public ConfirmListener listener;
    /**
     * Inflated only on the first setSize call; later calls reuse it, then rebind and resize.
     */
    public View contentView;

    public OpenSuccessDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        Resources resources = getContext().getResources();
        setSize((int) resources.getDimension(R.dimen.dialog_with_tip_notitle_width),
                (int) resources.getDimension(R.dimen.dialog_success_height));
    }

    @Override
    public void show() {
        Window window = OpenSuccessDialog.this.getWindow();
        if (window == null) {
            return;
        }
        Resources resources = getContext().getResources();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Writing y into the live attributes before super.show() lets the offset take effect when
        // the window is added; e.g. a dimension of 40px gives y = -40.
        int joinOffwards = (int) resources.getDimension(R.dimen.dialog_location_offward);
        attributes.y = -joinOffwards;
        super.show();
    }

    public final void setSize(int width, int height) {
        if (contentView == null) {
            contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_open_success, null);
        }
        ButterKnife.bind(this, contentView);
        OnViewClickListener listener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                OpenSuccessDialog.this.dismiss();
                int id = v.getId();
                if (id == R.id.confirm) {
                    OpenSuccessDialog.this.listener.confirm();
                }
            }
        };
        confirm.setOnClickListener(listener);
        // Only the confirm button closes the dialog, since outside touches are ignored.
        setCanceledOnTouchOutside(false);
        this.setContentView(contentView);
        Window window = this.getWindow();
        // Without a window the size is not applied, but the content view has already been set.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        window.setAttributes(layoutParams);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setTip(String s) {
        tvTip.setText(s);
    }

    /**
     * 确认监听回调
     */
    public interface ConfirmListener {
        void confirm();
    }
}
