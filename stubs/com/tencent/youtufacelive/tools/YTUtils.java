// Stand-in for the YouTu face-live SDK (com.tencent.youtufacelive.tools.YTUtils): timing helper.
package com.tencent.youtufacelive.tools;

public final class YTUtils {

    private YTUtils() {
    }

    /** The current time in milliseconds. */
    public static long getTimeval() {
        return System.currentTimeMillis();
    }
}
