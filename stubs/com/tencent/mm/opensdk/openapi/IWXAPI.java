// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI): the app's handle on
// WeChat (see WXAPIFactory for how the stand-in answers).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
