/*
 * Starts a payment through Alipay, WeChat or an in-app wallet and reports the outcome to one
 * static PayCallback, with a pay type of 0, 1 or 2. pay() stores the callback, asks UserApi for a
 * server order of the chosen type, and hands the returned ResponseOrder to the matching listener.
 * Alipay runs its blocking payment on a worker thread and posts the result to the UI thread.
 * WeChat sends a PayReq and waits for a local broadcast caught by payResultReceiver, which reads
 * the trade number from pendingOrder. The wallet reports success as soon as the order arrives, and
 * because callback is static, a second pay() call replaces the first caller's callback.
 */
package app.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalranor.yueke.bean.RequestOrder;
import com.jalranor.yueke.bean.ResponseOrder;
import com.jalranor.yueke.bean.WXOrder;
import com.jalranor.yueke.exception.ForestException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.user.UserApi;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.util.ToastHelper;

import net.ApiCallback;

import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

public class PayManager {
    /**
     * Read through getCallback() only when a result is delivered, so results go to whichever
     * callback the latest pay() call stored.
     */
    public static PayCallback callback;
    /**
     * Name of the int extra that the WeChat result broadcast carries; payResultReceiver reads it
     * with a default of -1, which equals RESULT_UNKNOWN.
     */
    public static String codeExtraKey = "code";
    public static int RESULT_SUCCESS = 0;
    public static int RESULT_UNKNOWN = -1;
    public static int RESULT_CANCEL = -2;
    /**
     * Guards registerWechatApp so it runs once while this static field stays true.
     */
    public static boolean registered = false;
    /**
     * Set by WxPayResultListener before the WeChat request is sent, so payResultReceiver can
     * attach the trade number; it is not cleared afterwards.
     */
    public static ResponseOrder pendingOrder;

    public interface PayCallback {
        /**
         * payType is 0 for Alipay, 1 for WeChat and 2 for wallet; when the order request itself
         * fails, tradeNo carries the error message instead.
         */
        void onPayResult(int payType, int resultCode, String tradeNo);
    }

    public static PayCallback getCallback() {
        return callback;
    }

    public static class AlipayResultListener implements Consumer<ResponseOrder> {
        public WeakReference<Activity> activityRef;

        public AlipayResultListener(Activity ctx) {
            this.activityRef = new WeakReference<>(ctx);
        }

