// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events are not sent
// anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL
    }

    private MobclickAgent() {
    }

    /**
     * Ignores the mode; in Umeng it chooses automatic or manual page tracking.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onProfileSignIn(String provider, String puid) {
    }

    public static void onProfileSignOff() {
    }
}
