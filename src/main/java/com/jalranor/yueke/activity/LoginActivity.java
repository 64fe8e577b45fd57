/*
 * Runs the login screen, which offers two ways to sign in: a phone number plus an SMS code, or
 * WeChat authorization. Both paths end in a UserApi login call, and LoginResultCallback sends the
 * result on to the bind-phone, profile, label or main screen. Every RxJava request is added to one
 * CompositeDisposable that onCreate creates and onDestroy disposes, so no request method may run
 * before onCreate. The WeChat path is split in two: authorizeWechat starts ShareSDK authorization,
 * and the code later arrives as an in-app broadcast that wxCodeReceiver turns into
 * loginWithWeixin. Static nested callbacks hold the activity through WeakReference and reach it
 * through small static forwarders.
 */
package com.jalranor.yueke.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.GlobalBean;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.LoginBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.fragment.UserFragment;
import com.jalranor.yueke.widget.MainDialog;

import launcher.Analytics;
import app.api.user.ApiConfig;
import app.api.user.UserApi;

import app.notice.LocationHelper;

import app.ui.LoadingDialog;

import app.util.CacheHelper;
import app.util.InputLeakUtils;
import app.util.Prefs;
import app.util.ScreenUtils2;
import app.util.ToastHelper;

import app.im.ImHelper;

import listener.SimpleTextWatcher;

import net.ApiCallback;

import app.rxutil.SchedulerTransformers;

import io.reactivex.Flowable;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Implements OnKeyboardListener because onCreate registers this activity with ImmersionBar, which
 * then reports keyboard show and hide to onKeyboardChange.
 */
public class LoginActivity extends AppCompatActivity implements OnKeyboardListener {
    /**
     * Holds null until the first login; loginWithSms and loginWithWeixin set it just before
     * rebuilding loginCallback with it.
     */
    public String requestPath;
    @BindView(R.id.phone)
    public EditText mPhone;
    @BindView(R.id.verification_code)
    public EditText verificationCode;
    @BindView(R.id.fetch_code)
    public TextView mFetchCode;
    @BindView(R.id.tv_loginProtocol)
    public TextView mTvLoginProtocol;
    @BindView(R.id.ll_wx)
    public LinearLayout mLlWx;
    @BindView(R.id.ll_content)
    public LinearLayout mLlContent;
    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    /**
     * Runs on every layout pass, including the resize caused by the keyboard opening under
     * SOFT_INPUT_ADJUST_RESIZE, so the form stays scrolled to its bottom.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View focusView = layout.findFocus();
            // fullScroll(FOCUS_DOWN) can move focus to the bottom-most view, which is why the
            // focused view is captured first and handed focus back if it was an EditText.
            scrollView.fullScroll(View.FOCUS_DOWN);
            if (focusView != null&& focusView instanceof EditText) {
                focusView.requestFocus();
            }
        }
    };
    /**
     * Created in onCreate before any request is made; every subscription in this class is added
     * here so that onDestroy can cancel them all at once.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;
    public LocationHelper loadingHelper;
    /**
     * Holds the uptime of the last five taps that failed login validation, oldest in slot 0; a
     * slot stays 0 until it is filled.
     */
    public long[] tapTimestamps = new long[5];
    /**
     * 110 dp converted to pixels; every ToastHelper call in this class passes it as the offset
     * argument.
     */
    public int toastOffset = ScreenUtils2.dpToPx(110.0F);
    /**
     * Sent together with the authorization code in loginWithWeixin.
     */
    public String wxToken;
    public int wxType;
    /**
     * Built on the first showServerPicker call and reused afterwards, so listeners are attached
     * only once.
     */
    public Dialog serverDialog;
    public LoadingDialog progressDialog;
    /**
     * Replaced before each login request so its ApiCallback carries the current requestPath.
     */
    public ApiCallback loginCallback = newLoginCallback(requestPath);

