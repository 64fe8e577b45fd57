package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts at the bottom, in the centre, or at a given distance above the bottom. A new toast
 * replaces the one still showing. Calls from any thread are moved to the main thread; an empty or
 * null message shows nothing.
 */
public final class ToastHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastHelper() {
    }

    public static void show(Context context, String message) {
        showBottomToast(context, message);
    }

    public static void showBottomToast(Context context, String message) {
        show(context, message, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -1);
    }

    public static void showCenterToast(Context context, String message) {
        show(context, message, Gravity.CENTER, 0);
    }

    public static void showToastRes(Context context, int resId) {
        showBottomToast(context, context.getString(resId));
    }

    /**
     * @param yOffset distance in px between the bottom of the screen and the toast
     */
    public static void showToastAtOffset(Context context, String message, int yOffset) {
        show(context, message, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, yOffset);
    }

    /**
     * @param yOffset -1 keeps the system's own offset for the gravity
     */
    private static void show(Context context, final String message, final int gravity, final int yOffset) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                toast.setGravity(gravity, 0, yOffset >= 0 ? yOffset : toast.getYOffset());
                toast.show();
                current = toast;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
