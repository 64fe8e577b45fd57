package executor;

import android.content.Context;

/**
 * Picks permissions out of a request list by their current state.
 */
public interface TaskExecutor {

    /**
     * True when {@code permission} belongs to the names this executor picks.
     */
    boolean matches(Context context, String permission);
}
