package com.jalranor.yueke.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录授权结果
 * WeChat opens this screen with its sign-in answer. The authorization code (null when the user
 * refused or cancelled) goes to LoginActivity as an app-internal broadcast, action
 * "com.jalranor.yueke.activity.LoginActivity.Wechat", extra "code"; LoginActivity signs in with a
 * code and only closes its progress dialog without one. The screen then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String ACTION_WECHAT_CODE = "com.jalranor.yueke.activity.LoginActivity.Wechat";

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : null;
            Intent answer = new Intent(ACTION_WECHAT_CODE);
            answer.setPackage(getPackageName());
            answer.putExtra("code", code);
            sendBroadcast(answer);
        }
        finish();
    }
}
