// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.NimIntent: extras of the intent a message notification opens.
package com.netease.nimlib.sdk;

public class NimIntent {
    /** ArrayList&lt;IMMessage&gt; (Serializable) of the notified messages. */
    public static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
}
