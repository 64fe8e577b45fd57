// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.ResponseCode: the result codes this stand-in reports.
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final short RES_SUCCESS = 200;
    /** account or token refused */
    public static final short RES_EPASSWORD = 302;
    /** not found / no such message */
    public static final short RES_ENONEXIST = 404;
    /** message too old to revoke */
    public static final short RES_OVERDUE = 508;
    /** the receiver has the sender in its blacklist */
    public static final short RES_IN_BLACK_LIST = 7101;
    /** local state does not allow the call (not logged in, wrong call state ...) */
    public static final short RES_EXCEPTION = 1000;
    /** cancelled by the caller */
    public static final short RES_ABORTED = 1001;
}
