// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): analytics is not rebuilt;
// initialising records nothing and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }
}
