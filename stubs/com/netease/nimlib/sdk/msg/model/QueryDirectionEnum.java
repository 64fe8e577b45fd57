// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.QueryDirectionEnum.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    /** messages older than the anchor */
    QUERY_OLD,
    /** messages newer than the anchor */
    QUERY_NEW
}
