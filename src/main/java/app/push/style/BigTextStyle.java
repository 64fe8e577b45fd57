/*
 * Attaches an expanded big-text layout to a push notification when the platform check passes, with
 * the message title as the expanded title and the style's expandable text as the body.
 */
package app.push.style;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigTextStyle  extends BaseNotificationStyle{

    public BigTextStyle(Context context, PushNotificationBuilder notificationBuilder) {
        super(context, notificationBuilder);
    }

    @Override public void setupStyle(Notification.Builder notificationBuilder, MessageV3 messageV3) {
        if(MinSdkChecker.isSupportNotificationBuild()){
            Notification.BigTextStyle style = new Notification.BigTextStyle();
            style.setBigContentTitle(messageV3.getTitle());
            // Requires the message to carry a notification style, since it is read here without a
            // null check.
            style.bigText(messageV3.getNotificationStyle().getExpandableText());
            notificationBuilder.setStyle(style);
        }
    }
}
