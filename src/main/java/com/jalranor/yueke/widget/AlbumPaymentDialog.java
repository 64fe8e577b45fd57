/*
 * Builds its content in the constructor: nickname text, avatar loaded by Glide, a price field and
 * two buttons. The close button and the back key both go through cancel, which reports
 * listener.cancel. Confirm parses a whole price, rejects values below 1, dismisses and reports
 * onPay. show is guarded against a finishing activity and a second show.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;

import app.util.ScreenUtils2;
import app.util.ToastHelper;

/**
 * 设置相册付费查看的价格
 * Confirm reports a whole price of at least 1 yuan through onPay and closes; the close button and
 * the back key report cancel.
 */
public class AlbumPaymentDialog extends Dialog {

    public interface PaymentListener {
        void onPay(int cash);

        void cancel();
    }

    public final Activity activity;
    public final EditText etPrice;
    public final PaymentListener listener;

    public AlbumPaymentDialog(Activity activity, String nickname, String avatar, PaymentListener listener) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_album_payment, null);
        setContentView(view);
        etPrice = view.findViewById(R.id.et_price);
        ((TextView) view.findViewById(R.id.tv_nickname)).setText(nickname);
        Glide.with(activity).load(avatar).into((ImageView) view.findViewById(R.id.iv_avatar));
        // Going through cancel() rather than dismiss() makes the close button fire the cancel
        // listener below.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        setOnCancelListener(dialog -> {
            if (this.listener != null) {
                this.listener.cancel();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            int cash;
            try {
                // Example: "50" reports 50; "12.5", "" or text that is too large throws and
                // becomes 0, and like "0" it only shows the toast.
                cash = Integer.parseInt(etPrice.getText().toString().trim());
            } catch (NumberFormatException e) {
                cash = 0;
            }
            if (cash < 1) {
                ToastHelper.showBottomToast(App.getInstance(), "请输入查看相册的价格");
                return;
            }
            // dismiss() does not fire the cancel listener, so a confirmed price reports onPay
            // only, never cancel.
            dismiss();
            if (this.listener != null) {
                this.listener.onPay(cash);
            }
        });
        // Touching outside does not close the dialog, which leaves only the close button and back
        // as ways to cancel.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ScreenUtils2.dpToPx(285.0F);
            window.setAttributes(attributes);
        }
    }

    @Override
    public void show() {
        // A finishing activity or a dialog that is already open skips the show, so calling show
        // twice opens it once.
        if (!activity.isFinishing() && !isShowing()) {
            super.show();
        }
    }
}
