// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.util.MinSdkChecker): whether this
// Android version can build styled notifications (Notification.Builder styles need API 16).
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public final class MinSdkChecker {

    private MinSdkChecker() {
    }

    public static boolean isSupportNotificationBuild() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