        @Override
        public void accept(ResponseOrder order) {
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than on
            // the thread that delivered the order.
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(activityRef.get());
                Map<String, String> result = alipay.payV2(order.getPayStr(), true);
                String status = result.get("resultStatus");
                // Only "9000" maps to RESULT_SUCCESS and "6001" to RESULT_CANCEL; any other
                // status, or none, stays RESULT_UNKNOWN.
                int resultCode = RESULT_UNKNOWN;
                if (status != null) {
                    if (status.equals("9000")) {
                        resultCode = RESULT_SUCCESS;
                    } else if (status.equals("6001")) {
                        resultCode = RESULT_CANCEL;
                    }
                }
                // The lambda below needs an effectively final copy of the reassigned resultCode.
                int finalResultCode = resultCode;
                // Hands the result back to the activity's UI thread before calling the callback.
                activityRef.get().runOnUiThread(() -> {
                    getCallback().onPayResult(0, finalResultCode, order.getTradeNo());
                });
            };
            new Thread(payRunnable).start();
        }
    }

    public static class WxPayResultListener implements Consumer<ResponseOrder> {
        public WeakReference<Context> contextRef;

        public WxPayResultListener(Context ctx) {
            contextRef = new WeakReference<>(ctx);
        }

        @Override
        public void accept(ResponseOrder order) {
            // Stored before sendReq so payResultReceiver can read the trade number when WeChat's
            // result broadcast arrives.
            pendingOrder = order;
            Gson gson = new Gson();
            // payStr holds a JSON object whose fields fill the PayReq built below.
            WXOrder wxOrder = gson.fromJson(order.getPayStr(), WXOrder.class);
            IWXAPI api = WXAPIFactory.createWXAPI(contextRef.get(), "YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = wxOrder.getPartnerId();
            request.prepayId = wxOrder.getPrepayId();
            request.packageValue = wxOrder.getPackageValue();
            request.nonceStr = wxOrder.getNonceStr();
            request.timeStamp = wxOrder.getTimeStamp();
            request.sign = wxOrder.getSign();
            // Only hands the request to WeChat; the outcome arrives later through
            // payResultReceiver, not from this call.
            api.sendReq(request);
        }
    }

    public static class WalletPayResultListener implements Consumer<ResponseOrder> {
        public WalletPayResultListener(Activity activity) {
            new WeakReference<>(activity);
        }

        @Override
        public void accept(ResponseOrder order) {
            // Receiving the order is reported as success at once; no further step runs for wallet
            // payments.
            getCallback().onPayResult(2, RESULT_SUCCESS, order.getTradeNo());
        }
    }

    public static BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself first, so one registration reports at most one result; pay()
            // registers it again for the next WeChat payment.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(getReceiver());
            int code = intent.getIntExtra(codeExtraKey, -1);
            // pendingOrder is null if no WeChat order has been received yet, which gives a null
            // trade number.
            String tradeNo = pendingOrder != null ? pendingOrder.getTradeNo() : null;
            getCallback().onPayResult(1, code, tradeNo);
        }
    };

    public static BroadcastReceiver getReceiver() {
        return payResultReceiver;
    }

    public static void pay(Activity activity,
                           CompositeDisposable disposableManager,
                           int type,
                           RequestOrder requestOrder,
                           PayCallback cb) {
        // Stored before the type checks, so even an unmatched type replaces the previous callback;
        // types other than 0, 1 and 2 then do nothing else.
        callback = cb;
        if (type == 0) {
            disposableManager.add(UserApi.getInstance().createAlipayOrder(requestOrder).subscribe(new AlipayResultListener(activity),
                    new ApiCallback("/v2/payment/alipay-order") {
                        @Override
                        public void onError(ForestException se) {
                            getCallback().onPayResult(type, RESULT_UNKNOWN, se.getMessage());
                        }
                    }));
        } else if (type == 1) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            // Stops with a toast when WeChat is missing; no callback is invoked and no receiver is
            // registered in that case.
            if (!api.isWXAppInstalled()) {
                ToastHelper.showBottomToast(activity, "您还未安装微信，无法使用微信支付！");
                return;
            }
            if (!registered) {
                registerWechatApp(activity);
                registered = true;
            }
            IntentFilter filter = new IntentFilter();
            // A result broadcast reaches payResultReceiver only if its action is this class's
            // name.
            filter.addAction(PayManager.class.getName());
            // Registered before the order is requested, so the result broadcast cannot arrive
            // before the receiver listens.
            LocalBroadcastManager.getInstance(activity).registerReceiver(payResultReceiver, filter);
            disposableManager.add(UserApi.getInstance().createWxOrder(requestOrder, "YOUR_WECHAT_APP_ID")
                    .subscribe(new WxPayResultListener(activity),
                            new ApiCallback("/v2/payment/wx-order") {
                                @Override
                                public void onError(ForestException se) {
                                    // Order creation failed, so no result broadcast will come; the
                                    // receiver is removed here instead of in onReceive.
                                    LocalBroadcastManager.getInstance(activity)
                                            .unregisterReceiver(getReceiver());
                                    getCallback().onPayResult(type, RESULT_UNKNOWN, se.getMessage());
                                }
                            }));
        } else if (type == 2) {
            disposableManager.add(UserApi.getInstance().createWalletOrder(requestOrder)
                    .subscribe(new WalletPayResultListener(activity), new ApiCallback("/v2/payment/wallet-order") {
                        @Override
                        public void onError(ForestException se) {
                            getCallback().onPayResult(type, RESULT_UNKNOWN, se.getMessage());
                        }
                    }));
        }
    }

    public static void registerWechatApp(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
