/*
 * Runs the launch screen: until the user accepts the agreement dialog it shows that dialog, and
 * afterwards it requests the global index and decides which screen comes next. The decision is
 * stored as a nextPage code on the returned GlobalBean inside doOnNext. NavigateCallback reads
 * that code after a 500 ms delay, starts the matching activity and finishes the splash. A request
 * error goes straight to login instead. Alongside this it takes a channel code from the clipboard
 * and records analytics events. The pending request is held in a CompositeDisposable and is
 * cancelled in onDestroy.
 */
package com.jalranor.yueke.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.GlobalBean;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;
import app.ui.AgreementDialog;
import app.ui.LoadingDialog;
import app.util.CacheHelper;
import app.util.GestureLockManager;
import app.util.InputLeakUtils;
import app.util.Prefs;

import launcher.Analytics;

import net.ApiCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import session.UserManager;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * Implements the click listener because onCreate passes this activity to AgreementDialog, whose
 * confirm and cancel buttons report back to onClick.
 */
public class SplashActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Created in onCreate; doOnNext reads it to choose between the lock screen and the main
     * screen.
     */
    public GestureLockManager appState;
    /**
     * Created in onCreate before loadGlobalInfo can run, since that method adds its request to it
     * without a null check.
     */
    public CompositeDisposable disposables;
    public AgreementDialog agreementDialog;
    /**
     * Created lazily by showLoading; dismissLoading tolerates it still being null.
     */
    public LoadingDialog loadingDialog;

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Only writes the configuration when fontScale differs from 1.0, so later calls return the
        // resources unchanged. For example, a system scale of 1.3 is reset to 1.0 and pushed into
        // the resources along with the current display metrics.
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration() != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 1.0;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    /**
     * Returns the text of the first clip item, or "" when there is no clipboard service, no
     * primary clip, no items, or empty text, so callers only need an emptiness check.
     */
    public final String getClipboardText(Context mContext) {
        //获取剪切板管理器
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null && cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0) {
            String path = String.valueOf(cmb.getPrimaryClip().getItemAt(0).getText());
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
        }
        return "";
    }

    /**
     * Shows the loading dialog and requests the global index. defaultIfEmpty supplies an empty
     * GlobalBean when the source completes without a value, so doOnNext still runs and navigation
     * still happens. The code is 0 (login) when the token is empty, the uid is 0 or less, or no
     * cached user exists for the uid. It is 3 when isComplete is 0, 2 when the gesture lock is
     * enabled, and 1 otherwise. For example, a token with uid 42, a cached user with isComplete 1
     * and the lock off gives 1.
     */
    public void loadGlobalInfo() {
        showLoading("");
        Disposable disposable = UserApi.getInstance().getGlobalIndex().defaultIfEmpty(new GlobalBean()).doOnNext(new Consumer<GlobalBean>() {
            @Override
            public void accept(GlobalBean response) {
                String user_token = Prefs.getString("token");
                long uid = Prefs.getLong("uid", 0L);
                if (TextUtils.isEmpty(user_token) || uid <= 0) {
                    response.setNextPage(0);
                    return;
                }
                UserInfo auth_user = UserManager.getInstance().getUserInfo(uid);
                if (auth_user == null) {
                    response.setNextPage(0);
                    return;
                }
                if (auth_user.getIsComplete() == 0) {
                    response.setNextPage(3);
                    return;
                }
                boolean startPwd = appState.isLockEnabled();
                if (startPwd) {
                    response.setNextPage(2);
                } else {
                    response.setNextPage(1);
                }
            }
        }).subscribe(new NavigateCallback(this), new ApiCallback("/v2/global/index") {
            @Override
            public void onError(ForestException exception) {
                dismissLoading();
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        });
        /**
         * 将disposable添加到disposables中管理，在界面销毁时取消正在获取数据的网络请求
         */
        disposables.add(disposable);
        // Runs as soon as the request has been started, whatever its outcome, and reports the
        // current cache size.
        UserApi.getInstance().reportActivation(CacheHelper.getCacheSize(this));


    }

    /**
     * Accepts clipboard text only when it starts with "yueke" and contains a colon. Any exception
     * is printed and swallowed so the launch continues.
     */
    public final void readChannelFromClipboard() {
        try {
            String channelStr = getClipboardText(this);
            if (!TextUtils.isEmpty(channelStr)) {
                if (channelStr.startsWith("yueke")) {
                    int index = channelStr.indexOf(":");
                    if (index != -1) {
                        // Takes everything after the first colon; for "yueke:abc" the code is
                        // "abc". The code is passed to UserApi and saved under "channel".
                        String channelCode = channelStr.substring(index + 1, channelStr.length());
                        UserApi.getInstance().initChannel(channelCode);
                        Prefs.putString("channel", channelCode);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog was never created, is not showing, or the activity is
     * finishing.
     */
    public void dismissLoading() {
        if (loadingDialog != null && !isFinishing()) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        }
    }


    /**
     * The order matters: disposables and appState must exist before loadGlobalInfo, which may run
     * here or later from onClick.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .navigationBarEnable(false)
                .init();
        setContentView(R.layout.activity_splash);
        disposables = new CompositeDisposable();
        appState = new GestureLockManager();
        // The dialog receives this activity as its click listener, which routes its buttons to
        // onClick.
        agreementDialog = new AgreementDialog(this, this);
        /**
         * 2.1：显示隐私政策弹框
         */
        if (!Prefs.getBoolean("UserAgreement", false)) {
            agreementDialog.show();
        } else {
            loadGlobalInfo();
        }
        /**
         * 1：添加到我们自定义的activity管理类里面
         */
        App.addActivity(this);
        /**
         * 2.2：获取设备渠道号
         */
        readChannelFromClipboard();
        /**
         * 3：客户端唤醒埋点上传
         */
        Analytics.trackEvent("客户端唤醒", 7501);
    }

    /**
     * Disposing cancels an unfinished request so neither doOnNext nor the error callback runs
     * afterwards. A navigation already posted by NavigateCallback is not cancelled by this, but it
     * skips its work once it sees isDestroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 1：取消订阅避免内存泄漏
         */
        if (disposables != null && !disposables.isDisposed()) disposables.dispose();
        /**
         * 2：关闭loading加载弹框
         */
        dismissLoading();
        /**
         * 3：移除掉我们自定义的activity管理类里面
         */
        App.removeActivity(this);
        /**
         * 4：清除输入法产生的内存泄漏
         */
        InputLeakUtils.clearInputMethodLeak(this);
    }

    @Override
    public void onClick(View v) {
        // Only the agreement dialog's two buttons are handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.bt_confirm:
                /**
                 * 上传-同意协议-按钮点击行为日志
                 */
                Analytics.trackEvent("同意协议", 1201);
                /**
                 * 1：阅读并同意协议和隐私政策
                 */
                Prefs.putBoolean("UserAgreement", true);
                // The flag is saved before loading starts, so the next launch skips the dialog and
                // calls loadGlobalInfo directly from onCreate.
                agreementDialog.dismiss();
                /**
                 * 2：其他用户页面跳转处理
                 */
                loadGlobalInfo();
                break;
            case R.id.tv_cancel:
                /**
                 * 上传-不同意协议-按钮点击行为日志
                 */
                Analytics.trackEvent("不同意协议", 1202);
                /**
                 * 1：不同意协议和隐私政策
                 */
                agreementDialog.dismiss();
                // Nothing is saved on refusal, so the dialog is shown again on the next launch.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the dialog on first use and does not show it again while it is already visible;
     * loadGlobalInfo passes an empty message.
     */
    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog != null && !isFinishing()) {
            if (!loadingDialog.isShowing()) loadingDialog.showMessage(message);
        }
    }

    /**
     * Static, and holding only a weak reference, so the delayed message it posts does not keep a
     * finished activity in memory.
     */
    public static class NavigateCallback implements Consumer<GlobalBean> {
        public WeakReference<SplashActivity> activityRef;

        public NavigateCallback(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(GlobalBean response) {
            // Navigation waits 500 ms. If the activity has been collected, is finishing or is
            // destroyed by then, nothing happens. Otherwise the splash always finishes; a nextPage
            // outside 0–3 only finishes it.
            new Handler().postDelayed(() -> {
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                final SplashActivity activity = activityRef.get();
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.dismissLoading();
                // The switch only chooses the target screen; finish after it runs in every case,
                // including codes outside 0–3.
                switch (response.getNextPage()) {
                    case 0:
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        break;
                    case 1:
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        break;
                    case 2:
                        Intent intent = new Intent(activity, AppLockActivity.class);
                        // Tells AppLockActivity that it was opened from the splash screen.
                        intent.putExtra("from", "SplashActivity");
                        activity.startActivity(intent);
                        break;
                    case 3:
                        // Reads the user again at navigation time rather than reusing the lookup
                        // from doOnNext.
                        long uid = Prefs.getLong("uid", 0L);
                        UserInfo auth_user = UserManager.getInstance().getUserInfo(uid);
                        // Only an existing user with an empty nickname goes to
                        // PerfectInfoActivity. A missing user, or one with a nickname, goes to
                        // LabelActivity, and gender is added only when the user exists.
                        if (auth_user != null && TextUtils.isEmpty(auth_user.getNickname())) {
                            activity.startActivity(new Intent(activity, PerfectInfoActivity.class));
                        } else {
                            Intent perfect2 = new Intent(activity, LabelActivity.class);
                            if (auth_user != null) {
                                perfect2.putExtra("gender", auth_user.getGender());
                            }
                            activity.startActivity(perfect2);
                        }
                        break;
                }
                activity.finish();
            }, 500L);
        }
    }
}
