// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory). WeChat and its
// pay server cannot be had: the stand-in plays an installed WeChat whose user cancels every
// payment (errCode -2), unless a test has called setNextPayPaid(): then, like the provider, it
// notifies the backend stand-in (POST /notify/pay, orderId = the PayReq's prepayId) and answers 0.
// As WeChat does, the answer goes to the app's <package>.wxapi.WXPayEntryActivity, whose
// handleIntent() call turns it into a PayResp.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class WXAPIFactory {

    static final String EXTRA_COMMAND = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
    static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

    private static boolean nextPayPaid;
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
            if (!isInstalled() || !(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            if (takeNextPayPaid()) {
                errCode = notifyPaid(pay.prepayId) ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM;
            }
            Intent answer = new Intent();
            answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            answer.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            answer.putExtra(EXTRA_ERR_CODE, errCode);
            answer.putExtra(EXTRA_TRANSACTION, pay.transaction);
            answer.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            answer.putExtra(EXTRA_EXT_DATA, pay.extData);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (context.getPackageManager().resolveActivity(answer, 0) != null) {
                context.startActivity(answer);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || extras.getInt(EXTRA_COMMAND) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = extras.getInt(EXTRA_ERR_CODE);
            resp.errStr = extras.getString(EXTRA_ERR_STR);
            resp.transaction = extras.getString(EXTRA_TRANSACTION);
            resp.prepayId = extras.getString(EXTRA_PREPAY_ID);
            resp.extData = extras.getString(EXTRA_EXT_DATA);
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
        Thread thread = new Thread(() -> ok[0] = post(orderId), "wxpay-notify");
        thread.start();
        try {
            thread.join(30000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return ok[0];
    }

    private static boolean post(String orderId) {
        String base = System.getProperty("yueke.baseUrl", "http://localhost:18080");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + "/notify/pay").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] body = ("orderId=" + URLEncoder.encode(orderId == null ? "" : orderId, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            return new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8)).optInt("ret", -1) == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
