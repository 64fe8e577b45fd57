// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory). WeChat and its
// servers cannot be had: the stand-in plays an installed WeChat whose user cancels (errCode -2)
// every payment and sign-in, unless a test has called setNextPayPaid() / setNextAuthCode(code).
// A paid payment is first notified to the backend stand-in, like the provider does (POST
// /notify/pay, orderId = the PayReq's prepayId). As WeChat does, the answer goes to the app's
// <package>.wxapi.WXPayEntryActivity (payments) or .wxapi.WXEntryActivity (sign-in), whose
// handleIntent() call turns it into a PayResp / SendAuth.Resp.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;



public final class WXAPIFactory {

    static final String EXTRA_COMMAND = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";
    static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    static final String EXTRA_AUTH_STATE = "_wxapi_sendauth_resp_state";

    private static boolean nextPayPaid;
    private static String nextAuthCode;
    private static boolean installed = true;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    /** Test hook: the next WeChat payment is made. */
    public static synchronized void setNextPayPaid() {
        nextPayPaid = true;
    }

    /** Test hook: the next sign-in is agreed to and answers this authorization code. */
    public static synchronized void setNextAuthCode(String code) {
        nextAuthCode = code;
    }

    private static synchronized String takeNextAuthCode() {
        String code = nextAuthCode;
        nextAuthCode = null;
        return code;
    }

    /** Test hook: whether WeChat counts as installed (it does by default). */
    public static synchronized void setWXAppInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    private static synchronized boolean takeNextPayPaid() {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        return paid;
    }

    private static synchronized boolean isInstalled() {
        return installed;
    }

    private static final class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return isInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            return isInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isInstalled()) {
                return false;
            }
            Bundle answer = new Bundle();
            answer.putInt(EXTRA_COMMAND, req.getType());
            answer.putString(EXTRA_TRANSACTION, req.transaction);
            if (req instanceof PayReq) {
                PayReq pay = (PayReq) req;
                int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                if (takeNextPayPaid()) {
                    errCode = notifyPaid(pay.prepayId) ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
                }
                answer.putInt(EXTRA_ERR_CODE, errCode);
                answer.putString(EXTRA_PREPAY_ID, pay.prepayId);
                answer.putString(EXTRA_EXT_DATA, pay.extData);
                deliver(".wxapi.WXPayEntryActivity", answer);
                return true;
            }
            if (req instanceof SendAuth.Req) {
                String code = takeNextAuthCode();
                answer.putInt(EXTRA_ERR_CODE, code != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                answer.putString(EXTRA_AUTH_CODE, code);
                answer.putString(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
                deliver(".wxapi.WXEntryActivity", answer);
                return true;
            }
            return false;
        }

        /** Starts the app's entry activity with the answer, when the app declares one. */
        private void deliver(String activity, Bundle answer) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + activity);
            intent.putExtras(answer);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null) {
                return false;
            }
            BaseResp resp;
            int command = extras.getInt(EXTRA_COMMAND);
            if (command == ConstantsAPI.COMMAND_PAY_BY_WX) {
                PayResp pay = new PayResp();
                pay.prepayId = extras.getString(EXTRA_PREPAY_ID);
                pay.extData = extras.getString(EXTRA_EXT_DATA);
                resp = pay;
            } else if (command == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = extras.getString(EXTRA_AUTH_CODE);
                auth.state = extras.getString(EXTRA_AUTH_STATE);
                resp = auth;
            } else {
                return false;
            }
            resp.errCode = extras.getInt(EXTRA_ERR_CODE);
            resp.transaction = extras.getString(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }

    /**
     * POSTs orderId to <yueke.baseUrl>/notify/pay, on its own thread since the caller may be the
     * main thread; true when the server answers ret 0.
     */
    private static boolean notifyPaid(String orderId) {
        final boolean[] ok = new boolean[1];
        Thread thread = new Thread(() -> ok[0] = backend.PayNotify.notifyPaid(orderId), "wxpay-notify");
        thread.start();
        try {
            thread.join(30000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return ok[0];
    }
}
