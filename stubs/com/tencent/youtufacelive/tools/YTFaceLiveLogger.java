// Stand-in for the YouTu face-live SDK logger (com.tencent.youtufacelive.tools.YTFaceLiveLogger):
// writes to logcat.
package com.tencent.youtufacelive.tools;

import android.util.Log;

public final class YTFaceLiveLogger {

    private YTFaceLiveLogger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
