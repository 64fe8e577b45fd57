package app.push.style;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the expanded push-notification styles: a style fills the builder from the message, and
 * may fetch a picture for it. Runs on the push worker thread, never the main thread.
 */
public abstract class BaseNotificationStyle {

    private static final int TIMEOUT_MS = 10000;

    protected final Context context;
    protected final PushNotificationBuilder pushNotificationBuilder;

    public BaseNotificationStyle(Context context, PushNotificationBuilder pushNotificationBuilder) {
        this.context = context;
        this.pushNotificationBuilder = pushNotificationBuilder;
    }

    public abstract void setupStyle(Notification.Builder notificationBuilder, MessageV3 messageV3);

    /**
     * No pictures without a connection, nor on a metered connection while the user restricts
     * background data.
     */
    protected boolean isImageLoadDisabled() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo active = cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return true;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /**
     * Downloads and decodes the picture; null when it cannot be had.
     */
    protected Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
