// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). No Alipay app or server can be had, so
// a payment answers "user cancelled" (resultStatus 6001), unless a test has called setNextPaid():
// then, like the provider, it notifies the backend stand-in (POST /notify/pay with the order's
// out_trade_no) and answers 9000. Call it off the main thread, as with the real SDK.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next payment is made. */
    public static synchronized void setNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takeNextPaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        String orderId = outTradeNo(orderInfo);
        if (!takeNextPaid()) {
            result.put("resultStatus", "6001");
            result.put("memo", "cancelled by user");
            result.put("result", "");
        } else if (!backend.PayNotify.notifyPaid(orderId)) {
            result.put("resultStatus", "6002");
            result.put("memo", "network error");
            result.put("result", "");
        } else {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":"
                    + JSONObject.quote(orderId) + "}}");
        }
        return result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }

    /**
     * The order number in an order string: its out_trade_no parameter, or the out_trade_no inside
     * its biz_content JSON; an order string without parameters is taken as the number itself.
     */
    static String outTradeNo(String orderInfo) {
        if (orderInfo == null) {
            return "";
        }
        if (!orderInfo.contains("=")) {
            return orderInfo;
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = decode(pair.substring(eq + 1));
            if (key.equals("out_trade_no")) {
                return value;
            }
            if (key.equals("biz_content")) {
                try {
                    String no = new JSONObject(value).optString("out_trade_no", null);
                    if (no != null) {
                        return no;
                    }
                } catch (Exception ignored) {
                    // not JSON: keep looking
                }
            }
        }
        return orderInfo;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
