/*
 * Full-width menu popup with two text options. One click listener is shared by both, and a tap
 * anywhere else on the popup's root view closes it.
 */
package app.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalranor.yueke.R;

public class PublishMenuPopup extends BasePopupWindow {

    public final Activity activity;

    public final TextView appointmentView;
    public final TextView dynamicView;

    public PublishMenuPopup(Activity activity) {
        super(activity);

        this.activity = activity;

        View view = LayoutInflater.from(activity).inflate(R.layout.popup_publish_menu, null);
        appointmentView = (TextView) view.findViewById(R.id.tv_appointment);
        dynamicView = (TextView) view.findViewById(R.id.tv_dynamic);

        setContentView(view);

        view.setOnClickListener(v -> dismiss());
    }

    /**
     * Callers tell the two options apart by the clicked view, for example by its id.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        appointmentView.setOnClickListener(listener);
        dynamicView.setOnClickListener(listener);
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }
}
