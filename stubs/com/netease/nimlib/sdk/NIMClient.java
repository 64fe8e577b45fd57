// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.NIMClient: entry point of the SDK, backed by an in-process
// IM server (see NimServer for what a test can drive from the server side).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.impl.AuthServiceImpl;
import com.netease.nimlib.impl.Core;
import com.netease.nimlib.impl.MsgServiceImpl;
import com.netease.nimlib.impl.UserServiceImpl;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

public class NIMClient {

    /** With info the SDK logs in by itself (the result shows up as online status events). Observers registered before
     *  are dropped: an init stands for a new app process. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        Core.reset(true);
        if (context != null) {
            Core.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        Core.options = options != null ? options : new SDKOptions();
        if (info != null) {
            Core.login(info, null);
        }
    }

    public static void toggleNotification(boolean on) {
        Core.notification = on;
    }

    public static StatusCode getStatus() {
        return Core.status;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == MsgService.class || clazz == MsgServiceObserve.class) {
            return (T) MsgServiceImpl.INSTANCE;
        }
        if (clazz == AuthService.class || clazz == AuthServiceObserver.class) {
            return (T) AuthServiceImpl.INSTANCE;
        }
        if (clazz == UserService.class || clazz == FriendService.class) {
            return (T) UserServiceImpl.INSTANCE;
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }
}
