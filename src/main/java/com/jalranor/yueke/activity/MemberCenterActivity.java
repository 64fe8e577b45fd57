/*
 * Shows the member purchase screen. On creation it reads the launch extras, looks up the stored
 * user, and requests member prices, wallet balance and VIP discount status, adding each
 * subscription to disposables. Tapping a price item stores it in selectedPrice, shows its cash
 * price and enables wallet payment only when the user's wallet covers it. Pay-now builds a
 * RequestOrder from memberType (filled by the price response), the selected item and buidCode,
 * then hands it to PayManager. On success the user is marked VIP, wallet payments are debited
 * locally and the user is saved to both stores, and stay time is reported in onDestroy.
 */
package com.jalranor.yueke.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Explode;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.R;
import com.jalranor.yueke.adapter.MemberPriceAdapter;
import com.jalranor.yueke.adapter.PaymentAdapter;
import com.jalranor.yueke.bean.MemberPrice;
import com.jalranor.yueke.bean.RequestOrder;
import com.jalranor.yueke.bean.UserBalanceBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.VipDialog;

import app.api.user.UserApi;
import callback.ResponseCallback;
import launcher.Analytics;
import listener.DialogClickListener;
import net.ApiCallback;
import app.pay.PayManager;
import io.reactivex.disposables.Disposable;
import repository.DataRepository;
import session.UserManager;
import app.ui.OrientedSpacingDecoration;
import app.util.Prefs;
import app.util.ScreenUtils2;
import app.util.ToastHelper;

import java.util.TreeMap;

/**
 *
 * @desc 会员中心
 */
