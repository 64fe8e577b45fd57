package app.util;

import android.util.Log;

/**
 * Logcat output with a caller tag, or with the app tag for the *WithTag methods.
 */
public final class Logger {

    private static final String TAG = "yueke";

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void infoWithTag(String msg) {
        info(TAG, msg);
    }

    public static void errorWithTag(String msg) {
        error(TAG, msg);
    }
}
