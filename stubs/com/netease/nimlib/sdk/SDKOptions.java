// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.SDKOptions: the options NIMClient.init takes.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public MixPushConfig mixPushConfig;
    public boolean sessionReadAck;
    public boolean asyncInitSDK;
    public boolean disableAwake;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    /** Root of the files this stand-in writes (uploads, downloads, recordings); the cache dir when null. */
    public String sdkStorageRootPath;
    public boolean preloadAttach;
    public int thumbnailSize;
    public UserInfoProvider userInfoProvider;
    public MessageNotifierCustomization messageNotifierCustomization;
}
