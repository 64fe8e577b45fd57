/*
 * Prompts the user, at most once per waiting period, to turn on app notifications. showIfExpired
 * compares the current time with the timestamp stored under "permission". Once that timestamp is
 * old enough, it runs a notification permission request whose result callback shows a dialog. The
 * dialog reports back to this object as its CancelListener: cancel and onConfirm both store the
 * current time, which starts the next waiting period. Confirming also opens the system
 * notification settings for this app. The dialog is built on first use and reused after that.
 */
package app.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.jalranor.yueke.widget.MainDialog;

import app.util.Prefs;
import app.util.ToastHelper;

import permission.PermissionHelper;
import permission.RequestContext;
import permission.ResultCallback;

import listener.CancelListener;
import kotlin.Lazy;
import kotlin.LazyKt;

import request.CameraInfoImpl;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotificationPermission implements CancelListener {
    public final Activity activity;
    /**
     * Holds the dialog that NotificationDialogFactory builds on the first getDialog call; later
     * calls return the same instance.
     */
    public final Lazy dialogLazy;

    public NotificationPermission(Activity activity) {
        Intrinsics.checkNotNull(activity, "context");
        this.activity = activity;
        this.dialogLazy = LazyKt.lazy(new NotificationDialogFactory());
    }

    /** Builds the dialog asking the user to turn on notifications. */
    private final class NotificationDialogFactory extends Lambda<MainDialog> implements Function0<MainDialog> {
        NotificationDialogFactory() {
            super(0);
        }

        @Override
        public final MainDialog invoke() {
            MainDialog dialog = new MainDialog(NotificationPermission.this.getActivity());
            dialog.setTitleText("第一时间收到回应？");
            dialog.setMessage("打开消息通知，不错过想看的信息!");
            dialog.setConfirmText("打开推送");
            // Back-press dismissal is turned off, which keeps the user on the dialog's buttons.
            dialog.setCancelable(false);
            return dialog;
        }
    }

    /**
     * Static accessor used by the anonymous callback in requestPermission.
     */
    public static final MainDialog getDialogOf(NotificationPermission owner) {
        return owner.getDialog();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final void showIfExpired() {
        // The stored default of 0 makes the first check always ask.
        long getCurrentPermission = Prefs.getLong2("permission", 0L);
        // ask again at most once every three days
        if (System.currentTimeMillis() - getCurrentPermission > 259200000) {
            requestPermission();
        }
    }

    @Override
    public void cancel() {
        Prefs.putLong2("permission", System.currentTimeMillis());
    }

    @Override
    public void onConfirm(int which) {
        Prefs.putLong2("permission", System.currentTimeMillis());
        Intent intent = new Intent();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.activity.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // Below Android O, the package name and uid are passed as plain extras instead of
                // EXTRA_APP_PACKAGE.
                intent.putExtra("app_package", this.activity.getPackageName());
                intent.putExtra("app_uid", this.activity.getApplicationInfo().uid);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            ToastHelper.showBottomToast(this.activity, "跳转系统设置失败，请手动在设置中打开！");
        }
    }

    public final void requestPermission() {
        // The dialog appears only from this request's result callback, never directly from
        // showIfExpired.
        CameraInfoImpl request = PermissionHelper.with(this.activity).notification().request();
        request.setCallback(new ResultCallback<Void>() {
            @Override
            public final void onResult(Context context, Void data, RequestContext executor) {
                // The listener is set before show() so that the dialog's buttons reach cancel() or
                // onConfirm().
                NotificationPermission.getDialogOf(NotificationPermission.this).setListener(NotificationPermission.this);
                NotificationPermission.getDialogOf(NotificationPermission.this).show();
            }
        });
        request.start();
    }

    public final MainDialog getDialog() {
        return (MainDialog) this.dialogLazy.getValue();
    }
}
