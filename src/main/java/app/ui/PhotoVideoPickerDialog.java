/*
 * Dialog with two rows that each report a pick type to the listener and then dismiss: the photo
 * row sends 19 and the video row sends 20. Touching outside cancels it without calling the
 * listener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;

public class PhotoVideoPickerDialog extends Dialog {

    public View contentView;
    public OnPickTypeListener listener;

    public PhotoVideoPickerDialog(Context context, OnPickTypeListener listener) {
        super(context, R.style.CommonDialogTheme);

        if (contentView == null)
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picker_type, null);

        this.listener = listener;

        // The listener is called without a null check, so a null listener throws on click.
        contentView.findViewById(R.id.ll_photo).setOnClickListener(view -> {
            this.listener.onTypeSelected(19);
            dismiss();
        });
        contentView.findViewById(R.id.ll_video).setOnClickListener(view -> {
            this.listener.onTypeSelected(20);
            dismiss();
        });

        setCanceledOnTouchOutside(true);
        setContentView(contentView);
        Window window = getWindow();
        if (window == null)
            return;

        // Width is the screen width less 46 sp on each side; -2 is WRAP_CONTENT for the height.
        window.setLayout(ScreenUtils2.getScreenWidth() - 2 * ScreenUtils2.spToPx(46.0F), -2);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null)
            return;

        // Moves the dialog up from its gravity position by a dimension resource every time it is
        // shown.
        window.getAttributes().y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }


    public interface OnPickTypeListener {
        void onTypeSelected(int type);
    }
}
