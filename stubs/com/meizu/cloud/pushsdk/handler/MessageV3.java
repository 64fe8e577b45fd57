// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.handler.MessageV3): a received push
// message. Meizu push is not rebuilt, so only the fields the app's notification styles read exist.
package com.meizu.cloud.pushsdk.handler;

import com.meizu.cloud.pushsdk.notification.model.NotificationStyle;

public class MessageV3 {

    private String title;
    private NotificationStyle notificationStyle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NotificationStyle getNotificationStyle() {
        return notificationStyle;
    }

    public void setNotificationStyle(NotificationStyle notificationStyle) {
        this.notificationStyle = notificationStyle;
    }
}
