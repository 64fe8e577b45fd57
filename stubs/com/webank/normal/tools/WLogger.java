// Stand-in for the WeBank face SDK logger (com.webank.normal.tools.WLogger): writes to logcat.
package com.webank.normal.tools;

import android.util.Log;

public final class WLogger {

    private WLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
