/*
 * Fails fast with a NullPointerException on a null context, and otherwise returns that same
 * context.
 */
package app.common;

import android.content.Context;

/**
 * Argument checks for contexts.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    public static Context checkNotNull(Context context) {
        if (context == null) {
            throw new NullPointerException("context == null");
        }
        return context;
    }
}
