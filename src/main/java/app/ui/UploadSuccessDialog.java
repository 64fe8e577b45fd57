/*
 * Shows a brief confirmation dialog that closes itself 2.5 seconds after each show. The width is
 * fixed at construction to the screen width minus 77dp on each side. Each show sets the window's
 * vertical offset from a dimension resource.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;

public class UploadSuccessDialog extends Dialog {
    public Handler handler;
    public View contentView;

    public UploadSuccessDialog(Context context) {
        super(context, R.style.CommonDialogTheme);

        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_apply_view_upload_success, null);
        }
        setCanceledOnTouchOutside(true);
        setContentView(contentView);

        // 设置弹窗宽度
        Window window = getWindow();
        // When no window exists, the handler is never created and show returns early.
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils2.getScreenWidth() - 2 * ScreenUtils2.dpToPx(77F);

        window.setAttributes(params);

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // 设置弹窗位置，Y轴偏移
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dimension value, negated, becomes the window's y offset before showing.
        attributes.y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();

        // 2.5s后关闭弹窗
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::dismiss, 2500);
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops any pending dismiss so it cannot fire after the window is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
