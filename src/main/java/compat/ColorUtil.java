/*
 * Resolves a colour resource id to its ARGB int through ContextCompat, which applies the context's
 * theme.
 */
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour resources as ARGB ints.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
