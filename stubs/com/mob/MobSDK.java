// Stand-in for MobSDK (com.mob.MobSDK): the Mob services are not rebuilt; init does nothing.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
