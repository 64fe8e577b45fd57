/*
 * Toast-like dialog that shows a message and closes itself 2.5 seconds after each show. A
 * main-thread handler posts the dismiss, and the pending post is dropped when the window detaches.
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
import android.widget.TextView;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;

public class SuccessToastDialog extends Dialog {

  public Handler handler;
  public View contentView;
  public TextView messageView;
  /**
   * Kept as a single instance so that removeCallbacks can find and cancel exactly this pending
   * dismiss.
   */
  private final Runnable dismissRunnable = this::dismiss;

  /**
   * height is in pixels and is used as given; width is the screen width less 38 sp on each side.
   */
  public SuccessToastDialog(Context context, int height) {
    super(context, R.style.CommonDialogTheme);
    if (contentView == null)
      contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_successful_operation, null);
    messageView = (TextView) contentView.findViewById(R.id.textView);

    setCanceledOnTouchOutside(true);
    setContentView(contentView);
    Window window = getWindow();
    if (window == null)
      return;

    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ScreenUtils2.getScreenWidth() - 2*ScreenUtils2.spToPx(38.0F);
    params.height = height;
    window.setAttributes(params);
    handler = new Handler(Looper.getMainLooper());
  }

  public void setMessage(String message) {
    // Null shows as empty text.
    messageView.setText(message != null ? message : "");
  }

  @Override
  public void show() {
    Window window = getWindow();
    if (window == null)
      return;

    WindowManager.LayoutParams params = window.getAttributes();
    // Moves the dialog up by a dimension resource before it appears.
    params.y = -(int)getContext().getResources().getDimension(R.dimen.dialog_location_offward);
    super.show();
    // Removing the old post first restarts the timer, so showing again while visible gives a full
    // 2.5 seconds instead of closing on the earlier schedule.
    handler.removeCallbacks(dismissRunnable);
    handler.postDelayed(dismissRunnable, 2500);
  }

  @Override
  public void onDetachedFromWindow() {
    // Stops a pending dismiss from running once the dialog's window is gone.
    handler.removeCallbacks(dismissRunnable);
    super.onDetachedFromWindow();
  }
}
