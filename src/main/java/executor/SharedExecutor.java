/*
 * Selects each permission the app does not currently hold, judged only by the runtime grant state
 * and not by app-ops.
 */
package executor;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Picks the permissions that are not granted.
 */
public class SharedExecutor implements TaskExecutor {

    @Override
    public boolean matches(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
