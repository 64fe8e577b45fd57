// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig: how new messages are notified.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    /** Activity opened from the notification; it gets the messages under NimIntent.EXTRA_NOTIFY_CONTENT. */
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public String notificationSound;
}
