// Stand-in for the OpenInstall SDK (com.fm.openinstall.OpenInstall): install attribution is not
// rebuilt; init does nothing.
package com.fm.openinstall;

import android.content.Context;

public final class OpenInstall {

    private OpenInstall() {
    }

    public static void init(Context context) {
    }
}
