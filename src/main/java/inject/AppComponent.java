package inject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.util.Logger;

/**
 * App-wide services made once in App.onCreate. watch() checks that a destroyed object (a
 * fragment after onDestroy) is garbage collected, and logs a warning with its class when it is
 * still reachable a few seconds later: something keeps it alive (a leak).
 */
public class AppComponent {

    private static final long WATCH_DELAY_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    AppComponent(Context context) {
    }

    public void watch(Object destroyed) {
        if (destroyed == null) {
            return;
        }
        final WeakReference<Object> ref = new WeakReference<>(destroyed);
        final String name = destroyed.getClass().getName();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ref.get() == null) {
                    return;
                }
                Runtime.getRuntime().gc();
                if (ref.get() != null) {
                    Logger.warn("AppComponent", "still reachable after destroy: " + name);
                }
            }
        }, WATCH_DELAY_MS);
    }
}
