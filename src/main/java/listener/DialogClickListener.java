package listener;

import android.app.Activity;

/**
 * "VIP opened" dialog of the member centre: confirming ends the screen with RESULT_OK, so the
 * screen that sent the user there can go on.
 */
public class DialogClickListener implements CancelListener {

    private final Activity activity;

    public DialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        onConfirm(0);
    }

    @Override
    public void onConfirm(int which) {
        if (!activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
