package common;

import android.os.SystemClock;

/**
 * Drops double taps: a second click on the same view id within 500 ms is "fast".
 */
public final class ClickUtils {

    private static final long INTERVAL_MS = 500;
    private static int lastViewId = -1;
    private static long lastClickTime;

    private ClickUtils() {
    }

    public static synchronized boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        if (viewId == lastViewId && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastViewId = viewId;
        lastClickTime = now;
        return false;
    }
}
