package request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import fetch.FetchRequest;
import permission.RequestContext;
import permission.ResultCallback;

/**
 * Check of the notification permission. Notifications cannot be asked for with a dialog; when
 * they are off, the callback is asked (typically to explain), and its executor opens the app's
 * notification settings. When they are on nothing happens.
 */
public class CameraInfoImpl implements RequestContext {

    private final FetchRequest request;
    private ResultCallback<Void> callback;

    public CameraInfoImpl(FetchRequest request) {
        this.request = request;
    }

    public void setCallback(ResultCallback<Void> callback) {
        this.callback = callback;
    }

    public void start() {
        Context context = request.getContext();
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        if (callback != null) {
            callback.onResult(context, null, this);
        } else {
            execute();
        }
    }

    /**
     * Opens the app's notification settings.
     */
    @Override
    public void execute() {
        Context context = request.getContext();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        request.startActivityForResult(intent, 0);
    }
}
