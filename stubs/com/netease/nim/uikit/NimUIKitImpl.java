// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.NimUIKitImpl: state behind NimUIKit.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.location.LocationProvider;

public class NimUIKitImpl {
    static Context context;
    static String account;
    static LocationProvider locationProvider;

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }
}
