// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*): AuthService and AuthServiceObserver.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthServiceImpl implements AuthService, AuthServiceObserver {
    public static final AuthServiceImpl INSTANCE = new AuthServiceImpl();

    /**
     * Any non-empty account and token logs in here with no server check, unlike the real SDK's
     * login.
     */
    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        FutureImpl<LoginInfo> f = new FutureImpl<>();
        Core.login(info, f);
        return f;
    }

    @Override
    public void logout() {
        Core.logout();
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        Core.observe(Core.ONLINE_STATUS, observer, register);
    }
}
