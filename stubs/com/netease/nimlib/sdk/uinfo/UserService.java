// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.uinfo.UserService: profiles held by the in-process IM server.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    /** From the local cache only (filled by fetchUserInfo); null when not fetched yet. */
    NimUserInfo getUserInfo(String account);

    /** Asks the server; accounts it does not know are left out of the result. */
    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
