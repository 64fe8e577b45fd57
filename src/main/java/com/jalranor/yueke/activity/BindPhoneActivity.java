/*
 * Lets the user bind a phone number: they request an SMS code, then submit the number and the
 * code, and the screen either opens the profile-completion screen or closes. onCreate reads the
 * entry type and the stored user. That type decides which analytics event id each touch, edit,
 * click and back press reports. Clicks are checked locally first and then sent through UserApi.
 * Results go to static listener classes that hold the activity weakly; they dismiss the loading
 * dialog, run a 60-second resend countdown or finish the screen. Subscriptions are added to the
 * inherited disposables, and the layout listener added in onCreate is removed again in onDestroy.
 */
package com.jalranor.yueke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;

import app.rxutil.SchedulerTransformers;

import app.util.Prefs;
import app.util.ToastHelper;

import net.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launcher.Analytics;

import session.UserManager;

import listener.SimpleTextWatcher;
import io.reactivex.Flowable;

/**
 * 输入手机号码 验证码绑定手机号
 */
public class BindPhoneActivity extends BaseActivity
        implements View.OnTouchListener, OnKeyboardListener {
    /**
     * Back button. Its click goes through onBackPressed, so it reports the same back event as the
     * system back key.
     */
    @BindView(2131296685)
    public ImageView mIvImage;
    /**
     * Disabled from the moment an SMS is requested until the request fails or the countdown
     * reaches zero. While counting down, its text shows the remaining seconds.
     */
    @BindView(R.id.tv_send_sms)
    public TextView mTvSendSms;
    @BindView(R.id.et_phone)
    public EditText mEtPhone;
    @BindView(R.id.et_verify_code)
    public EditText mEtVerifyCode;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.layout)
    public FrameLayout layout;
    @BindView(R.id.ll_content)
    public LinearLayout mLlContent;
    /**
     * Hidden while the soft keyboard is up (see onKeyboardChange).
     */
    @BindView(R.id.bt_skipt)
    public View mBtSkipt;

    /**
     * 1：用户详情
     * 2：微信登录
     * 3：个人中心
     */
    public int type;
    /**
     * Loaded in onCreate for the uid stored in Prefs, with 0 when none is stored. The skip button
     * reads its completeness flag.
     */
    public UserInfo userInfo;

    /**
     * Turns on keyboard tracking and registers this activity as the keyboard listener, which is
     * what drives onKeyboardChange.
     */
    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(3)
                .setOnKeyboardListener(this)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
        // Keeps the skip button out of the way while the keyboard is shown. keyboardHeight is not
        // used.
        mBtSkipt.setVisibility(isPopup ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Must come after setContentView so the view fields are filled before anything below uses
        // them.
        ButterKnife.bind(this);
        // Defaults to 1 when the caller passes no extra. Values other than 1 to 3 still let the
        // screen work, but none of the switches in this class then tracks an event.
        type = getIntent().getIntExtra("type", 1);
        // Any touch on the content area hides the keyboard. Returning false leaves the event
        // unconsumed, so child views still receive it.
        mLlContent.setOnTouchListener((v, event) -> {
            InputMethodManager imm =
                    (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        // Every switch on type in this class only chooses the event id for the entry point. Here
        // all three types share the same event name.
        switch (type) {
            case 1:
                //绑定手机号页
                Analytics.trackEvent("绑定手机号页", 1451);
                break;
            case 2:
                //绑定手机号页
                Analytics.trackEvent("绑定手机号页", 1401);
                break;
            case 3:
                //绑定手机号页
                Analytics.trackEvent("绑定手机号页", 1421);
                break;
            default:
                break;
        }
        // Runs on every layout pass, including the resize when the keyboard opens or closes. It
        // must stay paired with the removal in onDestroy.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        addTextWatchers();
        userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
    }

    /**
     * 全局布局监听
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            () -> {
                // 确定焦点
                View focusedView = layout.findFocus();

                // Scrolling to the bottom keeps the lower part of the form in view after a resize.
                // fullScroll can move focus to another view, so the EditText that had focus before
                // is focused again below and typing continues there.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                if (focusedView != null && focusedView instanceof EditText) {
                    focusedView.requestFocus();
                }
            };

    /**
     * Called once from onCreate, after binding. It attaches tap tracking to both fields and adds
     * watchers that report events once the input reaches a given length.
     */
    public final void addTextWatchers() {
        // onTouch reports taps on these fields. It returns false, so each field still gets focus
        // and the cursor.
        mEtPhone.setOnTouchListener(this);
        mEtVerifyCode.setOnTouchListener(this);
        mEtPhone.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // afterTextChanged runs on every edit. Once the text is 11 or more
                        // characters, each further edit fires again: typing the 11th digit logs
                        // once, and a 12th character logs again. The entered number is sent in the
                        // map under the key phone.
                        if (s.toString().length() >= 11) {
                            TreeMap<String, Object> map = new TreeMap<>();

                            map.put("phone", s.toString());
                            switch (type) {
                                case 1:
                                    Analytics.trackEvent("绑定手机号-输入手机号", 1453, map);
                                    break;
                                case 2:
                                    Analytics.trackEvent("绑定手机号-输入手机号", 1403, map);
                                    break;
                                case 3:
                                    Analytics.trackEvent("绑定手机号-输入手机号", 1423, map);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
        mEtVerifyCode.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same pattern for the code at 6 characters, but the code's value is not
                        // sent.
                        if (s.toString().length() >= 6) {
                            switch (type) {
                                case 1:
                                    Analytics.trackEvent("绑定手机号-输入验证码", 1456);
                                    break;
                                case 2:
                                    Analytics.trackEvent("绑定手机号-输入验证码", 1406);
                                    break;
                                case 3:
                                    Analytics.trackEvent("绑定手机号-输入验证码", 1426);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the view tree no longer calls back into this activity
        // once it is destroyed.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        globalLayoutListener = null;
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN counts, so one tap logs one event instead of one per move.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.et_phone:
                    switch (type) {
                        case 1:
                            Analytics.trackEvent("绑定手机号-点击手机号输入框", 1452);
                            break;
                        case 2:
                            Analytics.trackEvent("绑定手机号-点击手机号输入框", 1402);
                            break;
                        case 3:
                            Analytics.trackEvent("绑定手机号-点击手机号输入框", 1422);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.et_verify_code:
                    switch (type) {
                        case 1:
                            Analytics.trackEvent("绑定手机号-点击验证码输入框", 1455);
                            break;
                        case 2:
                            Analytics.trackEvent("绑定手机号-点击验证码输入框", 1405);
                            break;
                        case 3:
                            Analytics.trackEvent("绑定手机号-点击验证码输入框", 1425);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // Not consuming the touch lets the EditText handle focus and text input as usual.
        return false;
    }

    @Override
    public void onBackPressed() {
        switch (type) {
            case 1:
                Analytics.trackEvent("用户详情-绑定手机号-返回", 1460);
                break;
            case 2:
                Analytics.trackEvent("微信登录-绑定手机号-返回", 1410);
                break;
            case 3:
                Analytics.trackEvent("个人中心-绑定手机号-绑定-绑定手机号-返回", 1430);
                break;
            default:
                break;
        }
        // The event is logged first, then the normal back handling runs.
        super.onBackPressed();
    }

    @OnClick({
        R.id.iv_image,
            R.id.confirm,
            R.id.tv_send_sms,
            R.id.bt_skipt,
    })
    public void onViewClicked(View view) {
        // Reached from the binding class for four views: the back image, send, confirm and skip.
        // Each branch logs its type-specific event before acting.
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.tv_send_sms: // 获取验证码
                switch (type) {
                    case 1:
                        Analytics.trackEvent("绑定手机号-获取验证码", 1454, type);
                        break;
                    case 2:
                        Analytics.trackEvent("绑定手机号-获取验证码", 1404, type);
                        break;
                    case 3:
                        Analytics.trackEvent("绑定手机号-获取验证码", 1424, type);
                        break;
                    default:
                        break;
                }
                String phone = mEtPhone.getText().toString();
                // isValidPhone shows its own toast on failure, so an invalid number stops here
                // with that message and sends no request.
                if (isValidPhone(phone)) {
                    sendSms(phone);
                }
                break;
            case R.id.confirm:
                switch (type) {
                    case 1:
                        Analytics.trackEvent("用户详情-绑定手机号-绑定", 1457, type);
                        break;
                    case 2:
                        Analytics.trackEvent("微信注册-绑定手机号-立即绑定", 1407, type);
                        break;
                    case 3:
                        Analytics.trackEvent("个人中心-绑定手机号-绑定", 1427, type);
                        break;
                    default:
                        break;
                }
                String mobile = mEtPhone.getText().toString();
                String verifyCode = mEtVerifyCode.getText().toString();
                // Short-circuit: the code is only checked once the number passes, so at most one
                // error toast appears per tap.
                if (isValidPhone(mobile) && isValidVerifyCode(verifyCode)) {
                        bindPhone(mobile, verifyCode);
                }
                break;
            case R.id.bt_skipt:
                switch (type) {
                    case 1:
                        Analytics.trackEvent("用户详情-绑定手机号-跳过", 1459);
                        break;
                    case 2:
                        Analytics.trackEvent("微信注册-绑定手机号-跳过", 1409);
                        break;
                    case 3:
                        Analytics.trackEvent("个人中心-绑定手机号-跳过", 1429);
                        break;
                    default:
                        break;
                }
                // Both branches finish the screen. A profile flagged 0 first opens
                // PerfectInfoActivity.
                if (userInfo.getIsComplete() == 0) {
                    startActivity(new Intent(this, PerfectInfoActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信
     */
    public final void sendSms(String phone) {
        // Shows loading and disables the send button before the request, so repeated taps cannot
        // send again while it is in flight.
        showLoading(null);

        mTvSendSms.setEnabled(false);

        // On success, SendSmsListener dismisses loading and starts the countdown, and the
        // countdown later re-enables the button. On error, the callback below re-enables the
        // button, dismisses loading and shows the server message, or a fallback when that message
        // is empty.
        io.reactivex.disposables.Disposable disposable =
                UserApi.getInstance()
                        .sendUserSms(phone)
                        .subscribe(new SendSmsListener(this), new ApiCallback("/v2/user/send-sms") {
                                    @Override
                                    public void onError(ForestException e) {
                                        mTvSendSms.setEnabled(true);
                                        dismissLoading();
                                        String message = e.getMessage();
                                        ToastHelper.showBottomToast(
                                                App.getInstance(),
                                                TextUtils.isEmpty(message) ? "发送验证码失败" : message);
                                    }
                                });
        // Held in the inherited disposables together with the screen's other subscriptions.
        disposables.add(disposable);
    }

    /**
     * 绑定手机号码
     */
    public final void bindPhone(String phone, String verify) {
        showLoading("绑定中...");
        // The result goes to BindPhoneSuccessListener. On error, the callback only dismisses
        // loading and shows the message or a fallback text.
        io.reactivex.disposables.Disposable disposable =
                UserApi.getInstance()
                        .bindMobile(phone, verify)
                        .subscribe(new BindPhoneSuccessListener(this), new ApiCallback("/v2/user/bind-mobile") {
                                    @Override
                                    public void onError(ForestException e) {
                                        dismissLoading();
                                        String message = e.getMessage();
                                        ToastHelper.showBottomToast(
                                                App.getInstance(), TextUtils.isEmpty(message) ? "绑定手机号失败" : message);
                                    }
                                });
        disposables.add(disposable);
    }

    /**
     * 开启倒计时 60s
     */
    public final void startCountdown() {
        // interval emits 0, 1, 2 and so on, one second apart, and take(60) stops after 60 values.
        // The map turns each value into remaining seconds, 60 - n - 1, so 0 becomes 59 and 59
        // becomes 0. The first tick, after 1 s, shows 59s; the 60th tick, at 60 s, emits 0, which
        // restores the button.
        io.reactivex.disposables.Disposable disposable =
                Flowable.interval(1L, TimeUnit.SECONDS)
                        .take(60L)
                        .map(aLong -> {
                                    int residueTime = (int) (60 - aLong - 1);
                                    return residueTime;
                                })
                        .compose(SchedulerTransformers.computeToMainTransformer())
                        .subscribe(
                                new CountdownListener(this),
                                new ApiCallback("") {
                                    @Override
                                    public void onError(ForestException e) {
                                        // An error also re-enables sending, so the button does not
                                        // stay disabled.
                                        mTvSendSms.setEnabled(true);
                                    }
                                });
        disposables.add(disposable);
    }

    /**
     * 回调接口
     */
    public static class SendSmsListener
            implements io.reactivex.functions.Consumer<ResultObject> {
        /**
         * A weak reference, so the pending request does not keep a closed activity alive. accept
         * checks whether the reference has been cleared before touching the activity.
         */
        public WeakReference<BindPhoneActivity> activityRef;

        public SendSmsListener(BindPhoneActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject data) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            ToastHelper.showBottomToast(App.getInstance(), "发送验证码成功");
            BindPhoneActivity activity = activityRef.get();
            activity.dismissLoading();
            // The countdown starts only after the server has accepted the request.
            activity.startCountdown();
        }
    }

    /**
     * 倒计时 监听
     */
    public static class CountdownListener
            implements io.reactivex.functions.Consumer<Integer> {
        public WeakReference<BindPhoneActivity> activityRef;

        public CountdownListener(BindPhoneActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(Integer data) {
            BindPhoneActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 0 is the last value from startCountdown, so the button is re-enabled and its label
            // restored. Any other value is shown as seconds, for example 42 becomes 42s.
            if (data == 0) {
                activity.mTvSendSms.setEnabled(true);
                activity.mTvSendSms.setText("获取验证码");
            } else {
                activity.mTvSendSms.setText(String.format(Locale.CHINESE, "%ds", data));
            }
        }
    }

    /**
     * 监听绑定手机号成功回调
     */
    public static class BindPhoneSuccessListener implements io.reactivex.functions.Consumer<UserInfo>{
        public WeakReference<BindPhoneActivity> activityRef;

        public BindPhoneSuccessListener(BindPhoneActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(UserInfo umodel) {
            // The toast uses the application instance and comes before the reference check, so it
            // shows even if the activity is already gone.
            ToastHelper.showBottomToast(App.getInstance(), "绑定手机成功");
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            BindPhoneActivity activity = activityRef.get();
            switch (activity.type) {
                case 1:
                    Analytics.trackEvent("用户详情-绑定手机号-登录-成功", 1458);
                    break;
                case 2:
                    Analytics.trackEvent("微信注册-绑定手机号-登录-成功", 1408);
                    break;
                case 3:
                    Analytics.trackEvent("个人中心-绑定手机号-登录-成功", 1428);
                    break;
                default:
                    break;
            }
            activity.dismissLoading();
            // Set before the activity is finished or replaced, so a caller that started this
            // screen for a result receives RESULT_OK.
            activity.setResult(RESULT_OK);
            // Uses the completeness flag of the user returned by the server, not the userInfo
            // loaded in onCreate. Flag 0 opens PerfectInfoActivity and passes the rest to
            // App.finishOthers with MainActivity; any other value just closes the screen.
            if (umodel.getIsComplete() == 0) { //进入完善页面
                activity.startActivity(
                        new Intent(activity, PerfectInfoActivity.class));
                App.finishOthers(activity, MainActivity.class);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Static, so toasts use the application instance. matches() requires the whole string to fit
     * the pattern: exactly 11 digits starting with 1. For example, 13800000000 passes, while
     * 1380000000 (10 digits) and 23800000000 fail. Returns false after showing the empty or
     * wrong-format toast.
     */
    public static boolean isValidPhone(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入手机号");
            return false;
        }
        Pattern compile = Pattern.compile("1[\\d]{10}");
        Matcher matcher = compile.matcher(mobile);
        if (!matcher.matches()) {
            ToastHelper.showBottomToast(App.getInstance(), "请填写正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Accepts exactly six digits: 123456 passes, while 12345 and 1234567 fail with the code error
     * toast. Empty input gets its own toast first.
     */
    public final boolean isValidVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showBottomToast(App.getInstance(), "请输入验证码");
            return false;
        }
        Pattern compile = Pattern.compile("[\\d]{6}");
        Matcher matcher = compile.matcher(verifyCode);
        if (!matcher.matches()) {
            ToastHelper.showBottomToast(getApplicationContext(), "验证码错误");
            return false;
        }
        return true;
    }
}
