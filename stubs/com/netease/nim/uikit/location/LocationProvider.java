// Stand-in for the NetEase IM UIKit's location provider interface: shows a place on a map.
package com.netease.nim.uikit.location;

import android.content.Context;

public interface LocationProvider {
    void openMap(Context context, double longitude, double latitude, String address);
}
