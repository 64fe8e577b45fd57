// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.CustomMessageConfig: per-message switches.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    /** When false the message does not raise the receiver's unread count. */
    public boolean enableUnreadCount = true;
    /** When false the receiver gets no status bar notification. */
    public boolean enablePush = true;
}
