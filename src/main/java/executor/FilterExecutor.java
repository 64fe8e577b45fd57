package executor;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Picks the permissions still missing, i.e. those that have to be asked for.
 */
public class FilterExecutor implements TaskExecutor {

    @Override
    public boolean matches(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
