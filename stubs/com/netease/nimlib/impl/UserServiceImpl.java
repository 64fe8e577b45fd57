// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*): UserService and FriendService on the in-process server.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserServiceImpl implements UserService, FriendService {
    public static final UserServiceImpl INSTANCE = new UserServiceImpl();

    @Override
    public NimUserInfo getUserInfo(String account) {
        return Core.userCache.get(account);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> out = new ArrayList<>();
        for (String a : accounts) {
            NimUserInfo info = Server.users.get(a);
            if (info != null) {
                Core.userCache.put(a, info);
                out.add(info);
            }
        }
        return new FutureImpl<List<NimUserInfo>>().success(out);
    }

    private static InvocationFuture<Void> edit(java.util.Set<String> set, String account, boolean add) {
        if (add) {
            set.add(account);
        } else {
            set.remove(account);
        }
        return new FutureImpl<Void>().success(null);
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String account) {
        return Core.account == null ? Core.<Void>failed(ResponseCode.RES_EXCEPTION)
                : edit(Server.account(Core.account).blacklist, account, true);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        return Core.account == null ? Core.<Void>failed(ResponseCode.RES_EXCEPTION)
                : edit(Server.account(Core.account).blacklist, account, false);
    }

    @Override
    public boolean isInBlackList(String account) {
        return Core.account != null && Server.account(Core.account).blacklist.contains(account);
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(String account, boolean notify) {
        return Core.account == null ? Core.<Void>failed(ResponseCode.RES_EXCEPTION)
                : edit(Server.account(Core.account).muted, account, !notify);
    }

    @Override
    public boolean isNeedMessageNotify(String account) {
        return Core.account == null || !Server.account(Core.account).muted.contains(account);
    }
}
