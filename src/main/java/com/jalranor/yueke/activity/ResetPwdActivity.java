/*
 * Lets a user reset a password by phone. On the reset button, onViewClicked validates the phone,
 * the six-digit code and the password in that order, then calls resetPassword. The fetch-code
 * button sends an SMS and, once that succeeds, starts a 60-second countdown shown on the same
 * button. Success results arrive in static Consumer classes that reach the activity through a
 * WeakReference, and every Disposable goes into disposables. A global layout listener keeps the
 * scroll view at its bottom without losing the focused field and is detached in onDestroy.
 */
package com.jalranor.yueke.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.util.ToastHelper;

import net.ApiCallback;

import app.rxutil.SchedulerTransformers;

/**
 * @Description 重置密码页面
 */
public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.phone)
    public EditText mPhone;
    @BindView(R.id.verification_code)
    public EditText mVerificationCode;
    @BindView(R.id.fetch_code)
    public TextView mFetchCode;
    @BindView(R.id.password)
    public EditText mPassword;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.layout)
    public LinearLayout layout;
    @BindView(R.id.ll_content)
    public LinearLayout mLlContent;
    @BindView(R.id.iv_eyes)
    public ImageView mIvEyes;

    /**
     * Starts false, matching the masked password; each eye tap flips it.
     */
    public boolean passwordVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.btn_reset, R.id.fetch_code, 2131296685, R.id.iv_eyes})
    public void onViewClicked(View view) {
        // Each validator shows its own toast and returns true when the input is rejected, so the
        // first failure ends the click.
        switch (view.getId()) {
            case R.id.btn_reset:
                String phone = mPhone.getText().toString();
                if (validatePhone(phone)) {
                    return;
                }
                String verificationCode = mVerificationCode.getText().toString();
                if (validateCode(verificationCode)) {
                    return;
                }
                String password = mPassword.getText().toString();
                if (validatePassword(password)) {
                    return;
                }
                resetPassword(phone, verificationCode, password);
                break;
            case R.id.fetch_code:
                String phoneNumber = mPhone.getText().toString();
                if (validatePhone(phoneNumber)) {
                    return;
                }
                // The fetch button is disabled before the request and enabled again only when the
                // send or the countdown fails or the countdown reaches 0.
                mFetchCode.setEnabled(false);
                sendVerificationCode(phoneNumber);
                break;
            case 2131296685:
                onBackPressed();
                break;
            case R.id.iv_eyes:
                // Visible uses HideReturnsTransformationMethod to show plain text with the
                // open-eye icon; hidden restores PasswordTransformationMethod. setSelection then
                // puts the cursor back at the end of the text.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvEyes.setImageResource(R.mipmap.open_eyes);

                } else {
                    mIvEyes.setImageResource(R.mipmap.close_eyes);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }

                mPassword.setSelection(mPassword.getText().length());
                break;
            default:
                break;
        }
    }

    public final void resetPassword(String phone, String code, String password) {
        showLoading("正在重置...");
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().resetPassword(phone, code, password)
                .subscribe(new ResetPasswordCallback(this),
                        new ApiCallback("/v2/login/reset-pwd") {
                            // The loading view is dismissed and a fixed failure text is toasted
                            // whatever e carries; success goes to ResetPasswordCallback.
                            @Override
                            public void onError(ForestException e) {
                                dismissLoading();
                                ToastHelper.showBottomToast(App.getInstance(),"重置密码失败，请重试");
                            }
                        });
        disposables.add(disposable);
    }

    public final void sendVerificationCode(String phone) {
        // Failure re-enables the fetch button, dismisses loading and toasts the server message, or
        // a default text when that message is empty.
        showLoading((String) null);
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().sendLoginSms(phone)
                .subscribe(new SendCodeCallback(this), new ApiCallback("/v2/login/send-sms") {
                    @Override
                    public void onError(ForestException e) {
                        mFetchCode.setEnabled(true);
                        String errorMsg = e.getMessage();
                        dismissLoading();
                        ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(errorMsg) ? "获取验证码失败" : errorMsg);
                    }
                });

        disposables.add(disposable);
    }


    /**
     * matches() must cover the whole string, so only 11 digits starting with 1 pass; a 12-digit
     * string or one starting with 2 returns true.
     */
    public final boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showBottomToast(getApplicationContext(), "手机号不能为空");
            return true;
        }

        if (!Pattern.compile("1[\\d]{10}").matcher(phone).matches()) {
            ToastHelper.showBottomToast(getApplicationContext(), "请填写正确的手机号");
            return true;
        }

        return false;
    }

    /**
     * Returns true for an empty password or a length outside 6 to 16; for example "abc12" is
     * rejected and "abc123" accepted.
     */
    public final boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showBottomToast(getApplicationContext(), "密码不能为空");
            return true;
        }

        if (password.length() < 6 || password.length() > 16) {
            ToastHelper.showBottomToast(getApplicationContext(), "密码为6-16位字母或数字");
            return true;
        }

        return false;
    }

    /**
     * Returns true unless the code is exactly six digits; both "12345" and "12a456" are rejected.
     */
    public final boolean validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showBottomToast(getApplicationContext(), "验证码不能为空");
            return true;
        }

        if (!Pattern.compile("[\\d]{6}").matcher(code).matches()) {
            ToastHelper.showBottomToast(getApplicationContext(), "验证码错误");
            return true;
        }

        return false;
    }

    public final void startCountdown() {
        // interval emits 0, 1, 2 and so on once a second. take(60) stops after 60 ticks, and map
        // turns tick n into 59 - n, so the button reads 59s after the first second and receives 0
        // on the sixtieth tick.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable.interval(1L, TimeUnit.SECONDS)
                .take(60L)
                .map(aLong -> (int) (60L - aLong - 1L))
                .compose(SchedulerTransformers.computeToMainTransformer())
                .subscribe(new CountdownCallback(this),
                        new ApiCallback("") {
                            // A timer error ends the wait early by making the button usable again.
                            @Override
                            public void onError(ForestException e) {
                                mFetchCode.setEnabled(true);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Runs on every layout pass of layout. fullScroll scrolls to the bottom and can hand focus to
     * the bottom-most view, so an EditText that held focus asks for it back.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View focus = layout.findFocus();
            scrollView.fullScroll(View.FOCUS_DOWN);
            if (focus != null && focus instanceof EditText) {
                focus.requestFocus();
            }
        }
    };

    public final void initView() {

        // Any touch on the content area hides the soft keyboard; returning false leaves the touch
        // unconsumed for other handlers.
        mLlContent.setOnTouchListener((v, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            return false;
        });

        layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroy() {
        // The listener is detached from the tree observer before super.onDestroy, while layout is
        // still set, and the field is then cleared.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
        super.onDestroy();
    }

    /**
     * After the SMS is sent, starts the countdown, dismisses loading and toasts the server message
     * when it is not empty; it does nothing once the activity has been collected.
     */
    public static class SendCodeCallback implements io.reactivex.functions.Consumer<ResultObject> {

        public WeakReference<ResetPwdActivity> activityRef;

        public SendCodeCallback(ResetPwdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject result) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            String msg = result.getMsg();
            startCountdownOf(activityRef.get());
            activityRef.get().dismissLoading();
            if(TextUtils.isEmpty(msg)) {
                return;
            }
            ToastHelper.showBottomToast(App.getInstance(), msg);
        }
    }

    /**
     * Static bridge that lets the nested consumer call the instance method startCountdown.
     */
    public static void startCountdownOf(ResetPwdActivity resetPwdActivity) {
        resetPwdActivity.startCountdown();
    }

    public static class CountdownCallback implements io.reactivex.functions.Consumer<Integer> {

        public WeakReference<ResetPwdActivity> activityRef;

        public CountdownCallback(ResetPwdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(Integer length) {
            ResetPwdActivity resetPwdActivity = activityRef.get();
            if (resetPwdActivity == null) {
                return;
            }

            // 0 restores the enabled button and its default label; any other value shows the
            // remaining seconds, such as "42s".
            if (length == 0) {
                resetPwdActivity.mFetchCode.setEnabled(true);
                resetPwdActivity.mFetchCode.setText("获取验证码");
            } else {
                resetPwdActivity.mFetchCode.setText(String.format(Locale.CHINESE, "%ds", length));
            }
        }
    }


    public static class ResetPasswordCallback implements io.reactivex.functions.Consumer<ResultObject> {

        public WeakReference<ResetPwdActivity> activityRef;

        public ResetPasswordCallback(ResetPwdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * The toast goes through the App instance before the reference check, so it still shows
         * when the activity is gone; the activity is finished only if it still exists.
         */
        @Override
        public void accept(ResultObject result) {
            ToastHelper.showBottomToast(App.getInstance(), "重置密码成功");
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().finish();
        }
    }
}
