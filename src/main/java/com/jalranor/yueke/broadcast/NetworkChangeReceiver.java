/*
 * On each connectivity broadcast, it asks ConnectivityManager for the active network and posts a
 * NetworkBean(true) on the default EventBus when one is available.
 */
package com.jalranor.yueke.broadcast;

import org.greenrobot.eventbus.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalranor.yueke.bean.NetworkBean;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception, such as a failed service lookup, is swallowed, so onReceive never throws.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isAvailable();
                // Only a connected state is posted; losing the network posts nothing.
                if (isConnected) {
                    EventBus.getDefault().post(new NetworkBean(true));
                }

            }
        } catch (Exception ignored) {
        }
    }
}
