// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthService: log in and out of the in-process IM server.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Succeeds for any non-empty account with a non-empty token; fails with 302 otherwise. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
