/*
 * Draws a gesture lock screen with two modes chosen by the "from" extra. From SplashActivity it
 * checks the stored gesture and opens MainActivity; from SettingActivity it lets the user verify,
 * replace or remove the gesture. Every finished pattern from PatternListener schedules
 * hideRunnable to clear the grid after 600 ms and is passed to checkPattern, which drives the flow
 * through the shared fields remainingTries, firstPattern and settingNewPattern. A new gesture must
 * be drawn twice and both draws must match before it is saved. After five wrong attempts a dialog
 * offers only logout.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.widget.DoubleTipDialog;
import com.jalranor.yueke.widget.LockPatternView;
import com.jalranor.yueke.widget.MainTwoDialog;

import launcher.Analytics;
import app.api.user.UserApi;

import listener.CancelListener;
import listener.PatternListener;

import net.ApiCallback;

import session.UserManager;

import app.util.FileUtils;
import app.util.GestureLockManager;
import app.util.Logger;
import app.util.Prefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * APP开锁密码界面
 */
public class AppLockActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.v_line)
    public View v_line;
    @BindView(R.id.tv_warning)
    public TextView mWarning;
    @BindView(R.id.lock_pattern_view)
    public LockPatternView mLockPatternView;
    @BindView(R.id.btn_cancel)
    public TextView mBtnCancel;
    @BindView(R.id.txt_title)
    public TextView mTvTitle;
    @BindView(R.id.ll_success)
    public LinearLayout mLlSuccess;
    public GestureLockManager patternStore;
    /**
     * Decremented on each failed check, and the dialog opens once it reaches 0. A correct check in
     * settings mode resets it to 5.
     */
    public int remainingTries = 5;
    /**
     * Holds the first draw of a new gesture; when it is empty, the next draw counts as the first.
     */
    public List<LockPatternView.Cell> firstPattern = new ArrayList<>(9);  // 初次记录的密码
    /**
     * Becomes true only after the user picks "set new" in showSetOrCancelDialog. Until then,
     * settings mode first verifies the existing gesture.
     */
    public boolean settingNewPattern;
    /**
     * checkPattern switches on this value, so only "SettingActivity" and "SplashActivity" lead to
     * any action.
     */
    public String from;

    public DoubleTipDialog tipDialog;
    public MainTwoDialog mainDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock);
        ButterKnife.bind(this);
        from = getIntent().getStringExtra("from");
        initUi();
    }

    public final void initUi() {
        // From the splash screen the back arrow, toolbar and divider are hidden, so the in-screen
        // way out is the cancel button, which logs out.
        if ("SplashActivity".equals(from)) {
            iv_image.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            mTvTitle.setText("APP开锁密码");
            mBtnCancel.setText(R.string.user_center_app_lock_login_cancel);
        } else {
            mBtnCancel.setText(R.string.user_center_app_lock_again);
            mTvTitle.setText("设置APP开锁密码");
        }
        patternStore = new GestureLockManager();
        PatternListener patternListener = new PatternListener(mLockPatternView);
        // The clear is posted before checkPattern runs, so a pattern marked Wrong stays visible
        // for 600 ms before the grid resets.
        patternListener.onPatternDetected(list -> {
            //增加延时效果
            mLockPatternView.postDelayed(hideRunnable, 600);
            checkPattern(list);
        });
        mLockPatternView.setOnPatternListener(
                patternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mWarning.setText(patternStore.isGestureSet() ? R.string.user_center_app_lock_warning_open : R.string.user_center_app_lock_warning_new);
    }

    /**
     * The null check covers the case where the views were unbound before the delayed post runs.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLockPatternView != null) mLockPatternView.clearPattern();
        }
    };

    @OnClick({R.id.btn_cancel, R.id.iv_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // In splash mode, cancel means leaving: log out and go to login. In settings mode
                // it restarts entry by forgetting the first draw and clearing the grid;
                // settingNewPattern keeps its value.
                if ("SplashActivity".equals(from)) {
                    //退出登录页
                    logout();
                    openActivity(LoginActivity.class);
                    finish();
                } else {
                    mWarning.setText(R.string.user_center_app_lock_warning_open);
                    firstPattern.clear();
                    mLockPatternView.clearPattern();
                }
                break;
            case R.id.iv_image:
                Analytics.trackEvent("设置-设置开锁密码-返回", 6022);
                finish();
                break;
        }
    }

    public final void logout() {
        // doOnNext runs before observeOn, so the cleanup runs on whatever thread delivers the
        // response. Glide requires clearDiskCache to run off the main thread and clearMemory to
        // run on it, which is why the memory clear sits in LogoutCallback after observeOn.
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().logout()
                .doOnNext((io.reactivex.functions.Consumer<ResultObject>) resultObject -> {
                    patternStore.clearGesture();
                    //清理数据退出到登录页面
                    Logger.error("AppLockActivity", "doNext: 清理数据 退出到登录界面");
                    UserManager.getInstance().clearUser();
                    Prefs.clearLoginInfo();
                    com.bumptech.glide.Glide.get(App.getInstance()).clearDiskCache();
                    FileUtils.clearImageCache();
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribe(new LogoutCallback(this), new ApiCallback("/v2/login/out"));

        disposables.add(disposable);
    }

    /**
     * Held weakly so the logout reply does not keep the activity alive. Its only work is clearing
     * Glide's memory cache on the main thread.
     */
    public static class LogoutCallback implements io.reactivex.functions.Consumer<ResultObject> {

        public WeakReference<AppLockActivity> activityRef;

        public LogoutCallback(AppLockActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) {
            if (activityRef != null && activityRef.get() != null) {
                com.bumptech.glide.Glide.get(App.getInstance()).clearMemory();
            }
        }
    }

    public final void checkPattern(List<LockPatternView.Cell> list) {
        switch (from) {
            case "SettingActivity":
                // In settings mode, a pattern with fewer than 4 cells is rejected before any other
                // check. Splash mode has no such check.
                if (list.size() < 4) {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mWarning.setText(R.string.user_center_app_lock_warning_min_points);
                } else if (settingNewPattern) {
                    // Once a first draw exists, a mismatch with it is reported here, before the
                    // stored gesture is consulted.
                    if (!firstPattern.isEmpty() && !patternStore.isSamePattern(firstPattern, list)) {
                        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        mWarning.setText(R.string.user_center_app_lock_warning_not_match);
                    } else {
                        // The new gesture must differ from the one already stored under "AppLock".
                        // Drawing the old one again is refused with the "match" warning.
                        String savedPattern = Prefs.getString2("AppLock");

                        List<LockPatternView.Cell> cells = GestureLockManager.parsePattern(savedPattern);

                        if (patternStore.isSamePattern(cells, list)) {
                            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            mWarning.setText(R.string.user_center_app_lock_warning_match);
                        } else {

                            // The first acceptable draw is remembered and the user is asked to
                            // repeat it. Example: drawing A then A saves A. Drawing A then B shows
                            // not-match and keeps A as the first draw.
                            if (firstPattern.isEmpty()) {
                                firstPattern.addAll(list);
                                mWarning.setText(R.string.user_center_app_lock_warning_again);
                            } else {
                                if (!patternStore.isSamePattern(firstPattern, list)) {
                                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                                    mWarning.setText(R.string.user_center_app_lock_warning_not_match);
                                } else {
                                    // 保存密码
                                    patternStore.saveGesture(list);
                                    // The gesture is stored both through GestureLockManager and as
                                    // a string in Prefs; the same-as-old check above reads that
                                    // string back.
                                    Prefs.putString2("AppLock", GestureLockManager.patternToString(list));
                                    mLlSuccess.setVisibility(View.VISIBLE);

                                    // The success panel stays up for 1.2 s before the screen
                                    // closes.
                                    mLockPatternView.postDelayed(() -> {
                                        finish();
                                    }, 1200);
                                }
                            }
                        }
                    }
                } else {
                    // 验证密码
                    if (patternStore.isGestureSet()) {
                        // The pre-decrement shows the tries left, so the first failure shows 4.
                        // When the count reaches 0 the too-many-tries dialog opens.
                        if (!patternStore.verifyGesture(list)) {
                            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                            mWarning.setText(String.format(Locale.CHINESE, getString(R.string.user_center_app_lock_warning_error), --remainingTries));
                            if (remainingTries <= 0) {
                                showTooManyTriesDialog();
                            }
                            return;
                        }
                        // A correct gesture resets the count and asks whether to replace the
                        // gesture or remove it.
                        remainingTries = 5;
                        showSetOrCancelDialog();
                    } else {

                        // No gesture is stored yet, so the same two-draw confirmation applies,
                        // without the different-from-old check.
                        if (firstPattern.isEmpty()) {

                            firstPattern.addAll(list);
                            mWarning.setText(R.string.user_center_app_lock_warning_again);
                        } else {
                            if (!patternStore.isSamePattern(firstPattern, list)) {
                                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                                mWarning.setText(R.string.user_center_app_lock_warning_not_match);
                            } else {
                                // 保存密码
                                patternStore.saveGesture(list);
                                Prefs.putString2("AppLock", GestureLockManager.patternToString(list));
                                mLlSuccess.setVisibility(View.VISIBLE);

                                mLockPatternView.postDelayed(() -> {
                                    finish();
                                }, 1200);
                            }
                        }
                    }
                }
                break;
            case "SplashActivity":
                // 验证密码
                if (patternStore.isGestureSet()) {
                    if (!patternStore.verifyGesture(list)) {
                        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        mWarning.setText(String.format(Locale.CHINESE, getString(R.string.user_center_app_lock_warning_error), --remainingTries));
                        if (remainingTries <= 0) {
                            showTooManyTriesDialog();
                        }
                        return;
                    }
                }
                openActivity(MainActivity.class);
                finish();
                break;
        }
    }

    //设置密码或取消密码
    public final void showSetOrCancelDialog() {
        // The dialog is built once and reused, and the isShowing check prevents showing it twice.
        if (mainDialog == null) {
            mainDialog = new MainTwoDialog(this);
            mainDialog.setTitleText("你希望设置新的开锁密码，还是取消开锁密码？");
            mainDialog.setConfirmText("设置新密码");
            mainDialog.setConfirm2Text("取消开锁密码");
            mainDialog.setListener(new CancelListener() {
                @Override
                public void cancel() {
                }

                @Override
                public void onConfirm(int which) {
                    // which == 0 is the "set new" button; after it, checkPattern takes the
                    // settingNewPattern branch. Any other value removes the gesture through the
                    // manager and closes the screen.
                    if (which == 0) {
                        settingNewPattern = true;
                        firstPattern.clear();
                        mWarning.setText(R.string.user_center_app_lock_warning_new);
                    } else {
                        Analytics.trackEvent("设置-设置开锁密码-取消设置开锁密码", 6023);
                        patternStore.clearGesture();
                        finish();
                    }
                }
            });
        }
        if (mainDialog.isShowing()) return;
        mainDialog.show();
    }

    public final void showTooManyTriesDialog() {
        // Both buttons log out. Cancel only closes this screen, while confirm opens the login
        // screen without finishing this one.
        if (tipDialog == null) {
            tipDialog = new DoubleTipDialog(this);
            tipDialog.setTitle("解锁次数超过限制");
            tipDialog.setTip("请重新登录");
            tipDialog.setConfirmListener(new DoubleTipDialog.ConfirmListener() {
                @Override
                public void cancel() {
                    logout();
                    finish();
                }

                @Override
                public void confirm() {
                    logout();
                    openActivity(LoginActivity.class);
                }
            });
        }
        if (tipDialog.isShowing()) return;
        tipDialog.show();
    }
}
