/*
 * Centered, undimmed loading dialog with an optional hint line. The constructor inflates the
 * layout and sizes the window to 120 by 120 dp. showMessage sets or hides the hint and then shows
 * the dialog only if it is not already showing.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;

import app.util.ScreenUtils2;

public class LoadingDialog extends Dialog {

    /**
     * 显示加载信息
     */
    public TextView hintText;
    /**
     * 加载框内容布局
     */
    public View contentView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading_theme);
        initWindow(context, 120, 120, false);
    }

    /**
     * Width and height are in dp and are scaled by screen density, so 120 at density 3 gives 360
     * px. Values of zero or less keep the theme's size. With no window the method returns early,
     * leaving the size and the cancel-on-outside rule unset.
     */
    @SuppressWarnings("ConstantConditions")
    public final void initWindow(Context context, int width, int height, boolean cancelable) {
        if (contentView == null)
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null);
        hintText = (TextView) contentView.findViewById(R.id.loadingHintText);
        setContentView(contentView);

        Window window = getWindow();
        if (window == null)
            return;

        WindowManager.LayoutParams params = window.getAttributes();
        float density = ScreenUtils2.getScreenDensity();
        if (width > 0)
            params.width = (int) (width * density);
        if (height > 0)
            params.height = (int) (height * density);
        params.gravity = Gravity.CENTER;
        window.setDimAmount(0.0f);
        window.setAttributes(params);
        setCanceledOnTouchOutside(cancelable);
    }

    public void showMessage(String message) {

        // A null or empty message hides the hint line, so stale text from an earlier call does not
        // show.
        if (hintText != null && !TextUtils.isEmpty(message)) {
            hintText.setText(message);
            hintText.setVisibility(View.VISIBLE);
            hintText.setTextColor(App.getInstance().getResources().getColor(R.color.white));
        } else if (hintText != null) {
            hintText.setVisibility(View.GONE);
        }
        // Repeated calls only update the hint instead of showing the dialog a second time.
        if (isShowing())
            return;
        super.show();
    }
}
