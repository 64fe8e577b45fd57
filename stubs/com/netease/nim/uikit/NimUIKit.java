// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.NimUIKit: the UI kit's setup and current account.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.emoji.ScreenUtil;
import com.netease.nim.uikit.location.LocationProvider;
import com.netease.nimlib.impl.Core;

public class NimUIKit {

    public static void init(Context context) {
        NimUIKitImpl.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ScreenUtil.init(context);
    }

    public static Context getContext() {
        return NimUIKitImpl.context;
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    /** The account set by setAccount, else the one logged in to the IM SDK. */
    public static String getAccount() {
        return NimUIKitImpl.account != null ? NimUIKitImpl.account : Core.account;
    }

    public static void setLocationProvider(LocationProvider provider) {
        NimUIKitImpl.locationProvider = provider;
    }
}
