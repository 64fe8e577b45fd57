/*
 * Binder for PublishAppointmentDialog. The constructor looks up the RecyclerView and the cancel
 * ImageView by id in the source view and assigns them to the dialog's fields; unbind clears both.
 */
package com.jalranor.yueke.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalranor.yueke.R;

public class PublishAppointmentDialog_ViewBinding implements Unbinder {
    public PublishAppointmentDialog target;

    public PublishAppointmentDialog_ViewBinding(PublishAppointmentDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type.
        target.rcvDialogList = Utils.findRequiredViewAsType(source, R.id.rcv_dialog_list, "field 'rcvDialogList'", RecyclerView.class);
        target.ivDialogCancel = Utils.findRequiredViewAsType(source, R.id.iv_dialog_cancel, "field 'ivDialogCancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        PublishAppointmentDialog target = this.target;
        if (target == null) {
            // unbind works once; a second call finds target already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rcvDialogList = null;
        target.ivDialogCancel = null;
    }
}
