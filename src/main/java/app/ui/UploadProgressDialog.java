/*
 * Centered, undimmed dialog that shows upload progress text. It wraps its content, and touching
 * outside does not cancel it. The setters only change the text, so they can be called again and
 * again while the dialog stays open.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalranor.yueke.R;

import java.util.Locale;

public class UploadProgressDialog extends Dialog {

    /**
     * 加载框内容布局
     */
    public View contentView;
    /**
     * 显示加载信息
     */
    public TextView hintText;

    public UploadProgressDialog(Context context) {
        super(context, R.style.dialog_upload_theme);

        if (contentView == null)
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_view, null);
        hintText = (TextView) contentView.findViewById(R.id.loadingHintText);
        setContentView(contentView);

        Window window = getWindow();
        if (window == null)
            return;

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setDimAmount(0.0f);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The doubled percent sign prints a literal %, so 45 shows as the fixed prefix followed by
     * "45%".
     */
    public void setProgress(int progress) {
        hintText.setText(String.format(Locale.CHINESE, "上传中%d%%", progress));
    }


    @Override
    public void show() {
        // Repeated show calls while the dialog is visible are ignored.
        if (isShowing())
            return;
        super.show();
    }

    /**
     * prefix becomes part of the format pattern, so prefix "Sending " with 30 gives "Sending 30%".
     */
    public void setFormattedProgress(String prefix, int progress) {
        hintText.setText(String.format(Locale.CHINESE, prefix + "%d%%", progress));
    }

    public void setText(String text) {
        hintText.setText(text);
    }
}
