/*
 * Presents an order amount with a list of payment methods and runs the chosen payment through
 * PayManager. The constructor builds the view, sizes the window and starts fetching the user's
 * balance into the caller's CompositeDisposable. setOrder must then supply the order before
 * confirm is tapped, because both the payment and the wallet check read it. Results go first to
 * the PayResultListener, then to a toast, and finally the dialog closes.
 */
package com.jalranor.yueke.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.R;
import com.jalranor.yueke.adapter.PaymentAdapter;
import com.jalranor.yueke.bean.RequestOrder;
import com.jalranor.yueke.bean.UserBalanceBean;

import app.api.user.UserApi;

import app.util.Prefs;
import app.util.ScreenUtils2;
import app.util.ToastHelper;

import app.pay.PayManager;

import net.ApiCallback;

import session.UserManager;

import listener.CancelListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

public class PayDialog extends Dialog {

    @BindView(R.id.tv_amount)
    public TextView tvAmount;
    @BindView(R.id.rv_payment)
    public RecyclerView rvPayment;
    @BindView(R.id.confirm)
    public TextView confirm;
    public RequestOrder order;

    public CancelListener cancelListener;
    public Activity activity;
    public PaymentAdapter adapter;
    /**
     * Starts as the cached wallet value and is replaced by the server's available balance when the
     * request succeeds.
     */
    public float balance;
    public PayResultListener resultListener;
    public CompositeDisposable paymentHandler;

    public PayDialog(Activity context, CompositeDisposable requestHandler) {
        super(context, R.style.CommonDialogTheme);
        activity = context;
        this.paymentHandler = requestHandler;
        setContentView(R.layout.dialog_pay);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int px = ScreenUtils2.dpToPx(40.0F);
            // Leaves a 40dp margin on each side; e.g. if 40dp converts to 120px, a 1080px screen
            // gives 1080 - 2 * 120 = 960px. The change is applied when the window is shown.
            attributes.width = widthPixels - px * 2;
        }
        adapter = new PaymentAdapter(context, R.layout.item_pay_currency);
        rvPayment.setAdapter(adapter);
        rvPayment.setLayoutManager(new LinearLayoutManager(context));

        long uid = Prefs.getLong2("uid", 0L);
        balance = UserManager.getInstance().getUserInfo(uid).getWallet();
        Disposable balance = UserApi.getInstance().getBalance().subscribe(new Consumer<UserBalanceBean>() {
            @Override
            public void accept(UserBalanceBean bean) throws Exception {
                PayDialog.this.balance = bean.available;
            }
        }, new ApiCallback("/v2/user/balance"));
        // Adding the subscription to the shared handler lets the caller dispose it together with
        // its other requests.
        paymentHandler.add(balance);
    }

    @Override
    public void dismiss() {
        // Skips dismissing when the host activity is finishing or the dialog isn't showing, which
        // covers payment callbacks that arrive after the screen closes.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    @OnClick({R.id.confirm, R.id.iv_close})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.confirm) {
            int type = adapter.getSelectedType();
            if (cancelListener != null) {
                // onConfirm runs before the payment starts and receives the adapter's selected
                // type.
                cancelListener.onConfirm(type);
            }
            PayManager.pay(activity, paymentHandler, type, order, (payType, result, error) -> {
                if (resultListener != null) {
                    resultListener.onPayResult(payType, result, error);
                }

                if (result == PayManager.RESULT_SUCCESS) {
                    ToastHelper.showBottomToast(activity, "支付成功！");
                } else if (result == PayManager.RESULT_CANCEL) {
                    ToastHelper.showBottomToast(activity, "支付取消！");
                } else {
                    // Any result other than success or cancel counts as a failure; an empty error
                    // falls back to a generic message.
                    ToastHelper.showBottomToast(activity, TextUtils.isEmpty(error) ? "支付失败！" : error);
                }
                PayDialog.this.dismiss();
            });
        } else if (i == R.id.iv_close) {
            // cancel also dismisses, going through the guarded dismiss above.
            cancel();
            if (cancelListener != null) {
                cancelListener.cancel();
            }
        }
    }

    public void setOrder(RequestOrder order, PayResultListener resultListener) {
        this.order = order;
        this.resultListener = resultListener;
        tvAmount.setText(getContext().getString(R.string.pay_RMB, this.order.getAmount()));
        // The wallet option reflects the balance held at this moment and is not re-evaluated if
        // the server balance arrives later; e.g. a balance of 50 with an amount of 50 enables it,
        // while an amount of 60 disables it.
        adapter.setWalletEnabled(balance >= this.order.getAmount());
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    public interface PayResultListener {
        /**
         * @param result       支付结果
         * @param errorMessage 错误信息
         */
        void onPayResult(int topic, int result, String errorMessage);
    }
}
