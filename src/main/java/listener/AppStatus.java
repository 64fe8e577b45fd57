package listener;

import android.app.Activity;
import android.view.View;

/**
 * Click listener that keeps the activity it acts for.
 */
public abstract class AppStatus implements View.OnClickListener {

    protected final Activity owner;

    public AppStatus(Activity context) {
        this.owner = context;
    }
}
