package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import fetch.FetchRequest;
import request.CameraInfoImpl;
import task.chain.Syncable;

/**
 * Entry to the permission requests: PermissionHelper.with(screen).runtime().withPaths(...), then
 * withCallback (granted) / withErrorCallback (denied) and start(); plus quick checks.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static Options with(Activity activity) {
        return new Options(new FetchRequest(activity));
    }

    public static Options with(Fragment fragment) {
        return new Options(new FetchRequest(fragment));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Fragment fragment, String... permissions) {
        return hasPermissions(fragment.requireContext(), permissions);
    }

    /**
     * True when one of the denied permissions can no longer be asked for ("don't ask again"):
     * the system would show no dialog, only the settings page can turn it on.
     */
    public static boolean isPermanentlyDenied(Fragment fragment, List<String> deniedPermissions) {
        FetchRequest request = new FetchRequest(fragment);
        for (String permission : deniedPermissions) {
            if (!hasPermissions(fragment, permission) && !request.isShowRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * What can be asked of one screen.
     */
    public static final class Options {
        private final FetchRequest request;

        Options(FetchRequest request) {
            this.request = request;
        }

        public Syncable runtime() {
            return new Syncable(request);
        }

        public NotificationOption notification() {
            return new NotificationOption(request);
        }
    }

    public static final class NotificationOption {
        private final FetchRequest request;

        NotificationOption(FetchRequest request) {
            this.request = request;
        }

        public CameraInfoImpl request() {
            return new CameraInfoImpl(request);
        }
    }
}
