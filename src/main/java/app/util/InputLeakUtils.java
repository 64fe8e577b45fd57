package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops references that framework singletons keep to a destroyed activity, so it can be
 * collected. Fields missing on a device are skipped.
 */
public final class InputLeakUtils {

    private static final String[] IMM_FIELDS = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};

    private InputLeakUtils() {
    }

    /**
     * InputMethodManager keeps the last focused view; those that belong to this activity are
     * cleared.
     */
    public static void clearInputMethodLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // not present on this Android version
            }
        }
    }

    /**
     * Huawei's GestureBoostManager keeps a static context; it is cleared when present.
     */
    public static void clearHuaweiLeak() {
        try {
            Class<?> cls = Class.forName("android.gestureboost.GestureBoostManager");
            Field instanceField = cls.getDeclaredField("sGestureBoostManager");
            instanceField.setAccessible(true);
            Object manager = instanceField.get(null);
            if (manager != null) {
                Field contextField = cls.getDeclaredField("mContext");
                contextField.setAccessible(true);
                contextField.set(manager, null);
            }
        } catch (Throwable ignored) {
            // not a Huawei device
        }
    }
}
