// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.location.NimDemoLocationProvider: hands the place to whatever
// map app handles geo: URIs.
package com.netease.nim.uikit.location;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        String label = address == null ? "" : "(" + Uri.encode(address) + ")";
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + label));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no map app installed
        }
    }
}
