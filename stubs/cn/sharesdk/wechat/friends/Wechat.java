// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): the WeChat platform (see Platform).
// Signing in also goes through WeChat itself, as with the real SDK: a SendAuth request whose answer
// reaches the app's wxapi.WXEntryActivity (see WXAPIFactory).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    @Override
    public void authorize() {
        Context context = MobSDK.getContext();
        if (context != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = NAME;
            WXAPIFactory.createWXAPI(context, null).sendReq(req);
        }
        super.authorize();
    }
}