public class MemberCenterActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate sets these views, so they are null until then, and the
     * generated binding's unbind clears them again.
     */
    @BindView(R.id.rv_price)
    public RecyclerView rvPrice;
    @BindView(R.id.rv_payment)
    public RecyclerView rvPayment;
    @BindView(R.id.tv_payMoney)
    public TextView tvPayMoney;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.ll_member_select_tips)
    public LinearLayout llMemberSelectTips;

    /**
     * Set from the member-price response in PriceCallback; it stays 0 until that response arrives
     * and is sent as the order type.
     */
    public int memberType;

    public MemberPriceAdapter priceAdapter;
    public PaymentAdapter paymentAdapter;

    /**
     * Analytics context taken from the launching intent; it defaults to 1 when the extra is
     * absent.
     */
    public int eventCode;

    /**
     * Read as a long extra and narrowed to int, so only the low 32 bits are kept; 0 when the extra
     * is absent.
     */
    public int buidCode;
    public UserInfo userInfo;
    /**
     * Filled asynchronously by loadBalance from the balance response.
     */
    public float balance;

    /**
     * Millisecond timestamp taken at creation and used by trackStayTime.
     */
    public long enterTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        // Binding must come before any view access, such as mTvTitle on the next lines.
        ButterKnife.bind(this);
        enterTime = System.currentTimeMillis();
        mTvTitle.setText(getString(R.string.member_center_title));
        eventCode = getIntent().getIntExtra("eventCode", 1);
        buidCode = (int) getIntent().getLongExtra("buidCode", 0);
        // The loading indicator is dismissed by PriceCallback on success or by the price request's
        // error callback.
        showLoading("");
        Analytics.trackEvent("进入会员中心", 6501, eventCode, buidCode);

        // uid is 0 when none is stored, and the getUserInfo result is dereferenced directly below.
        long uid = Prefs.getLong2("uid", 0L);
        userInfo = UserManager.getInstance().getUserInfo(uid);
        userInfo.getWallet();
        // VIP users see the selection tips; for others the block is removed from layout with GONE.
        if (userInfo.getIsVip() == 1) {//是vip的用户显示使用一下方法
            llMemberSelectTips.setVisibility(View.VISIBLE);
        } else {
            llMemberSelectTips.setVisibility(View.GONE);
        }
        loadBalance();

        // On selection the wallet option is enabled with >=, e.g. price 30 with wallet 25 disables
        // it, while wallet 30 enables it.
        priceAdapter = new MemberPriceAdapter(this, item -> {
            selectedPrice = item;
            int payMoney = item.getCashPrice();
            tvPayMoney.setText("" + payMoney);
            // paymentAdapter is read when the lambda runs, not when it is created, so this relies
            // on the assignment further down having happened first.
            paymentAdapter.setWalletEnabled(userInfo.getWallet() >= payMoney);
        });
        rvPrice.setAdapter(priceAdapter);
        rvPrice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPrice.addItemDecoration(new OrientedSpacingDecoration(ScreenUtils2.dpToPx(12.0F), DividerItemDecoration.HORIZONTAL));
        // The error path only dismisses loading; filling the list is left to PriceCallback on
        // success.
        Disposable disposable = UserApi.getInstance()
                .getMemberPrice()
                .subscribe(new PriceCallback(), new ApiCallback("/v2/user/member-price") {
                    @Override
                    public void onError(ForestException e) {
                        dismissLoading();
                    }
                });
        disposables.add(disposable);

        paymentAdapter = new PaymentAdapter(this);
        rvPayment.setAdapter(paymentAdapter);
        rvPayment.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // getDrawable can return null, and in that case the decoration keeps its default divider.
        Drawable dividerDrawable = getDrawable(R.drawable.common_divider_bg);
        if (dividerDrawable != null) {
            dividerDecoration.setDrawable(dividerDrawable);
        }
        rvPayment.addItemDecoration(dividerDecoration);
        // The promotional dialog appears only when openStatus equals 1, and errors from this
        // request are ignored.
        Disposable vipDisposable = UserApi.getInstance()
                .checkVipDiscountStatus()
                .subscribe(data -> {
                    if (data.openStatus == 1) {
                        VipDialog mainDialog = new VipDialog(MemberCenterActivity.this);
                        mainDialog.setBgImage(R.mipmap.member_plus_image);
                        mainDialog.setConfirmText("立即享受");
                        mainDialog.show();
                    }
                }, error -> { });
        disposables.add(vipDisposable);
    }

    @Override
    public void onDestroy() {
        // Stay time is reported before the base class tears down.
        trackStayTime();
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_pay_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pay_now:
                // Pay-now does nothing until a price item has been chosen.
                if (selectedPrice == null)
                    return;
                trackOpenClick();
                RequestOrder requestOrder = new RequestOrder();
                requestOrder.setType(memberType);
                requestOrder.setKey(selectedPrice.getKey());
                requestOrder.setBuid(buidCode);
                requestOrder.setAmount(selectedPrice.getCashPrice());
                // The payment type is read at tap time and captured by the result callback below.
                int paymentType = paymentAdapter.getSelectedType();
                PayManager.pay(this, disposables, paymentType, requestOrder, (payType, fcResult, msg) -> {
                    if (fcResult == PayManager.RESULT_SUCCESS) {
                        Analytics.trackEvent("支付成功", 6550, eventCode, buidCode);
                        ToastHelper.showBottomToast(this, "支付成功！");
                        userInfo.setIsVip(1);
                        // Only wallet payments debit the local wallet, e.g. wallet 50 and amount
                        // 30 leave 20.
                        if (paymentType == 2) {//钱包支付
                            float balance = userInfo.getWallet();
                            userInfo.setWallet(balance - requestOrder.getAmount());
                        }
                        // The updated user, with its VIP flag and wallet, is saved to both the
                        // user manager and the repository store.
                        UserManager.getInstance().saveUserInfo(userInfo);
                        DataRepository.getInstance()
                                .getUserStore()
                                .save(userInfo);
                        MainDialog mainDialog = new MainDialog(this);
                        // The success dialog cannot be closed directly and hands its clicks to
                        // DialogClickListener.
                        mainDialog.setCloseable(false);
                        mainDialog.setTitleText(getString(R.string.member_pay_success_title));
                        mainDialog.setMessage(getString(R.string.member_pay_success_content, selectedPrice.getTitle()));
                        mainDialog.setListener(new DialogClickListener(this));
                        mainDialog.show();
                    } else if (fcResult == PayManager.RESULT_CANCEL) {
                        ToastHelper.showBottomToast(this, "支付取消！");
                    } else {
                        ToastHelper.showBottomToast(this, "支付失败！");
                    }
                });
                break;
        }
    }

    /**
     * 点击支付按钮,需要上报的事件数据
     **/
    public final void trackOpenClick() {
        // Maps the plan key to an event id; unknown keys return without reporting anything.
        String key = this.selectedPrice.getKey();
        int event = 0;
        switch (key) {
            case "oneMonth":
                event = 6513;
                break;
            case "halfMonth":
                event = 6512;
                break;
            case "threeMonth":
                event = 6514;
                break;
            case "sixMonth":
                event = 6515;
                break;
            case "sevenDay":
                event = 6511;
                break;
            default:
                return;
        }
        Analytics.trackEvent("点击立即开通", event, eventCode, buidCode);
    }

    /**
     * 会员中心页停留,需要上报的事件数据
     **/
    public final void trackStayTime() {
        long leaveTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds, e.g. 65,400 ms becomes 65.
        long stayTime = (leaveTime - enterTime) / 1000;
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("stay_time", stayTime);
        Analytics.trackEvent("会员页停留", 7303, params);
    }

    public final void loadBalance() {
        Disposable disposable = UserApi
                .getInstance()
                .getBalance()
                .subscribe(new ResponseCallback<UserBalanceBean>() {
                    @Override
                    public void onSuccess(UserBalanceBean data) throws Exception {
                        // Stores the available amount from the balance response.
                        balance = data.available;
                    }
                }, new ApiCallback("/v2/user/balance"));
        disposables.add(disposable);
    }

    /**
     * Handles a successful member-price response: it sets memberType, fills the price list and
     * scrolls to the recommended item.
     */
    public class PriceCallback implements ResponseCallback<MemberPrice> {
        @Override
        public void onSuccess(MemberPrice data) {
            dismissLoading();
            memberType = data.getType();
            // Passes whether the user is VIP together with the list.
            priceAdapter.setData(data.getList(), userInfo.getIsVip() == 1);
            // 滚动到推荐的位置
            rvPrice.post(() -> rvPrice.scrollToPosition(priceAdapter.getRecommendedPosition()));

            // These delayed transitions animate the changes from the new data on the next layout:
            // Explode on the list items and ChangeBounds on the list's parent.
            TransitionManager.beginDelayedTransition(rvPrice, new Explode());
            TransitionManager.beginDelayedTransition((ViewGroup) rvPrice.getParent(), new ChangeBounds());
        }
    }

    /**
     * Null until the user picks a price item; pay-now and trackOpenClick read it.
     */
    public MemberPrice.ListBean selectedPrice;

}
