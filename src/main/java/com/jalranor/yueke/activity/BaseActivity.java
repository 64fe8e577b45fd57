/*
 * Base for the app's activities. onCreate styles the status bar, registers the activity with App
 * and creates the CompositeDisposable that subclasses add their requests to; onDestroy disposes
 * it, closes any open dialogs, unregisters the activity and clears input-method leaks. It also
 * provides lazily created loading and upload-progress dialogs whose show and dismiss steps are
 * skipped while the activity is finishing, and it pins the font scale to 1.0 whenever resources
 * are read.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;

import app.util.InputLeakUtils;

import app.ui.LoadingDialog;
import app.ui.UploadProgressDialog;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so subclasses may add to it only after calling super.onCreate.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    public LoadingDialog loadingDialog;
    public UploadProgressDialog progressDialog;

    public void openActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    public void dismissLoading() {
        if (this.loadingDialog != null && !isFinishing() && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public void dismissProgress() {
        if (this.progressDialog != null && !isFinishing() && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * MemberCenterActivity gets a transparent status bar over full-screen content; every other
     * activity gets ImmersionBar with fitsSystemWindows and keyboard handling turned on.
     */
    public void initStatusBar() {
        if (this instanceof MemberCenterActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Full-screen layout with dark status bar icons
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            ImmersionBar.with(this).statusBarColor(R.color.transparent).statusBarDarkFont(false).init();
            return;
        }
        ImmersionBar.with(this).fitsSystemWindows(true).keyboardEnable(true).keyboardMode(3).statusBarDarkFont(false).navigationBarEnable(false).init();
    }

    // Ignore the system font scale so layouts keep their designed text size
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // The configuration is only rewritten when fontScale differs from 1.0; for example a
        // system scale of 1.3 is reset to 1.0, and later calls skip the update.
        if (!(resources == null || resources.getConfiguration() == null || resources.getConfiguration().fontScale == 1.0f)) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new UploadProgressDialog(this);
        }
        // The progress is reset to 0 on every call, even when the dialog is already showing.
        this.progressDialog.setProgress(0);
        if (this.progressDialog != null && !isFinishing() && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        App.addActivity(this);
        // Created after super.onCreate, so it exists by the time a subclass's onCreate starts
        // requests.
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        // Disposing cancels every request a subclass registered, so no callback runs after
        // destruction.
        if (this.disposables != null && !this.disposables.isDisposed()) {
            this.disposables.dispose();
            this.disposables.clear();
        }
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
        // App.removeActivity runs after super.onDestroy, pairing with App.addActivity in onCreate.
        App.removeActivity(this);
        InputLeakUtils.clearInputMethodLeak(this);
        InputLeakUtils.clearHuaweiLeak();
    }

    public void showLoading(String message) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        // A call while the dialog is already showing does nothing, so the message of that later
        // call is not shown.
        if (this.loadingDialog != null && !isFinishing() && !this.loadingDialog.isShowing()) {
            this.loadingDialog.showMessage(message);
        }
    }
}
