// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss.common.OSSLog): debug logging
// of the OSS client, off until enableLog().
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public final class OSSLog {

    private static final String TAG = "OSS-Android-SDK";
    private static volatile boolean enabled;

    private OSSLog() {
    }

    public static void enableLog() {
        enabled = true;
    }

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }
}
