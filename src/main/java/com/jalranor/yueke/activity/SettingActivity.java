/*
 * Settings screen that shows the bound phone number, the password row label and the image cache
 * size, and routes each row click to another screen or action. refreshUserInfo reloads the stored
 * user and redraws those rows; it runs on create and again when the phone-binding screen returns
 * RESULT_OK under request code 64. Logout and account cancellation each pass through a
 * confirmation dialog, then a request whose doOnNext clears local login data before results move
 * to the main thread, where the user is sent to the login screen; the error path also goes to the
 * login screen. Clearing the cache empties Glide's memory cache first, then the disk and image
 * caches inside an Rx stream, and then shows 0KB.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.UserCenterItem;

import app.api.user.ApiConfig;
import app.api.user.UserApi;
import app.im.ImHelper;
import app.rxutil.SchedulerTransformers;
import app.util.FileUtils;
import app.util.GestureLockManager;
import app.util.Logger;
import app.util.Prefs;
import app.util.ToastHelper;
import config.StoragePaths;
import listener.CancelListener;
import net.ApiCallback;
import session.UserManager;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.btn_logoff)
    public TextView mBtnLogoff;
    @BindView(R.id.iv_back)
    public ImageView mIvImage;
    @BindView(R.id.tv_title)
    public TextView mTxtTitle;
    @BindView(R.id.layout_clear)
    public UserCenterItem mLayoutClear;
    @BindView(R.id.layout_phone)
    public UserCenterItem mLayoutPhone;
    @BindView(R.id.layout_password)
    public UserCenterItem mLayoutPassword;

    public UserInfo userInfo;

    /**
     * Both dialogs are created on first use and reused, so their message and listener are set only
     * once.
     */
    public MainDialog logoutDialog;
    public MainDialog cancelAccountDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and 64 is the request code used when the phone-binding screen
        // is launched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 64:
                    refreshUserInfo();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mTxtTitle.setText("设置");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        refreshUserInfo();
        // The account-cancel button is shown only when the channel string equals the one checked;
        // otherwise it keeps its layout visibility.
        if ("huawei".equals(channel.ChannelUtil.getChannel(this))) {
            mBtnLogoff.setVisibility(View.VISIBLE);
        }
    }

    public final void clearCache() {
        // Glide's memory cache is cleared on the calling thread, while its disk cache must not be
        // cleared on the main thread, so that work runs inside the stream below.
        com.bumptech.glide.Glide.get(App.getInstance()).clearMemory();
        // just emits a single value, so doOnNext runs the disk clearing once before
        // ClearCacheObserver updates the row.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable.just("")
                .doOnNext((Consumer<String>) s -> {
                    com.bumptech.glide.Glide.get(App.getInstance()).clearDiskCache();
                    FileUtils.clearImageCache();
                })
                .compose(SchedulerTransformers.computeToMainTransformer())
                .subscribe(new ClearCacheObserver(this), new ApiCallback(""));
        disposables.add(disposable);
    }

    /**
     * Holds the activity weakly; when it is gone the 0KB label and toast are skipped.
     */
    public static class ClearCacheObserver
            implements Consumer<String> {

        public WeakReference<SettingActivity> activityRef;

        public ClearCacheObserver(SettingActivity homeActivity) {
            this.activityRef = new WeakReference<>(homeActivity);
        }

        @Override
        public void accept(String aLong) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            SettingActivity activity = activityRef.get();
            activity.mLayoutClear.setContent("0KB");
            ToastHelper.showBottomToast(App.getInstance(), "已清除图片缓存");
        }
    }

    @OnClick({R.id.layout_about, R.id.iv_back, R.id.layout_message_push, R.id.layout_password,
            R.id.btn_logout, R.id.layout_clear, R.id.layout_gesture_password, R.id.layout_phone, R.id.layout_user_agreement,
            R.id.layout_user_conceal, R.id.btn_logoff})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.layout_about:
                openActivity(AboutActivity.class);
                break;
            case R.id.layout_clear:
                clearCache();
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.btn_logoff:
                showCancelAccountDialog();
                break;
            case R.id.layout_message_push:
                startActivity(new Intent(SettingActivity.this, MessagePushActivity.class));
                break;
            case R.id.layout_password:
                // SetPasswordActivity opens only when the user is loaded and has no password; a
                // missing user falls through to ChangePasswordActivity.
                if (userInfo != null && userInfo.getIsSetPasswd() == 0) {
                    openActivity(SetPasswordActivity.class);
                } else {
                    openActivity(ChangePasswordActivity.class);
                }
                break;
            case R.id.layout_phone:
                // The phone row does something only when there is no user or no bound account; it
                // starts binding with request code 64, so onActivityResult refreshes the row
                // afterwards.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getAccount())) {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent, 64);
                }
                break;
            case R.id.layout_gesture_password:
                launcher.Analytics.trackEvent("设置-设置开锁密码", 6021);
                Intent intentLock = new Intent(this, AppLockActivity.class);
                intentLock.putExtra("from", "SettingActivity");
                startActivity(intentLock);
                break;
            case R.id.layout_user_agreement://用户协议
                Intent intent = new Intent(this, UserAgreementActivity.class);
                // The URL comes from the stored "urlPact" preference, with a path under
                // ApiConfig.baseUrl used when none is stored.
                intent.putExtra("protocol", Prefs.getStringOrDefault("urlPact", ApiConfig.baseUrl + "/privacy-user.html"));
                intent.putExtra("title", getString(R.string.user_center_user_agreement));
                startActivity(intent);
                break;
            case R.id.layout_user_conceal://隐私政策
                Intent intent1 = new Intent(this, UserAgreementActivity.class);
                intent1.putExtra("protocol", Prefs.getStringOrDefault("urlPolicy", ApiConfig.baseUrl + "/privacy-user.html"));
                intent1.putExtra("title", getString(R.string.user_center_user_conceal));
                startActivity(intent1);
                break;
        }
    }

    /**
     * Holds the activity weakly and sends it to the login screen once the logout request succeeds.
     */
    public static class LogoutObserver
            implements Consumer<ResultObject> {

        public WeakReference<SettingActivity> activityRef;

        public LogoutObserver(SettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject brandObjectBean) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            SettingActivity activity = activityRef.get();
            redirectToLogin(activity);
        }
    }

    public static void redirectToLogin(SettingActivity settingActivity) {
        // The static wrappers give the nested observers and listeners a single entry point into
        // the instance method.
        settingActivity.navigateToLogin();
    }

    /**
     * Logs out of IM and clears Glide's memory cache, starts LoginActivity with isFinish set to
     * true, then passes this activity to App.finishAllActivities.
     */
    public final void navigateToLogin() {
        ImHelper.logout2();
        com.bumptech.glide.Glide.get(App.getInstance()).clearMemory();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isFinish", true);
        startActivity(intent);
        App.finishAllActivities(this);
    }

    public final void refreshUserInfo() {
        // Uid 0 is used when none is stored.
        userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L));
        if (null != userInfo) {
            String phoneNo = userInfo.getAccount();
            if (!TextUtils.isEmpty(phoneNo)) {
                mLayoutPhone.setArrowVisibility(false);
                // Masks the middle of the number, so "12345678901" shows as "123****8901".
                mLayoutPhone.setContent(phoneNo.substring(0, 3) + "****" + phoneNo.substring(7));
            } else {
                mLayoutPhone.setArrowVisibility(true);
                mLayoutPhone.setContent("未绑定");
            }
            int isSetPasswd = userInfo.getIsSetPasswd();
            // The label changes only when no password is set; otherwise the layout's label stays.
            if (isSetPasswd == 0) {
                mLayoutPassword.setLabel("设置密码");
            }
        }
        // The cache size is recomputed even when no user is found.
        mLayoutClear.setContent(FileUtils.formatFileSize(FileUtils.getFolderSize(new File(StoragePaths.cacheDir))));
    }

    public final void requestLogout() {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().logout()
                .doOnNext((Consumer<ResultObject>) o -> {
                    launcher.Analytics.reset();
                    Logger.error("SettingActivity", "doNext: 清理数据 退出到登录界面");
                    GestureLockManager gestureLockManager = new GestureLockManager();
                    gestureLockManager.clearGesture();
                    UserManager.getInstance().clearUser();
                    Prefs.clearLoginInfo();
                    FileUtils.clearImageCache();
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LogoutObserver(SettingActivity.this), new ApiCallback("") {
                    @Override
                    public void onError(ForestException e) {
                        redirectToLogin(SettingActivity.this);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Uses the same cleanup as requestLogout, but the success lambda calls navigateToLogin
     * directly instead of going through a weakly held observer.
     */
    public final void requestCancelAccount() {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().accountLogOut()
                .doOnNext((Consumer<Object>) o -> {
                    launcher.Analytics.reset();
                    Logger.error("SettingActivity", "doNext: 清理数据 退出到登录界面");
                    GestureLockManager gestureLockManager = new GestureLockManager();
                    gestureLockManager.clearGesture();
                    UserManager.getInstance().clearUser();
                    Prefs.clearLoginInfo();
                    FileUtils.clearImageCache();
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    navigateToLogin();
                }, new ApiCallback("") {
                    @Override
                    public void onError(ForestException e) {
                        redirectToLogin(SettingActivity.this);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Static entry points called from the dialogs' confirm callbacks.
     */
    public static void logout(SettingActivity settingActivity) {
        settingActivity.requestLogout();
    }

    public static void cancelAccount(SettingActivity settingActivity) {
        settingActivity.requestCancelAccount();
    }

    public final void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new MainDialog(this);
            logoutDialog.setMessage("确定退出登录吗？");
            logoutDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int currentIndex) {
                    logout(SettingActivity.this);
                }

                @Override
                public void cancel() {

                }
            });
        }

        // The isShowing check stops a second tap from showing the same dialog twice; cancel does
        // nothing, so the dialog is simply dismissed.
        if (logoutDialog.isShowing()) {
            return;
        }
        logoutDialog.show();
    }

    public final void showCancelAccountDialog() {
        if (cancelAccountDialog == null) {
            cancelAccountDialog = new MainDialog(this);
            cancelAccountDialog.setMessage("确定要注销该账户吗？");
            cancelAccountDialog.setListener(new CancelListener() {
                @Override
                public void onConfirm(int currentIndex) {
                    cancelAccount(SettingActivity.this);
                }

                @Override
                public void cancel() {

                }
            });
        }

        // Uses the same show-once guard as the logout dialog.
        if (cancelAccountDialog.isShowing()) {
            return;
        }
        cancelAccountDialog.show();
    }
}
