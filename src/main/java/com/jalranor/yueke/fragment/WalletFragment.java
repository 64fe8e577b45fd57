/*
 * Shows the user's wallet in one of two modes fixed by the isCash argument: cash, with amounts
 * printed to two decimals, or coins, printed as whole numbers. initData runs after createView has
 * inflated and bound the views, sets up the list and labels for the mode, and starts loadWallet.
 * loadWallet hands the server reply to showWallet, which fills the screen and keeps the Wallet in
 * a field. Clicks then use that field to start a recharge, open the Alipay binding dialog or start
 * withdrawal. A paid recharge or an OK result from the withdraw screen reloads the wallet.
 */
package com.jalranor.yueke.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.WithdrawCashActivity;
import com.jalranor.yueke.adapter.WalletEventAdapter;
import com.jalranor.yueke.bean.RequestOrder;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.Wallet;
import com.jalranor.yueke.widget.BindAlipayDialog;
import com.jalranor.yueke.widget.PayDialog;

import app.api.user.UserApi;
import app.pay.PayManager;
import app.ui.fragment.BaseFragment;
import app.util.ToastHelper;

import net.ApiCallback;

import session.UserManager;

import java.util.Locale;

/**
 * 钱包页：现金（isCash）或约克币
 * Loads /v2/user/wallet (type 0 cash, 1 coins) into the balance, withdrawable amount, Alipay account
 * and event list. Cash can be recharged (order type 2 through PayDialog); withdrawal opens
 * WithdrawCashActivity with this Wallet; binding Alipay is handed to the host's AlipayCallback,
 * which calls setAlipayAccount on success.
 */
public class WalletFragment extends BaseFragment {

    /**
     * Implemented by the host activity; if the host does not implement it, tapping the Alipay row
     * does nothing.
     */
    public interface AlipayCallback {
        /**
         * bundle: "account" and "name" as typed in BindAlipayDialog.
         */
        void onAlipayBound(Bundle bundle);
    }

    public static final int ORDER_TYPE_RECHARGE = 2;
    /**
     * Request code that onActivityResult matches to reload after a withdrawal.
     */
    public static final int REQUEST_WITHDRAW = 65;

    public TextView mTvWalletTip;
    public TextView mTvAccountBalance;
    public TextView mTvName;
    public TextView mTvCashable;
    public TextView mTvAlipay;
    public RecyclerView mRecycler;
    public TextView mLayoutRecharge;
    public TextView mTvBalanceType;
    public TextView mTvCashableType;

    public View rootView;
    /**
     * True unless the arguments hold isCash=false; a fragment created without arguments also runs
     * in cash mode.
     */
    public boolean isCash;
    /**
     * Null until the first load succeeds; withdrawal reloads instead of opening while it is null,
     * and setAlipayAccount then only updates the view.
     */
    public Wallet wallet;
    public WalletEventAdapter adapter;
    /**
     * Holds the most recent recharge dialog; each recharge replaces it with a new one.
     */
    public PayDialog payDialog;

    public static WalletFragment newInstance(boolean isCash) {
        WalletFragment fragment = new WalletFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCash", isCash);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The inflated view is kept, so a later createView returns the same layout and binding
        // runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wallet, container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void initData() {
        // Example: no arguments gives cash mode; arguments with isCash=false give coin mode.
        isCash = getArguments() == null || getArguments().getBoolean("isCash", true);
        adapter = new WalletEventAdapter(getActivity(), isCash);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(adapter);
        mTvBalanceType.setText(isCash ? "现金余额(元)" : "约克币余额");
        mTvCashableType.setText(isCash ? "可提现金额(元)" : "可提现约克币");
        mLayoutRecharge.setVisibility(isCash ? View.VISIBLE : View.GONE);
        loadWallet();
    }

    public final void loadWallet() {
        // Type 0 asks for the cash wallet and 1 for the coin wallet; the subscription is added to
        // the fragment's disposables.
        disposables.add(UserApi.getInstance().getWallet(isCash ? 0 : 1)
                .subscribe(this::showWallet, new ApiCallback("/v2/user/wallet")));
    }

    public final void showWallet(Wallet wallet) {
        this.wallet = wallet;
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (isCash) {
            // The balance prefers the cached user info and falls back to the server's withdrawable
            // amount; the withdrawable line always uses the server value. Example: 12.5 prints as
            // "12.50".
            float balance = user != null ? user.getWallet() : wallet.getUseWalletAmount();
            mTvAccountBalance.setText(String.format(Locale.US, "%.2f", balance));
            mTvCashable.setText(String.format(Locale.US, "%.2f", wallet.getUseWalletAmount()));
            mTvWalletTip.setText("单笔提现金额不得少于10元");
        } else {
            // Same choice for coins: the cached user count wins, and the server's withdrawable
            // count is the fallback.
            int balance = user != null ? user.getVirtualCurrency() : wallet.getUseSenlinAmount();
            mTvAccountBalance.setText(String.valueOf(balance));
            mTvCashable.setText(String.valueOf(wallet.getUseSenlinAmount()));
            Wallet.Rate rate = wallet.getRate();
            // Example: a rate of 10.0 gives "10约克币可兑换1元"; a missing rate or one of 0 or less
            // leaves the tip empty.
            mTvWalletTip.setText(rate != null && rate.getSenlinbi() > 0
                    ? String.format(Locale.US, "%s约克币可兑换1元", trimZeros(rate.getSenlinbi())) : "");
        }
        Wallet.Alipay alipay = wallet.getAlipay();
        showAlipay(alipay == null ? null : alipay.getAccount(), alipay == null ? null : alipay.getFullName());
        adapter.setData(wallet.getDetails());
    }

