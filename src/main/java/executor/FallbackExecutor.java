package executor;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Picks the permissions that are not really usable: not granted, or switched off in the app-ops
 * (some systems let the user revoke an operation while the permission still reads granted).
 */
public class FallbackExecutor implements TaskExecutor {

    @Override
    public boolean matches(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op == null) {
            return false;
        }
        try {
            return AppOpsManagerCompat.noteProxyOpNoThrow(context, op, context.getPackageName())
                    == AppOpsManagerCompat.MODE_IGNORED;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
