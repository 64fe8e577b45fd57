// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.team.model.IMMessageFilter: drops incoming notification messages.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
