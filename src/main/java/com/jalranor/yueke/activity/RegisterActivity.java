/*
 * Runs the sign-up screen: it validates the phone, SMS code and password fields, requests an SMS
 * code, shows a 60-second resend countdown, registers by mobile, and also offers third-party
 * sign-in through ShareSDK or a WeChat code that arrives by broadcast. Every server call goes
 * through UserApi, and its Disposable is added to the inherited disposables collection. Results
 * come back to static observer classes that hold the activity through a WeakReference and do
 * nothing once it has been collected. A successful registration opens PerfectInfoActivity.
 * Third-party logins end in handleUserInfo, which picks the next screen from the returned
 * UserInfo.
 */
package com.jalranor.yueke.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.LoginBean;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.ApiConfig;
import app.api.user.UserApi;

import app.rxutil.SchedulerTransformers;

import app.util.Prefs;
import app.util.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import launcher.Analytics;
import net.ApiCallback;

import io.reactivex.disposables.Disposable;

import io.reactivex.Flowable;

import callback.ResponseCallback;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.phone)
    public EditText mPhone;
    @BindView(R.id.verification_code)
    public EditText mVerificationCode;
    @BindView(R.id.fetch_code)
    public TextView mFetchCode;
    @BindView(R.id.password)
    public EditText mPassword;
    @BindView(R.id.tv_registerProtocol)
    public TextView mTvRegisterProtocol;

    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.layout)
    public LinearLayout layout;
    @BindView(R.id.ll_content)
    public LinearLayout mLlContent;
    @BindView(R.id.iv_eyes)
    public ImageView mIvEyes;
    @BindView(R.id.next)
    public Button mBtText;

    /**
     * Starts false, so the password field begins masked. The eye icon flips it.
     */
    public boolean passwordVisible;
    /**
     * Stays 0 until a third-party button is pressed: 1 for QQ, 2 for WeChat. It is forwarded to
     * BindPhoneActivity as the "type" extra.
     */
    public int loginType;
    /**
     * Sent together with thirdPartyType on the mobile registration request and on every
     * third-party login request.
     */
    public String thirdPartyUid;
    public int thirdPartyType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout. initProtocolText and initView read the bound fields, so they must come
        // after it.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initProtocolText();
        initView();
        Analytics.trackEvent("注册页", 117);
    }

    @Override
    public void onDestroy() {
        // The listener is an anonymous inner class that holds the activity. It is removed from the
        // view tree and the field cleared so it no longer keeps the activity reachable.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
        super.onDestroy();
        // codeReceiver is assigned when the activity is constructed, so this check only fails if
        // the field was set to null. The call undoes the registration made in initView.
        if (codeReceiver != null) {
            unregisterReceiver(codeReceiver);
        }
    }

    /**
     * 验证手机号
     */
    public final boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showBottomToast(getApplicationContext(), "手机号不能为空");
            return false;
        }
        // matches() requires the whole string to fit the pattern, so the input must be exactly 11
        // digits starting with 1. Ten digits, twelve digits or a leading space all fail with the
        // second toast.
        Pattern pattern = Pattern.compile("1[\\d]{10}");
        if (!pattern.matcher(phone).matches()) {
            ToastHelper.showBottomToast(getApplicationContext(), "请填写正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 验证密码
     */
    public final boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showBottomToast(getApplicationContext(), "密码不能为空");
            return false;
        }
        // Only the length is checked, inclusive at both ends: 6 and 16 characters pass, 5 and 17
        // fail.
        if (password.length() < 6 || password.length() > 16) {
            ToastHelper.showBottomToast(getApplicationContext(), "密码为6-16位字母或数字");
            return false;
        }
        return true;
    }

    /**
     * Accepts exactly six digits, such as "012345". Empty input gets the first toast. Any other
     * length or any non-digit gets the second, and the method returns false.
     */
    public final boolean validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showBottomToast(getApplicationContext(), "验证码不能为空");
            return false;
        }
        Pattern pattern = Pattern.compile("[\\d]{6}");
        if (!pattern.matcher(code).matches()) {
            ToastHelper.showBottomToast(getApplicationContext(), "验证码错误");
            return false;
        }
        return true;
    }

    /**
     * 登录平台
     */
    public final void authorizePlatform(String name) {
        // Looks up the ShareSDK platform by name, attaches a ShareListener that holds this
        // activity weakly, and starts authorization. The outcome arrives in ShareListener's
        // callbacks.
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(new ShareListener(this));
        platform.SSOSetting(false);
        platform.authorize();
    }

    /**
     * Created by a field initializer, so it already exists when initView registers it. A missing
     * or empty "code" extra only hides the loading indicator. Any other value starts the WeChat
     * login request.
     */
    public BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (TextUtils.isEmpty(code)) {
                dismissLoading();
            } else {
                handleWechatCode(code);
            }
        }
    };

    public final void initView() {
        //注册接收广播并绑定Action
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalranor.yueke.activity.LoginActivity.Wechat");
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        registerReceiver(codeReceiver, filter, RECEIVER_NOT_EXPORTED);
        // A touch on the content area hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so the views below still receive it.
        mLlContent.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        // layoutListener is already non-null here because field initializers run before onCreate.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Runs on every layout pass, including the resize the keyboard causes under
     * SOFT_INPUT_ADJUST_RESIZE, and keeps the form scrolled to its bottom.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Focus is read before scrolling because fullScroll can move focus to another view. An
            // EditText that held focus then asks for it back, so typing continues in the same
            // field.
            View focused = layout.findFocus();
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            if (focused != null && focused instanceof EditText) {
                focused.requestFocus();
            }
        }
    };

    /**
     * Sends the code along with the thirdPartyUid and thirdPartyType fields. map keeps only the
     * UserInfo from the LoginBean, which is the type LoginObserver accepts.
     */
    public final void handleWechatCode(String code) {
        Disposable disposable = UserApi.getInstance()
                .weixinLogin(code, this.thirdPartyUid, thirdPartyType)
                .map(LoginBean::getUserInfo)
                .subscribe(new LoginObserver(this),
                        new ApiCallback("/v2/login/weixin") {
                            @Override
                            public void onError(ForestException exception) {
                                dismissLoading();
                                ToastHelper.showBottomToast(App.getInstance(), "登录失败");
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Static entry point that hands a WeChat code to the given activity instance.
     */
    public static void dispatchWechatCode(RegisterActivity activity, String code) {
        activity.handleWechatCode(code);
    }

    /**
     * Handles a successful mobile registration. Because the activity is held weakly, it can be
     * collected while the request runs, and in that case the result is ignored.
     */
    public static class RegisterObserver implements ResponseCallback<UserInfo>{
        public WeakReference<RegisterActivity> activityRef;

        public RegisterObserver(RegisterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(UserInfo userInfo) {
            RegisterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Re-enables the Next button that was disabled on tap, then replaces this screen with
            // PerfectInfoActivity.
            activity.mBtText.setEnabled(true);
            activity.dismissLoading();
            activity.startActivity(new Intent(activity, PerfectInfoActivity.class));
            activity.finish();
        }
    }

    /**
     * A single handler serves every clickable view. The binding class installs a debouncing
     * listener on each id listed here.
     */
    @OnClick({R.id.fetch_code, R.id.iv_eyes, R.id.next, R.id.btn_qq, R.id.btn_wx, 2131296685})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fetch_code:
                Analytics.trackEvent("手机号注册-获取验证码", 107);
                String phone = mPhone.getText().toString();
                //检查手机号
                if (!validatePhone(phone)) {
                    return;
                }
                sendSmsCode(phone);
                break;
            case R.id.next:
                // Disabled before validation so that repeated taps cannot send a second request.
                // Every failure path turns it back on, and so does RegisterObserver.
                mBtText.setEnabled(false);
                Analytics.trackEvent("手机号注册-登录", 108);
                String phoneStr = mPhone.getText().toString();
                String code = mVerificationCode.getText().toString();
                String passwordStr = mPassword.getText().toString();
                // The checks short-circuit in the order phone, code, password, so only the toast
                // for the first failing field is shown.
                if (!validatePhone(phoneStr) || !validateCode(code) || !validatePassword(passwordStr)) {
                    mBtText.setEnabled(true);
                    return;
                }
                registerMobile(phoneStr, code, passwordStr);
                break;
            case R.id.iv_eyes:
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvEyes.setImageResource(R.mipmap.open_eyes);
                } else {
                    mIvEyes.setImageResource(R.mipmap.close_eyes);
                    mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                mPassword.setSelection(mPassword.getText().length());
                break;
            case R.id.btn_qq:
                loginType = 1;
                authorizePlatform(QQ.NAME);
                break;
            case R.id.btn_wx:
                loginType = 2;
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                // WeChat authorization starts only when the WeChat app is installed. Otherwise a
                // toast is shown, and loginType stays 2.
                boolean isWxPayInstalled = api.isWXAppInstalled();
                if (!isWxPayInstalled) {
                    ToastHelper.showBottomToast(this, "您还未安装微信，无法使用微信登录！");
                    return;
                }
                authorizePlatform(Wechat.NAME);
                break;
            // The remaining id closes the screen.
            case 2131296685:
                this.finish();
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    public final void sendSmsCode(String phone) {
        // The fetch link stays disabled while the request runs. On success the countdown keeps it
        // disabled until it reaches 0; on error it is re-enabled at once.
        mFetchCode.setEnabled(false);
        showLoading(null);
        Disposable disposable = UserApi.getInstance().sendRegisterSms(phone)
                .subscribe(new SendCodeObserver(this),
                        new ApiCallback("/v2/register/send-sms") {
                            @Override
                            public void onError(ForestException exception) {
                                String msg = exception.getMessage();
                                mFetchCode.setEnabled(true);
                                dismissLoading();
                                // Shows the server's message when there is one, and a fixed
                                // fallback otherwise.
                                ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ? "发送验证码失败" : msg);
                            }
                        });
        disposables.add(disposable);
    }

    public static void startCountdown(RegisterActivity activity) {
        activity.runCountdown();
    }

    /**
     * Receives the ShareSDK authorization result. It holds the activity weakly and skips all work
     * once the activity is gone.
     */
    public static class ShareListener implements PlatformActionListener {
        public WeakReference<RegisterActivity> activityRef;

        public ShareListener(RegisterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            RegisterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Only QQ and SinaWeibo completions start a server login, using the token and user id
            // from the platform's db. Any other platform name, Wechat included, leads to no action
            // here.
            if (platform.getName().equals(QQ.NAME)) {
                loginWithQq(activity ,platform.getDb().getToken(), platform.getDb().getUserId());
            } else if (platform.getName().equals(SinaWeibo.NAME)) {
                loginWithWeibo(activity ,platform.getDb().getToken(), platform.getDb().getUserId());
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            RegisterActivity activity = activityRef.get();
            if (activity != null) {
                activity.dismissLoading();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            RegisterActivity activity = activityRef.get();
            if (activity != null) {
                activity.dismissLoading();
            }
        }
    }

    public static void loginWithQq(RegisterActivity activity, String qqToken, String thirdPartyUid) {
        activity.loginWithQqToken(qqToken, thirdPartyUid);
    }

    public static void loginWithWeibo(RegisterActivity activity, String qqToken, String thirdPartyUid) {
        activity.loginWithWeiboToken(qqToken, thirdPartyUid);
    }

    /**
     * interval emits 0, 1, 2, … once a second, starting one second after subscription. take(60)
     * stops after sixty values, and map turns n into 59 − n. The label reads 59s after the first
     * second, and the last value, 0, arrives at about 60 seconds.
     */
    public final void runCountdown() {
        Disposable disposable = Flowable.interval(1L, TimeUnit.SECONDS)
                .take(60L)
                .map(aLong -> (int) (60L - aLong - 1L))
                .compose(SchedulerTransformers.computeToMainTransformer())
                .subscribe(new CountdownObserver(this),
                        new ApiCallback(this, ""){
                            @Override
                            public void onError(ForestException exception) {
                                // If the stream fails, the link is re-enabled so a new code can be
                                // requested.
                                mFetchCode.setEnabled(true);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * After a successful SMS request this starts the countdown, hides loading and shows a success
     * toast, but only while the activity still exists.
     */
    public static class SendCodeObserver implements ResponseCallback<ResultObject>{
        public WeakReference<RegisterActivity> activityRef;

        public SendCodeObserver(RegisterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(ResultObject info) {
            if (activityRef != null && activityRef.get() != null) {
                RegisterActivity.startCountdown(activityRef.get());
                activityRef.get().dismissLoading();
                ToastHelper.showBottomToast(App.getInstance(), "发送成功");
            }
        }
    }

    public static class CountdownObserver implements ResponseCallback<Integer>{
        public WeakReference<RegisterActivity> activityRef;

        public CountdownObserver(RegisterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(Integer time) {
            RegisterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 0 is the final value from runCountdown, so it restores the link and its label. Any
            // other value is shown as seconds; 42, for example, becomes "42s".
            if (time == 0) {
                activity.mFetchCode.setEnabled(true);
                activity.mFetchCode.setText("获取验证码");
            } else {
                activity.mFetchCode.setText(String.format(Locale.CHINESE, "%ds", time));
            }
        }
    }

    /**
     * Shows a loading message, then sends the form values together with the thirdPartyUid and
     * thirdPartyType fields. Success goes to RegisterObserver. Failure re-enables Next, hides
     * loading and shows the server message or a fallback.
     */
    public final void registerMobile(String mobile, String smsCode, String password) {
        showLoading("注册中...");
        Disposable disposable = UserApi.getInstance()
                .registerMobile(mobile, smsCode, password, thirdPartyUid, thirdPartyType)
                .subscribe(new RegisterObserver(this),
                        new ApiCallback("/v2/register/mobile")  {
                            @Override
                            public void onError(ForestException exception) {
                                mBtText.setEnabled(true);
                                dismissLoading();
                                String msg = exception.getMessage();
                                ToastHelper.showBottomToast(App.getInstance(), TextUtils.isEmpty(msg) ? "注册失败，请重试" : msg);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * The parameter thirdPartyUid is the platform user id and shadows the field;
     * this.thirdPartyUid refers to the field. Both are sent.
     */
    public final void loginWithWeiboToken(String loginSign, String thirdPartyUid) {
        Disposable disposable = UserApi.getInstance()
                .weiboLogin(loginSign, thirdPartyUid, this.thirdPartyUid, thirdPartyType)
                .subscribe(new LoginObserver(this),
                        new ApiCallback("/v2/login/weibo") {
                            @Override
                            public void onError(ForestException exception) {
                                dismissLoading();
                                ToastHelper.showBottomToast(App.getInstance(), "登录失败");
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Shared by the QQ, Weibo and WeChat login requests. It hides loading and passes the user to
     * handleUserInfo through completeLogin.
     */
    public static class LoginObserver implements ResponseCallback<UserInfo>{
        public WeakReference<RegisterActivity> activityRef;

        public LoginObserver(RegisterActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(UserInfo info) {
            RegisterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.dismissLoading();
            RegisterActivity.completeLogin(activity, info);
        }
    }

    public static void completeLogin(RegisterActivity activity, UserInfo info) {
        activity.handleUserInfo(info);
    }

    /**
     * As in the Weibo call, the parameter thirdPartyUid shadows the field, and both values go to
     * qqLogin.
     */
    public final void loginWithQqToken(String token, String thirdPartyUid) {
        Disposable disposable = UserApi.getInstance()
                .qqLogin(token, thirdPartyUid , this.thirdPartyUid, thirdPartyType)
                .subscribe(new LoginObserver(this),
                        new ApiCallback("/v2/login/qq")  {
                            @Override
                            public void onError(ForestException exception) {
                                dismissLoading();
                                ToastHelper.showBottomToast(App.getInstance(), "登录失败");
                            }
                        });
        disposables.add(disposable);
    }

    public final void handleUserInfo(UserInfo userInfo){
        // An empty account opens BindPhoneActivity after a 300 ms delay, with loginType as "type".
        // A non-empty account whose getIsComplete() is not 1 opens PerfectInfoActivity. Otherwise
        // MainActivity opens and App.finishOthers is called with it.
        if (TextUtils.isEmpty(userInfo.getAccount())) {
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(RegisterActivity.this, BindPhoneActivity.class);
                intent.putExtra("type", loginType);
                startActivity(intent);
            }, 300L);
        } else  if (userInfo.getIsComplete() != 1){
            startActivity(new Intent(RegisterActivity.this, PerfectInfoActivity.class));
        } else {
            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
            App.finishOthers(RegisterActivity.this, MainActivity.class);
        }
        // RESULT_OK is set on every branch, including the delayed one, before its activity starts.
        setResult(RESULT_OK);
    }

    /**
     * 关于用户隐私和用户协议
     */
    public final void initProtocolText() {
        // The two links are placed by offset from the first "《" in the string resource. The first
        // covers the 6 characters starting there, and the second covers the 6 characters starting
        // 7 after it, leaving one character between. For start = 4 the links cover indexes 4–9 and
        // 11–16.
        String string = getString(R.string.register_protocol);
        SpannableString ss = new SpannableString(string);
        int start = string.indexOf("《");
        // Both ForegroundColorSpans use the same color resource.
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.purple_9F69FE));
        ss.setSpan(blackSpan, start, start + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.purple_9F69FE));
        ss.setSpan(grayColorSpan, start + 7, start + 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Opens UserAgreementActivity with the URL stored under "urlPolicy", falling back to
        // baseUrl plus the privacy-policy page.
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                intent.putExtra("protocol", Prefs.getStringOrDefault("urlPolicy" , ApiConfig.baseUrl + "/privacy-policy.html"));
                intent.putExtra("title", getString(R.string.user_center_user_conceal));
                startActivity(intent);
            }

            // Not calling super skips the default link styling, so the text color comes only from
            // the ForegroundColorSpan above.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //去掉下划线
            }
        };
        ss.setSpan(privacyClick, start, start + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Same as the privacy link, but it reads the "urlPact" key and uses the user-agreement
        // title.
        ClickableSpan userAgree = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                intent.putExtra("protocol", Prefs.getStringOrDefault("urlPact", ApiConfig.baseUrl + "/privacy-user.html"));
                intent.putExtra("title", getString(R.string.user_center_user_agreement));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //去掉下划线
            }
        };
        ss.setSpan(userAgree, start + 7, start + 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvRegisterProtocol.setText(ss);
        // LinkMovementMethod lets taps on the text reach the ClickableSpans.
        mTvRegisterProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
