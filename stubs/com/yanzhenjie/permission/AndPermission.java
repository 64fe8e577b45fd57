// Stand-in for AndPermission (com.yanzhenjie.permission.AndPermission): checks runtime permissions
// with ContextCompat, requests missing ones through runtime.PermissionRequest and opens the app's
// system settings page.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.List;

public final class AndPermission {

    private AndPermission() {
    }

    public static Option with(Context context) {
        return new Option(context);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when one of the denied permissions can no longer be asked for in a dialog (the user
     * chose "don't ask again"), so only the settings page can grant it. Needs an activity.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static final class Option {
        private final Context context;

        Option(Context context) {
            this.context = context;
        }

        public RuntimeOption runtime() {
            return new RuntimeOption(context);
        }
    }

    public static final class RuntimeOption {
        private final Context context;

        RuntimeOption(Context context) {
            this.context = context;
        }

        public PermissionRequest permission(String... permissions) {
            return new PermissionRequest(context, permissions);
        }

        public SettingRequest setting() {
            return new SettingRequest(context);
        }
    }

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    public static final class SettingRequest {
        private final Context context;

        SettingRequest(Context context) {
            this.context = context;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            Activity activity = findActivity(context);
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
