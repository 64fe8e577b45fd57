// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusCode: the client's online status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, PWD_ERROR;

    /** The SDK will not log in again by itself after this status. */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }

    public boolean wontAutoLoginForever() {
        return wontAutoLogin();
    }
}
