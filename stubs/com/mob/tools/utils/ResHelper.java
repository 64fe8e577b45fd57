// Stand-in for Mob tools (com.mob.tools.utils.ResHelper): looks up the app's images by resource
// name.
package com.mob.tools.utils;

import android.content.Context;

public final class ResHelper {

    private ResHelper() {
    }

    /** The drawable (or else mipmap) id named resName, or 0 when there is none. */
    public static int getBitmapRes(Context context, String resName) {
        String pkg = context.getPackageName();
        int id = context.getResources().getIdentifier(resName, "drawable", pkg);
        if (id == 0) {
            id = context.getResources().getIdentifier(resName, "mipmap", pkg);
        }
        return id;
    }
}
