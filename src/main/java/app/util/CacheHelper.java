/*
 * Returns the identifier that DeviceIdManager yields for the given context.
 */
package app.util;

import android.content.Context;

public class CacheHelper {

    public static String getCacheSize(final Context context) {
        return DeviceIdManager.getInstance(context).getDeviceId();
    }


}
