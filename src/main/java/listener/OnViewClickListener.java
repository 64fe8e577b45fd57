package listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second click arriving within 500 ms of the last one it let
 * through.
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    private static final long INTERVAL_MS = 500;
    private long lastClickTime = -INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