    /**
     * Error codes 11018 and 11015 show the server message in a MainDialog, which showMessage skips
     * if the message is empty; any other error shows a toast instead, with a fixed fallback text
     * when the message is empty. The progress dialog is dismissed in every case.
     */
    private ApiCallback newLoginCallback(String path) {
        return new ApiCallback(path) {
            @Override
            public void onError(ForestException error) {
                dismissProgress(LoginActivity.this);
                if (error.getErrorCode() == 11018) {
                    showErrorMessage(LoginActivity.this, error.getMessage());
                } else if (error.getErrorCode() == 11015) {
                    showErrorMessage(LoginActivity.this, error.getMessage());
                } else {
                    String message = error.getMessage();
                    ToastHelper.showToastAtOffset(App.getInstance(), TextUtils.isEmpty(message) ? "登录失败" : message, getToastOffset(LoginActivity.this));
                }
            }
        };
    }

    /**
     * Registered in onCreate with RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach
     * it. It expects the WeChat authorization code in the "code" extra.
     */
    public BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            // A missing or empty code ends the attempt by closing the progress dialog; no login
            // request is sent.
            if (TextUtils.isEmpty(code)) {
                dismissProgress(LoginActivity.this);
                return;
            }
            loginWithWeixinCode(LoginActivity.this, code);
        }
    };

    @Override
    public Resources getResources() {
        // Forces fontScale to 1.0 on every lookup, so the system font-size setting does not
        // enlarge or shrink text on this screen.
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration cfg = resources.getConfiguration();
            if  (cfg != null && cfg.fontScale != 1.0f) {
                cfg.fontScale = 1.0f;
                resources.updateConfiguration(cfg, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * A null or empty message shows nothing, so onCreate can pass the optional "msg" extra
     * straight through.
     */
    public final void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            MainDialog dialog = new MainDialog(this);
            dialog.setMessage(message);
            dialog.show();
        }
    }

    /**
     * The preference defaults to true, so the device activation call is sent on each launch of
     * this screen until FirstActiveCallback succeeds and stores false. A failed call leaves the
     * flag true and it is retried next time.
     */
    public final void reportFirstActive() {
        if (Prefs.getBoolean2("first_active", true)) {
            String cacheSize = CacheHelper.getCacheSize(this);
            io.reactivex.disposables.Disposable active = UserApi.getInstance().activateDevice(cacheSize)
                    .subscribe(new FirstActiveCallback(), new ApiCallback("/v2/global/active"));
            disposables.add(active);
        }
    }

    /**
     * Both outcomes call showLoading, so location starts whether permissions are granted or
     * denied.
     */
    public void requestPermissions() {
        com.yanzhenjie.permission.runtime.PermissionRequest request = com.yanzhenjie.permission.AndPermission.with(this).runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
        request.onGranted(strings -> {
            showLoading();
            Analytics.trackEvent("同意设备定位权限", 1203);
            Analytics.trackEvent("同意读写权限", 1205);
        });
        request.onDenied(strings -> {
            showLoading();
            // Only the write-storage and fine-location denials are tracked; a denial of read
            // storage or coarse location logs nothing.
            for (String fail : strings) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(fail)) {
                    Analytics.trackEvent("拒绝读写权限", 1206);
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(fail)) {
                    Analytics.trackEvent("拒绝设备定位权限", 1204);
                }
            }
        });
        request.start();
    }

    /**
     * Creates one LocationHelper lazily and starts location on it; onDestroy destroys it.
     */
    public final void showLoading() {
        if (loadingHelper == null) {
            loadingHelper = new LocationHelper();
        }
        loadingHelper.startLocation();
    }

    public static class GlobalIndexCallback implements io.reactivex.functions.Consumer<GlobalBean> {
        @Override
        public void accept(GlobalBean globalBean) {
        }
    }

    /**
     * Called after each server switch; the result is ignored, but an error closes this activity.
     */
    public void fetchGlobalIndex() {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().getGlobalIndex()
                .subscribe(new GlobalIndexCallback(), new ApiCallback("/v2/global/index") {
                    @Override
                    public void onError(ForestException error) {
                        LoginActivity.this.finish();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with App here and unregisters in onDestroy.
        App.addActivity(this);
        setContentView(R.layout.activity_login);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .setOnKeyboardListener(this)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
        // Binding must come before setupProtocolText, setupInputListeners and the listener calls
        // below, because they all use the bound views.
        ButterKnife.bind(this);
        // Must exist before reportFirstActive, which subscribes at once.
        disposables = new io.reactivex.disposables.CompositeDisposable();
        setupProtocolText();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalranor.yueke.activity.LoginActivity.Wechat");
        registerReceiver(wxCodeReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        reportFirstActive();
        //     显示弹出对话框
        String msg = getIntent().getStringExtra("msg");
        showMessage(msg);
        // Returning false lets the touch continue to the children after the keyboard is hidden.
        mLlContent.setOnTouchListener((v, event) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        });
        Analytics.pageId = -1;
        layout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        Analytics.trackEvent("登录页", 1301);
        UserFragment.riskWarningPending.set(true);
        setupInputListeners();
        requestPermissions();
    }


    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy and then cleared, so no layout pass
        // reaches the destroyed views.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutListener = null;
        super.onDestroy();
        if (loadingHelper != null) {
            loadingHelper.destroy();
        }
        // Disposing cancels pending login, code and countdown subscriptions so their callbacks do
        // not touch the finished activity.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (wxCodeReceiver != null) {
            // Balances the registerReceiver in onCreate.
            unregisterReceiver(wxCodeReceiver);
        }
        App.removeActivity(this);
        InputLeakUtils.clearInputMethodLeak(this);
        InputLeakUtils.clearHuaweiLeak();
    }

    @Override
    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
        // The protocol text and the WeChat button are hidden while the keyboard is up and shown
        // again when it closes.
        mTvLoginProtocol.setVisibility(isPopup ? View.GONE : View.VISIBLE);
        mLlWx.setVisibility(!isPopup ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches the three bound buttons. The code and SMS-login buttons validate first and return
     * early on bad input; the WeChat button needs the WeChat app installed.
     */
    @OnClick({R.id.fetch_code, R.id.ll_wx, R.id.login})
    public void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.fetch_code:
                Analytics.trackEvent("登录页面获取验证码", 1304);
                String phone = mPhone.getText().toString();
                if (!checkPhone(phone)) {
                    return;
                }
                sendVerificationCode(phone);
                break;
            case R.id.ll_wx:
                Analytics.trackEvent("微信登录", 1308);
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
                if (!api.isWXAppInstalled()) {
                    ToastHelper.showToastAtOffset(this, "您还未安装微信，无法使用微信登录！", toastOffset);
                    return;
                }
                authorizeWechat(Wechat.NAME);
                break;
            case R.id.login:
                Analytics.trackEvent("验证码登录", 1306);
                String smsPhone = mPhone.getText().toString();
                String verificationCode = this.verificationCode.getText().toString();
                // Only a failed validation counts toward the hidden tap sequence; a valid login
                // never does.
                if (!checkPhone(smsPhone) || !checkVerificationCode(verificationCode)) {
                    handleSecretTap();
                    return;
                }
                loginWithSms(smsPhone, verificationCode);
                break;
            default:
                break;
        }
    }

    /**
     * On debuggable builds, five failed login taps within 1.5 seconds open the server picker.
     * Example: taps at uptimes 1000, 1300, 1600, 1900 and 2200 shift so that slot 0 holds 1000;
     * 2200 - 1500 = 700 and 1000 >= 700, so the picker opens.
     */
    public final void handleSecretTap() {
//        app客户端调试状态
        if (App.getInstance().isDebuggable()) {
            // 隐藏的机制
            System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.length - 1);
            tapTimestamps[tapTimestamps.length - 1] = SystemClock.uptimeMillis();
            if (tapTimestamps[0] >= SystemClock.uptimeMillis() - 1500) {
                // Clearing all slots means the next sequence must again be five fresh taps.
                Arrays.fill(tapTimestamps, 0);
                showServerPicker();
            }
        }
    }

    /**
     * The four preset entries use their own label text as the host path; confirm uses whatever was
     * typed into the input field.
     */
    public final void showServerPicker() {
        // new一个Dialog
        if (serverDialog == null) {
            serverDialog = new Dialog(this, R.style.CommonDialogTheme);
            // 给Dialog加载一个布局
            View view = View.inflate(this, R.layout.dialog_user_center_server, null);
            view.findViewById(R.id.server1).setOnClickListener(v -> switchServer(((TextView) v).getText().toString()));
            view.findViewById(R.id.server2).setOnClickListener(v -> switchServer(((TextView) v).getText().toString()));
            view.findViewById(R.id.server3).setOnClickListener(v -> switchServer(((TextView) v).getText().toString()));
            view.findViewById(R.id.server4).setOnClickListener(v -> switchServer(((TextView) v).getText().toString()));
            view.findViewById(R.id.confirm).setOnClickListener(v -> {
                switchServer(((EditText) view.findViewById(R.id.input)).getText().toString());
            });
            serverDialog.setCanceledOnTouchOutside(false);
            serverDialog.setContentView(view);
            Window window = serverDialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.main_menu_anim_style);
            }
        }
        // A second trigger while the dialog is visible is ignored.
        if (serverDialog.isShowing()) {
            return;
        }
        serverDialog.show();
    }

    /**
     * Switches the UserApi host, then reloads the global index from the new host; if that fails,
     * fetchGlobalIndex closes the activity. Needs serverDialog to have been built, which
     * showServerPicker does before any of its buttons can call this.
     */
    public final void switchServer(String path) {
        UserApi.getInstance().switchHost(path);
        fetchGlobalIndex();
        ToastHelper.showToastAtOffset(App.getInstance(), "切换为" + path, toastOffset);
        serverDialog.dismiss();
    }

    /**
     * Receives remaining seconds from startCountdown. Each value above 0 is shown as seconds on
     * the button; 0 restores the label and re-enables the button that sendVerificationCode
     * disabled.
     */
    public static class CountdownCallback implements io.reactivex.functions.Consumer<Integer> {
        public WeakReference<LoginActivity> activityRef;

        public CountdownCallback(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(Integer integer) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                if (integer == 0) {
                    activity.mFetchCode.setEnabled(true);
                    activity.mFetchCode.setText("获取验证码");
                    return;
                }
                activity.mFetchCode.setText(String.format(Locale.CHINESE, "%ds", integer));
            }
        }
    }

    /**
     * sourceLabel chooses the analytics event and whether a WeChat sign-up must bind a phone
     * number; only the exact WeChat label takes that branch.
     */
    public static class LoginResultCallback implements io.reactivex.functions.Consumer<LoginBean> {
        public WeakReference<LoginActivity> activityRef;
        public String sourceLabel = "";

        public LoginResultCallback(LoginActivity activity, String sourceLabel) {
            activityRef = new WeakReference<>(activity);
            this.sourceLabel = sourceLabel;
        }

        @Override
        public void accept(LoginBean loginBean) {
            // The user info goes to ImHelper and Analytics before the activity check, so that data
            // is handled even when the screen is already gone.
            ImHelper.handleUserInfo(loginBean.getUserInfo());
            Analytics.setUserSex(loginBean.getUserInfo().getGender() == 0 ? "男" : "女");
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                dismissProgress(activity);
                if ("微信登录".equals(sourceLabel)) {
                    Analytics.trackEvent("微信登陆成功", 1309);
                } else {
                    Analytics.trackEvent("验证码登陆成功", 1307);
                }
                // 判断是否为第一次微信登录 true：绑定手机号 false: 跳成功界面
                if ("微信登录".equals(sourceLabel) && loginBean.getIsRegister() == 1) {
                    // The bind-phone screen opens without finishing this activity.
                    onBindPhoneRequired(activity);
                } else {
                    dispatchLoginResult(activity, loginBean);
                }
                Analytics.onLoginSuccess(activity, sourceLabel);
            }
        }
    }

    /**
     * On success, starts the 60-second countdown on the fetch-code button, closes the progress
     * dialog and shows a success toast. Does nothing once the activity has been collected.
     */
    public static class SendCodeCallback implements io.reactivex.functions.Consumer<ResultObject> {
        public WeakReference<LoginActivity> activityRef;

        public SendCodeCallback(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            startCountdownFrom(activityRef.get());
            dismissProgress(activityRef.get());
            ToastHelper.showToastAtOffset(App.getInstance(), "发送成功", getToastOffset(activityRef.get()));
        }
    }

    /**
     * Storing false stops reportFirstActive from sending again.
     */
    public static class FirstActiveCallback implements io.reactivex.functions.Consumer<ResultObject> {
        @Override
        public void accept(ResultObject resultObject) {
            Prefs.putBoolean2("first_active", false);
        }
    }

    // Ticks once per second and emits the remaining seconds, 59 down to 0
    public final void startCountdown() {
        // take(60) yields the values 0 to 59, and the map turns them into 59 down to 0. The first
        // emission, v = 0, arrives after one second and shows 59; v = 59 arrives at the sixtieth
        // second and gives 0. On error the button is only re-enabled, not relabelled.
        io.reactivex.disposables.Disposable disposable = Flowable.interval(1L, TimeUnit.SECONDS)
                .take(60L)
                .map(v -> (int) (60L - v - 1L))
                .compose(SchedulerTransformers.computeToMainTransformer())
                .subscribe(new CountdownCallback(this), new ApiCallback(this, "") {
                    @Override
                    public void onError(ForestException error) {
                        mFetchCode.setEnabled(true);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Checks for empty input first, then requires the whole string to be "1" followed by exactly
     * ten digits. For example, 11 digits starting with 1 pass, while 10 digits, 12 digits, a
     * leading 2, or any spaces fail.
     */
    public final boolean checkPhone(String phonestr) {
        if (TextUtils.isEmpty(phonestr)) {
            ToastHelper.showToastAtOffset(getApplicationContext(), "手机号不能为空", toastOffset);
            return false;
        }
        if (!Pattern.compile("1[\\d]{10}").matcher(phonestr).matches()) {
            ToastHelper.showToastAtOffset(getApplicationContext(), "请填写正确的手机号", toastOffset);
            return false;
        }
        return true;
    }

    /**
     * Checks emptiness only; the length and format of the code are left to the server.
     */
    public final boolean checkVerificationCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToastAtOffset(getApplicationContext(), "验证码不能为空", toastOffset);
            return false;
        }
        return true;
    }

    /**
     * The progress dialog opened here is closed by LoginResultCallback on success or by
     * loginCallback on error.
     */
    public final void loginWithSms(String phone, String code) {
        showProgressDialog();
        requestPath = "/v2/login/sms";
        loginCallback = newLoginCallback(requestPath);
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().smsLogin(phone, code)
                .subscribe(new LoginResultCallback(this, "手机号登录"), loginCallback);
        disposables.add(disposable);
    }

    /**
     * The button stays disabled until the countdown reaches 0, or until this error handler
     * re-enables it, which blocks repeated sends.
     */
    public final void sendVerificationCode(String phone) {
        mFetchCode.setEnabled(false);
        showProgressDialog();
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().sendLoginCode(phone)
                .subscribe(new SendCodeCallback(this), new ApiCallback("/v2/login/send-login-code") {
                    @Override
                    public void onError(ForestException error) {
                        String message = error.getMessage();
                        mFetchCode.setEnabled(true);
                        dismissProgress(LoginActivity.this);
                        ToastHelper.showToastAtOffset(App.getInstance(),
                                TextUtils.isEmpty(message) ? "发送验证码失败" : message,
                                getToastOffset(LoginActivity.this));
                    }
                });
        disposables.add(disposable);
    }

    public final void setupInputListeners() {
        mPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Analytics.trackEvent("登录页输入手机号码", 1302);
                }
                // Returning false keeps normal focus and cursor handling; the listener only
                // records the first touch.
                return false;
            }
        });

        verificationCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Analytics.trackEvent("验证码框输入6位验证码", 1305);
                }
                return false;
            }
        });

        mPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every text change while the length is 11 or more, so edits beyond 11
                // characters send the event again.
                if (s.toString().length() >= 11) {
                    TreeMap<String, Object> value = new TreeMap<>();
                    value.put("phone", s.toString());
                    Analytics.trackEvent("登录页输入11位手机号码", 1303, value);
                }
            }
        });
    }

    /**
     * Colours and links two ranges of the protocol string, both measured from its first 《: the
     * privacy link covers start to start + 6, and the agreement link covers start + 7 to start +
     * 13. The string must contain 《; otherwise start is -1 and setSpan rejects the negative index.
     */
    public final void setupProtocolText() {
        String text = getString(R.string.login_protocol);
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf("《");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.purple_9F69FE));
        int end1 = start + 6;
        spannable.setSpan(span, start, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.purple_9F69FE));
        int end2 = start + 13;
        spannable.setSpan(span1, start + 7, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent("隐私政策查看", 1321);
                Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                // Uses the stored policy URL when present, otherwise the page under
                // ApiConfig.h5Host.
                intent.putExtra("protocol", Prefs.getStringOrDefault("urlPolicy", ApiConfig.h5Host + "/privacy-policy.html"));
                intent.putExtra("title", getString(R.string.user_center_user_conceal));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the default link underline, so only the colour spans mark the links.
                ds.setUnderlineText(false);
            }
        }, start, end1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent("用户协议查看", 1322);
                Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                intent.putExtra("protocol", Prefs.getStringOrDefault("urlPact", ApiConfig.h5Host + "/privacy-user.html"));
                intent.putExtra("title", getString(R.string.user_center_user_agreement));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start + 7, end2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvLoginProtocol.setText(spannable);
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        mTvLoginProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    //==========================微信登录===============================
    public final void authorizeWechat(String name) {
        // Authorization runs through ShareSDK with SSOSetting(false); the resulting code is
        // delivered later to wxCodeReceiver, not to this listener.
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(new ShareAuthListener(this));
        platform.SSOSetting(false);
        platform.authorize();
    }

    /**
     * Closes the progress dialog when authorization fails or is cancelled, as long as the activity
     * still exists.
     */
    public static class ShareAuthListener implements PlatformActionListener {
        public WeakReference<LoginActivity> activityRef;

        public ShareAuthListener(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                dismissProgress(activity);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                dismissProgress(activity);
            }
        }
    }

    /**
     * Creates the dialog once and reuses it; it is shown with an empty message.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.showMessage("");
    }

    /**
     * Does nothing if showProgressDialog was never called.
     */
    public final void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Unlike loginWithSms, this does not open the progress dialog itself.
     */
    public final void loginWithWeixin(String code) {
        requestPath = "/v2/login/weixin";
        loginCallback = newLoginCallback(requestPath);
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().weixinLogin(code, wxToken, wxType).subscribe(new LoginResultCallback(this, "微信登录"), loginCallback);
        disposables.add(disposable);
    }

    /**
     * This and the following static methods let the static nested callbacks call members of a
     * given LoginActivity instance.
     */
    public static int getToastOffset(LoginActivity activity) {
        return activity.toastOffset;
    }

    public static void dismissProgress(LoginActivity activity) {
        activity.hideProgressDialog();
    }

    public static void startCountdownFrom(LoginActivity activity) {
        activity.startCountdown();
    }

    public static void loginWithWeixinCode(LoginActivity activity, String code) {
        activity.loginWithWeixin(code);
    }

    public static void showErrorMessage(LoginActivity activity, String msg) {
        activity.showMessage(msg);
    }

    public static void dispatchLoginResult(LoginActivity activity, LoginBean bean) {
        activity.handleLoginResult(bean);
    }

    public static void onBindPhoneRequired(LoginActivity activity) {
        activity.openBindPhone();
    }

    /**
     * A getIsComplete value of 0 goes to navigateAfterLogin to finish the profile; any other value
     * opens MainActivity directly. This activity is closed on both paths.
     */
    public final void handleLoginResult(LoginBean loginBean) {
        boolean isMyLabel = loginBean.getUserInfo().getIsComplete() == 0;
        if (isMyLabel) {
            navigateAfterLogin(loginBean.getUserInfo());
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * An empty nickname leads to PerfectInfoActivity; otherwise LabelActivity opens with the
     * user's gender. finish runs on both branches.
     */
    public final void navigateAfterLogin(UserInfo userInfo) {
        if (TextUtils.isEmpty(userInfo.getNickname())) {
            startActivity(new Intent(this, PerfectInfoActivity.class));
        } else {
            Intent intent = new Intent(this, LabelActivity.class);
            if (userInfo != null) {
                intent.putExtra("gender", userInfo.getGender());
            }
            startActivity(intent);
        }
        finish();
    }

    public final void openBindPhone() {
        // Delays opening BindPhoneActivity by 300 ms on a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }, 300);
    }
}
