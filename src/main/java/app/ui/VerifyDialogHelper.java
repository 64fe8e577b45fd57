package app.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jalranor.yueke.activity.VerifyActivity;
import com.jalranor.yueke.widget.MainDialog;

import listener.CancelListener;
/**
 * One MainDialog is reused while the activity stays the same. Each call replaces the activity,
 * fragment and event code that the confirm button uses.
 */
public class VerifyDialogHelper implements CancelListener {
    public MainDialog dialog;
    public Activity activity;
    public Fragment fragment;
    public int eventCode;

    public void show(Activity activity, String title, String msg, int eventCode) {
        showInternal(null, activity, title, msg, eventCode);
    }

    public void showInternal(Fragment fragment, Activity activity, String title, String msg, int eventCode) {
        if (activity == null) return;

        // A dialog built for another activity stays bound to that activity's window.
        if (dialog != null && this.activity != activity) dialog = null;

        this.fragment = fragment;
        this.activity = activity;
        this.eventCode = eventCode;

        if (dialog == null) {
            dialog = new MainDialog(activity);
            dialog.setConfirmText("马上认证");
            dialog.setListener(this);
        }

        dialog.setTitleText(title);
        dialog.setMessage(msg);
        // If it is already showing, only the title and message change.
        if (dialog.isShowing()) return;
        dialog.show();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onConfirm(int which) {
        Intent intent = new Intent(activity, VerifyActivity.class);
        intent.putExtra("eventCode", this.eventCode);
        // Request code 0x17 (23). The result goes to the fragment when one was given, otherwise to
        // the activity. show() always passes no fragment.
        if (this.fragment == null) {
            this.activity.startActivityForResult(intent, 0x17);
        } else {
            this.fragment.startActivityForResult(intent, 0x17);
        }
    }
}
