/*
 * Attaches an expanded big-picture layout to a push notification when the platform check passes
 * and the message's style carries an expandable image URL. It loads that image through the
 * inherited loadBitmap and uses the message title as the expanded title.
 */
package app.push.style;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class BigPictureStyle extends BaseNotificationStyle {

    public BigPictureStyle(Context context, PushNotificationBuilder notificationBuilder) {
        super(context, notificationBuilder);
    }

    @Override public void setupStyle(Notification.Builder notificationBuilder, MessageV3 messageV3) {
        if(MinSdkChecker.isSupportNotificationBuild()) {
            Notification.BigPictureStyle style = new Notification.BigPictureStyle();
            // Returns before the builder is touched when the message has no style or image loading
            // is off, so the notification keeps its default layout.
            if(messageV3.getNotificationStyle() == null || isImageLoadDisabled()) return;
            if(!TextUtils.isEmpty(messageV3.getNotificationStyle().getExpandableImageUrl())){
                Bitmap bitmap = loadBitmap(messageV3.getNotificationStyle().getExpandableImageUrl());
                // A null bitmap leaves the builder without any style.
                if(bitmap != null) {
                    style.setBigContentTitle(messageV3.getTitle());
                    style.bigPicture(bitmap);
                    notificationBuilder.setStyle(style);
                }
            }
        }
    }
}
