// Stand-in for MobSDK (com.mob.MobSDK): the Mob services are not rebuilt; init only keeps the
// application context, which the ShareSDK stand-in uses to reach WeChat.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static volatile Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
