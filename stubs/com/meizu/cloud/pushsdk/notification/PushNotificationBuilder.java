// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk.notification.PushNotificationBuilder):
// the notification settings handed to a notification style. Meizu push is not rebuilt; it carries
// nothing.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