    /**
     * Whole values drop the ".0": 10.0 gives "10", while 2.5 stays "2.5".
     */
    public static String trimZeros(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    public final void showAlipay(String account, String name) {
        // A null or empty account shows the binding prompt and clears the name.
        if (TextUtils.isEmpty(account)) {
            mTvAlipay.setText("绑定支付宝账号");
            mTvName.setText("");
        } else {
            mTvAlipay.setText(account);
            mTvName.setText(name);
        }
    }

    /**
     * The host bound the account: it is shown and kept for the withdraw screen.
     */
    public void setAlipayAccount(String account, String name) {
        if (wallet != null) {
            if (wallet.alipay == null) {
                wallet.alipay = new Wallet.Alipay();
            }
            wallet.alipay.setAccount(account);
            wallet.alipay.setFullName(name);
        }
        // The view field is null until the layout is bound, so in that case only the wallet is
        // updated.
        if (mTvAlipay != null) {
            showAlipay(account, name);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                showRechargeInput();
                break;
            case R.id.ll_alipay:
                showBindAlipayDialog();
                break;
            case R.id.tv_withdraw_cash:
                // With no wallet loaded yet, the tap only starts a reload; the user has to tap
                // again once it arrives.
                if (wallet == null) {
                    loadWallet();
                    return;
                }
                Intent intent = new Intent(getActivity(), WithdrawCashActivity.class);
                intent.putExtra("isCash", isCash);
                // The loaded wallet is sent under the key of Wallet's simple class name, along
                // with the mode.
                intent.putExtra(Wallet.class.getSimpleName(), wallet);
                startActivityForResult(intent, REQUEST_WITHDRAW);
                break;
            default:
                break;
        }
    }

    public final void showBindAlipayDialog() {
        Activity activity = getActivity();
        // Without an AlipayCallback host there is nowhere to send the result, so the dialog is not
        // shown.
        if (!(activity instanceof AlipayCallback)) {
            return;
        }
        // The typed account and name are passed on in a Bundle; the host is expected to call
        // setAlipayAccount once binding succeeds.
        BindAlipayDialog dialog = new BindAlipayDialog(activity, (account, name) -> {
            Bundle bundle = new Bundle();
            bundle.putString("account", account);
            bundle.putString("name", name);
            ((AlipayCallback) activity).onAlipayBound(bundle);
        });
        Wallet.Alipay alipay = wallet == null ? null : wallet.getAlipay();
        if (alipay != null && !TextUtils.isEmpty(alipay.getAccount())) {
            // A bound account is prefilled as "account(name)".
            dialog.fillAccountAndName(alipay.getAccount() + "(" + alipay.getFullName() + ")");
        }
        dialog.show();
    }

    public final void showRechargeInput() {
        final EditText input = new EditText(getActivity());
        // Numeric keyboard that also allows a decimal point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(getActivity())
                .setTitle("充值金额(元)")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    float amount;
                    try {
                        // Text that cannot be parsed, such as an empty field, becomes 0 and hits
                        // the prompt below. Example: "12.5" recharges 12.5, while "0" or "" only
                        // shows the toast.
                        amount = Float.parseFloat(input.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                    if (amount <= 0) {
                        ToastHelper.showBottomToast(App.getInstance(), "请输入充值金额");
                        return;
                    }
                    recharge(amount);
                })
                .show();
    }

    public final void recharge(float amount) {
        RequestOrder order = new RequestOrder();
        order.setType(ORDER_TYPE_RECHARGE);
        order.setAmount(amount);
        // The dialog gets the fragment's disposables so that its requests are tracked with the
        // fragment's own.
        payDialog = new PayDialog(getActivity(), disposables);
        payDialog.setOrder(order, (payType, result, error) -> {
            if (result == PayManager.RESULT_SUCCESS) {
                UserInfo user = UserManager.getInstance().getUserInfo();
                if (user != null) {
                    // On success the cached balance is raised locally before the reload, and
                    // showWallet reads that cached value. Example: 20.00 plus 12.5 shows 32.50.
                    // Any other result changes nothing.
                    user.setWallet(user.getWallet() + amount);
                    UserManager.getInstance().saveUserInfo(user);
                }
                loadWallet();
            }
        });
        payDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads; a cancelled withdrawal leaves the shown values as they were.
        if (requestCode == REQUEST_WITHDRAW && resultCode == Activity.RESULT_OK) {
            loadWallet();
        }
    }
}
