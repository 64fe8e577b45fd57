/*
 * Application entry point that starts third-party SDKs, a shared worker thread and an activity
 * registry, and tracks when the app moves between foreground and background. The static instance
 * and workerHandler are set in onCreate, so getInstance, getAppComponent and workerHandler are
 * only usable after it runs. In the main process, lifecycle callbacks keep activityCount,
 * startTime and pauseTime in step: the first start sends a wake event and runs checkLogin, and the
 * last stop sends a usage-duration event. The activities list is filled only through addActivity
 * and removeActivity, and the finish helpers act on that list.
 */
package com.jalranor.yueke;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.fm.openinstall.OpenInstall;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.support.common.ActivityMgr;
import com.mob.MobSDK;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.jalranor.yueke.activity.LoginActivity;
import com.jalranor.yueke.exception.ForestException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.api.user.UserApi;

import inject.AppComponent;
import inject.AppInjector;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import app.dravino.CallHelper;

import app.util.Prefs;
import app.util.AppToastStyle;

import net.ApiCallback;

import app.im.ImHelper;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import channel.ChannelUtil;

import io.reactivex.plugins.RxJavaPlugins;

import launcher.Analytics;

public class App extends Application {
    /**
     * Holds only activities passed to addActivity and not yet passed to removeActivity; the finish
     * helpers below iterate it.
     */
    public List<Activity> activities = new LinkedList<Activity>();
    public static App instance;
    public Disposable loginCheckDisposable;
    public static Handler workerHandler;
    /**
     * Number of activities started but not yet stopped; it changes only in the callbacks
     * registered by registerLifecycleCallbacks, so it stays zero outside the main process.
     */
    public int activityCount;
    public long pauseTime;
    /**
     * Start of the current foreground session; set at the end of onCreate and again on each return
     * to the foreground, and used to compute stay_time.
     */
    public static long startTime;
    public AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = AppInjector.create(this);

        // The MobSDK init is posted to this dedicated thread, so it runs alongside the rest of
        // onCreate instead of blocking the main thread.
        HandlerThread workerThread = new HandlerThread("global-worker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        workerHandler.post(this::initMobSdk);

        ImHelper.initSdk(this);

        // Application.onCreate runs in every process of the app; the network modules, lifecycle
        // tracking and OpenInstall are limited to the main process, while the other SDK setup runs
        // in each process.
        if (NIMUtil.isMainProcess(this)) {
            initNetworkModules();
            registerLifecycleCallbacks();
            OpenInstall.init(this);
        }

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                ChannelUtil.getChannel(this),
                UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);

        // With a handler installed, RxJava passes undeliverable errors here instead of rethrowing
        // them on the thread that raised them.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // Errors passed to the global handler are ignored
            }
        });

        ActivityMgr.INST.init(this);
        ToastUtils.init(this, new AppToastStyle(this));
        startTime = System.currentTimeMillis();
    }

    public final void initMobSdk(){
        MobSDK.init(this);
    }

    /**
     * Depends on onCreate having set instance; calling it earlier throws a NullPointerException.
     */
    public static AppComponent getAppComponent() {
        return instance.appComponent;
    }

    public boolean isDebuggable() {
        ApplicationInfo appInfo = getApplicationInfo();
        final int mask = ApplicationInfo.FLAG_DEBUGGABLE;
        // Tests the FLAG_DEBUGGABLE bit of the manifest flags; any other bits in flags do not
        // affect the result.
        return (appInfo.flags & mask) != 0;
    }

    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Checked before the increment, so the chatting account is reset exactly when the
                // first activity starts after the app was fully in the background.
                if (activityCount == 0) ImHelper.resetChattingAccount();

                // Going from 0 to 1 marks a return to the foreground; for example, stopping the
                // last activity at time T and starting one at T+45 s gives 45000 ms > 30000 ms, so
                // the wake event is sent.
                if (++activityCount == 1) {
                    startTime = System.currentTimeMillis();
                    // pauseTime is still 0 until the app has gone to the background once, so a
                    // cold start never counts as a wake.
                    if (pauseTime > 0 && System.currentTimeMillis() - pauseTime > 30 * 1000) {
                        Analytics.trackEvent("客户端唤醒", 7501);
                    }

                    checkLogin();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Leaving the login screen triggers a login check, in addition to the one run on
                // each return to the foreground.
                if (activity instanceof LoginActivity) checkLogin();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching zero means no activity is visible; the session length is measured from
                // startTime, e.g. 95400 ms gives stay_time 95 after integer division by 1000.
                if (--activityCount == 0) {
                    pauseTime = System.currentTimeMillis();
                    long stayTime = System.currentTimeMillis() - startTime;
                    TreeMap<String, Object> extras = new TreeMap<>();
                    extras.put("stay_time", stayTime/1000);
                    Analytics.trackEvent("APP使用时长", 7502, extras);

                    ImHelper.clearChattingAccount();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The contains check keeps each activity at most once, so repeated calls for the same activity
     * do nothing.
     */
    public static void addActivity(Activity activity) {
        if (activity != null && activity.getApplication() instanceof App) {
            List<Activity> activities = ((App) activity.getApplication()).activities;
            if (!activities.contains(activity)) activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        if (activity != null && activity.getApplication() instanceof App) {
            List<Activity> activities = ((App) activity.getApplication()).activities;
            activities.remove(activity);
        }
    }

    public static App getInstance() {
        return instance;
    }

    public final void initNetworkModules() {
        CallHelper.init(this);
        CallHelper.start();
    }

    public static void finishAllActivities(Activity activity) {
        if (activity != null) finishAll(activity.getApplication());
    }

    public static void finishAll(Application application) {
        if (application instanceof App) {
            List<Activity> activities = ((App) application).activities;
            for (Activity activity : activities) activity.finish();
        }
    }

    /**
     * Compares exact classes, so subclasses of aClass are finished too; only instances of aClass
     * itself stay open.
     */
    public static void finishOthers(Activity activity, Class<? extends Activity> aClass) {
        List<Activity> activities = ((App) activity.getApplication()).activities;
        for (Activity a : activities) {
            if (a.getClass() == aClass) {
                continue;
            }
            a.finish();
        }
    }

    /**
     * Returns without a request when no token is stored or UserApi.latitude equals "0"; otherwise
     * the subscription is kept in loginCheckDisposable and disposed by whichever callback runs,
     * success or error.
     */
    public final void checkLogin() {
        String loginToken = Prefs.getString2("token");
        if (TextUtils.isEmpty(loginToken)) return;

        if ("0".equals(UserApi.latitude)) return;

        loginCheckDisposable = UserApi.getInstance().checkLogin()
                .subscribe(result -> {
                            if (loginCheckDisposable != null && !loginCheckDisposable.isDisposed()) {
                                loginCheckDisposable.dispose();
                            }
                        },
                        new ApiCallback("/v2/user/check-login") {
                            @Override
                            public void onError(ForestException e) {
                                if (loginCheckDisposable != null && !loginCheckDisposable.isDisposed()) {
                                    loginCheckDisposable.dispose();
                                }
                            }
                        });
    }
}
