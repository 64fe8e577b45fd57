// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.friend.FriendService: blacklist and mute settings of the
// logged-in account.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

public interface FriendService {
    /** Messages from a blacklisted account are refused (the sender's message fails, isInBlackList()). */
    InvocationFuture<Void> addToBlackList(String account);

    InvocationFuture<Void> removeFromBlackList(String account);

    boolean isInBlackList(String account);

    /** notify false mutes the account: its messages raise no status bar notification. */
    InvocationFuture<Void> setMessageNotify(String account, boolean notify);

    boolean isNeedMessageNotify(String account);
}
