/*
 * Lets the user withdraw either cash or in-app coins from a wallet passed in the launching Intent,
 * with the mode chosen by the isCash extra. Key listeners limit what can be typed, and a text
 * watcher shows the fee or the cash equivalent as the amount changes. Confirming checks the amount
 * against the available balance and a per-mode minimum before calling the matching withdraw API.
 * On success the locally stored user balance is reduced, the cached wallet is cleared, and a
 * dialog whose dismissal returns RESULT_OK closes the screen. A separate dialog rebinds the Alipay
 * account and updates the label, the wallet object and the wallet store.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.Wallet;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.BindAlipayDialog;

import app.api.user.UserApi;

import app.util.Prefs;
import app.util.ToastHelper;

import app.ui.SuccessToastDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Locale;

import net.ApiCallback;

import session.UserManager;

import repository.DataRepository;

import launcher.Analytics;

/**
 * 提现
 */

public class WithdrawCashActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.et_money)
    public EditText mEtMoney;
    @BindView(R.id.tv_alipay)
    public TextView mTvAlipay;
    @BindView(R.id.tv_fee)
    public TextView mTvFee;
    @BindView(R.id.bt_all)
    public Button mBtAll;
    @BindView(R.id.confirm)
    public TextView mConfirm;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.tv_total)
    public TextView mTvTotal;
    @BindView(R.id.tv_withdraw_tip)
    public TextView tvWithdrawTip;

    /**
     * Must be present in the launching Intent; initView, the fee display, the coin minimum and the
     * Alipay rebinding all read from it.
     */
    public Wallet mWallet;
    /**
     * Stays 1 when no local profile exists; in updateFeeDisplay, 1 selects the getLady rate and
     * any other value selects getMen.
     */
    public int gender = 1;
    /**
     * True means cash amounts in yuan with decimals, false means whole coin counts; it comes from
     * the isCash extra and defaults to true.
     */
    public boolean isCash;
    public float walletAmount;//钱包里的钱
    public int senlinbiAmount;//钱包里的币
    public SuccessToastDialog submittedDialog;
    public BindAlipayDialog bindAlipayDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        ButterKnife.bind(this);
        initView();
    }


    @OnClick({R.id.iv_image, R.id.bt_all, R.id.confirm, R.id.tv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image://关闭
                onBackPressed();
                break;
            case R.id.bt_all://提现全部金额或约克币
                if (isCash) {
                    // Locale.US keeps a dot as the decimal separator, so the text passes the digit
                    // key listener and parses with Float.valueOf. For example, 123.456 becomes
                    // 123.46.
                    mEtMoney.setText(String.format(Locale.US, "%.2f", walletAmount));
                } else {
                    mEtMoney.setText(String.format(Locale.US, "%d", senlinbiAmount));
                }
                // Moves the cursor to the end of the filled-in text.
                mEtMoney.setSelection(mEtMoney.length());
                break;
            case R.id.confirm://确认提现
                Analytics.trackEvent("点击确定提现", 6531);
                String withdrawAmount = mEtMoney.getText().toString();
                // checkWithdrawAmount rejects empty, unparsable and over-balance input; the
                // per-mode minimum is checked only after it passes.
                if (checkWithdrawAmount(withdrawAmount)) {
                    if (isCash) {
                        // 提现现金
                        if (Float.valueOf(withdrawAmount) < 10f) {
                            ToastHelper.showBottomToast(App.getInstance(), "单笔提现金额不得少于10元");
                            return;
                        }
                        showLoading((String) null);
                        // 1.先调用提现现金的接口
                        Disposable withdrawWalletDisposable =
                                UserApi.getInstance().withdraw(Float.valueOf(withdrawAmount))
                                        .subscribe(result -> {
                                            dismissLoading();
                                            // 更新存在本地的用户钱包总金额
                                            UserInfo userInfo = UserManager.getInstance()
                                                    .getUserInfo(Prefs.getLong2("uid", 0L));
                                            if (userInfo != null) {
                                                // Subtracts the withdrawn amount from the cached
                                                // profile balance, so the local balance reflects the
                                                // withdrawal without refetching. The profile is then
                                                // saved through both UserManager and the user store.
                                                userInfo.setWallet(userInfo.getWallet() - Float.valueOf(withdrawAmount));
                                                UserManager.getInstance().saveUserInfo(userInfo);
                                                // 删除钱包信息
                                                DataRepository.getInstance().getUserStore().save(userInfo);
                                            }
                                            // Saving null clears the cached wallet after every
                                            // successful withdrawal, even when no local profile
                                            // was found.
                                            DataRepository.getInstance().getWalletStore().save((Wallet) null);
                                            // The dialog's dismiss listener sets RESULT_OK and
                                            // finishes, so the caller gets the result only after
                                            // the user closes the dialog.
                                            showSubmittedDialog();
                                        }, new ApiCallback("/v2/user/user-withdraw") {
                                            @Override
                                            public void onError(ForestException e) {
                                                dismissLoading();
                                                ToastHelper.showBottomToast(App.getInstance(), "提现失败");
                                            }
                                        });
                        disposables.add(withdrawWalletDisposable);
                    } else {
                        // 提现币
                        float drylandBiAmount = Float.valueOf(withdrawAmount);
                        // The coin minimum comes from the wallet's rate; for example, with a
                        // minimum of 100, an input of 50 is refused and the toast names 100. In
                        // this mode the field accepts digits only, so Integer.valueOf in the
                        // success path parses the same text.
                        if (drylandBiAmount < mWallet.getRate().getSenlinbiWallet()) {
                            ToastHelper.showBottomToast(App.getInstance(),
                                    String.format(Locale.CHINA
                                            , "单笔提现约克币数量不得少于%d个", mWallet.getRate().getSenlinbiWallet()));
                            return;
                        }
                        showLoading((String) null);
                        // 1.先调用提现约克币的接口
                        Disposable withdrawDrylandBiDisposable =
                                UserApi.getInstance().senlinbiWithdraw(drylandBiAmount)
                                        .subscribe(result -> {
                                            dismissLoading();
                                            // 更新存在本地的用户钱包约克币数量
                                            UserInfo userInfo = UserManager.getInstance()
                                                    .getUserInfo(Prefs.getLong2("uid", 0L));
                                            if (userInfo != null) {
                                                userInfo.setVirtualCurrency(userInfo.getVirtualCurrency()
                                                        - Integer.valueOf(withdrawAmount));
                                                UserManager.getInstance().saveUserInfo(userInfo);
                                                // 删除钱包信息
                                                DataRepository.getInstance().getUserStore().save(userInfo);
                                            }
                                            DataRepository.getInstance().getWalletStore().save((Wallet) null);
                                            showSubmittedDialog();
                                        }, new ApiCallback("/v2/user/senlinbi-withdraw") {
                                            @Override
                                            public void onError(ForestException e) {
                                                dismissLoading();
                                                ToastHelper.showBottomToast(App.getInstance(), "提现失败");
                                            }
                                        });
                        disposables.add(withdrawDrylandBiDisposable);
                    }
                }
                break;
            case R.id.tv_change://修改支付宝
                showBindAlipayDialog();
                break;
        }
    }

    public final void initView() {
        mTxtTitle.setText("申请提现");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        UserInfo userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
        if (userInfo != null) {
            gender = userInfo.getGender();
        }
        // The mode and the wallet both come from the launching Intent, and the wallet is keyed by
        // its class's simple name.
        isCash = getIntent().getBooleanExtra("isCash", true);
        mWallet = getIntent().getParcelableExtra(Wallet.class.getSimpleName());
        walletAmount = mWallet.getUseWalletAmount();
        senlinbiAmount = mWallet.getUseSenlinAmount();
        // The label is built as account(fullName), and showBindAlipayDialog later reads this text
        // back.
        String alipay = String.format(Locale.CHINESE, "%s(%s)",
                mWallet.getAlipay().getAccount(), mWallet.getAlipay().getFullName());
        if (isCash) {
            mTvTitle.setText("金额（元）");
            mTvTotal.setText(String.format(Locale.US,
                    "当前可提现金额%.2f元", walletAmount));
            // Cash accepts digits and a dot, while coins accept digits only, which keeps coin
            // amounts whole.
            mEtMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        } else {
            mTvTitle.setText("约克币");
            mTvTotal.setText(String.format(Locale.US,
                    "当前可提现约克币%d", senlinbiAmount));
            mEtMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
        showAlipayAccount(alipay);
        mEtMoney.addTextChangedListener(amountWatcher);
        tvWithdrawTip.setText(getString(R.string.withdraw_cash_tip));
    }

    // 展示支付宝文字信息
    public final void showAlipayAccount(String alipayAccount) {
        // An empty string leaves whatever label is already shown.
        if (!TextUtils.isEmpty(alipayAccount)) {
            String formatStr = "当前提现人支付宝账号：%s";
            String apls = String.format(Locale.CHINESE, formatStr, alipayAccount);
            mTvAlipay.setText(apls);
        }
    }

    /**
     * 校验提现金额
     *
     * @return boolean
     */
    public final boolean checkWithdrawAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入提现金额");
            return false;
        }
        // Compares against the balance of the current mode. For example, with walletAmount 50.00,
        // an input of 60 shows the limit toast and clears the field, and through the watcher that
        // clearing shows the select-all button again.
        try {
            float withdrawAmount = Float.valueOf(amount);
            if (withdrawAmount > (isCash ? walletAmount : senlinbiAmount)) {
                ToastHelper.showBottomToast(App.getInstance(), "超出可提现额度");
                mEtMoney.setText("");
                return false;
            }
        } catch (NumberFormatException e) {
            ToastHelper.showBottomToast(App.getInstance(), "数据异常，请退出重试");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 提交成功的dialog
    public final void showSubmittedDialog() {
        // The dialog is created once and reused; the isShowing check stops a second show while it
        // is already visible.
        if (submittedDialog == null) {
            submittedDialog = new SuccessToastDialog(WithdrawCashActivity.this,
                    (int) getResources().getDimension(R.dimen.dialog_withdraw_apply_submitted_height));
            submittedDialog.setMessage(getString(R.string.withdraw_apply_submitted));
            submittedDialog.setOnDismissListener(dialog -> {
                setResult(RESULT_OK);
                finish();
            });
        }
        if (submittedDialog.isShowing()) return;
        submittedDialog.show();
    }

    // 绑定支付宝账户的dialog
    public final void showBindAlipayDialog() {
        if (bindAlipayDialog == null) {
            // The dialog hands the entered account and name to bindAlipayAccount.
            bindAlipayDialog = new BindAlipayDialog(this, WithdrawCashActivity.this::bindAlipayAccount);
        }
        if (bindAlipayDialog.isShowing()) return;
        String alipayAccount = mTvAlipay.getText().toString();
        // Removes the 11-character label prefix that showAlipayAccount adds, leaving the
        // account(fullName) part to prefill the dialog.
        bindAlipayDialog.fillAccountAndName(
                alipayAccount.substring(11));
        bindAlipayDialog.show();
    }

    // 绑定支付宝接口调用
    public final void bindAlipayAccount(String account, String name) {
        // On success BindAlipayCallback updates the label and the wallet. On failure only a toast
        // appears and the previously shown account stays.
        Disposable bindAlipayAccountDisposable = UserApi.getInstance()
                .bindAlipayAccount(account, name)
                .subscribe(new BindAlipayCallback(WithdrawCashActivity.this, account, name),
                        new ApiCallback("/v2/user/alipay-account") {
                            @Override
                            public void onError(ForestException e) {
                                ToastHelper.showBottomToast(App.getInstance(), "绑定支付宝帐号失败");
                            }
                        });
        disposables.add(bindAlipayAccountDisposable);
    }

    /**
     * Keeps the submitted account and name so they can be applied once the server accepts them;
     * the activity is held weakly and nothing happens if it has been collected.
     */
    public class BindAlipayCallback implements Consumer<ResultObject> {

        public WeakReference<WithdrawCashActivity> activityRef;
        public String account;
        public String fullName;

        public BindAlipayCallback(WithdrawCashActivity activity, String account, String name) {
            activityRef = new WeakReference<>(activity);
            this.account = account;
            this.fullName = name;
        }

        @Override
        public void accept(ResultObject result) {
            if ((activityRef == null) || activityRef.get() == null) {
                return;
            }
            // Rewrites the label in the same account(fullName) form that initView uses, then
            // updates the in-memory wallet and persists it to the wallet store.
            showAlipayAccount(String.format(Locale.CHINESE, "%s(%s)", account, fullName));
            activityRef.get().mWallet.getAlipay().setAccount(account);
            activityRef.get().mWallet.getAlipay().setFullName(fullName);
            DataRepository.getInstance().getWalletStore().save(activityRef.get().mWallet);
            ToastHelper.showBottomToast(App.getInstance(), "绑定支付宝帐号成功");
        }
    }

    // 编辑金额后，更新手续费信息
    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateFeeDisplay(s);
        }
    };

    public final void updateFeeDisplay(Editable s) {
        // Empty input brings back the select-all button and clears the fee line; any other text
        // hides the button.
        if ((s == null) || (s.length() == 0)) {
            if (mBtAll.getVisibility() == View.INVISIBLE) {
                mBtAll.setVisibility(View.VISIBLE);
            }
            mTvFee.setText("");
            return;
        }
        // 选择按钮消失，展示输入金额的手续费
        if (mBtAll.getVisibility() == View.VISIBLE) {
            mBtAll.setVisibility(View.INVISIBLE);
        }
        try {
            // In coin mode the line shows the amount divided by the coin rate; for example, 500
            // coins at rate 100 show 5.00 yuan.
            if (isCash) {
                // 展示手续费
                float hair = gender == 1
                        ? mWallet.getRate().getLady() : mWallet.getRate().getMen();
                // The cash fee is the amount times the gender-selected rate; for example, 100 at
                // rate 0.02 shows 2.00 yuan.
                mTvFee.setText(String.format(Locale.CHINESE, "额外扣除%.2f元的手续费",
                        Float.valueOf(s.toString()) * hair));
            } else {
                // 展示折算现金
                mTvFee.setText(String.format(Locale.CHINESE, "折合现金%.2f元",
                        Float.valueOf(s.toString()) / mWallet.getRate().getSenlinbi()));
            }
        } catch (NumberFormatException e) {
            // Unparsable text only shows an error toast and leaves the previous fee line in place.
            ToastHelper.showBottomToast(App.getInstance(), "输入错误");
            e.printStackTrace();
        }
    }
}
