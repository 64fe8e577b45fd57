/*
 * Handles taps on a row's end-of-sign-up button by showing a MainDialog with the
 * is_close_appointment message and passing confirmation to ApplyDialogListener. It keeps the row's
 * item and that row's end-button text, icon and layout so ApplyStopSuccessCallback can restyle the
 * same row after the server accepts.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.AppointmentInfo;
import com.jalranor.yueke.widget.MainDialog;

import listener.AppStatus;

class ApplyClickListener extends AppStatus {
	/**
	 * Taken at bind time from the same view holder as the item, so the restyled views match the
	 * item being ended.
	 */
	final AppointmentAdapter adapter;
	final AppointmentInfo info;
	final TextView overText;
	final ImageView overIcon;
	final LinearLayout overLayout;

	ApplyClickListener(AppointmentAdapter adapter, Activity context, AppointmentInfo info, TextView overText, ImageView overImg,LinearLayout otherLl) {
		super(context);
		this.adapter = adapter;
		this.info = info;
		this.overText = overText;
		this.overIcon = overImg;
		this.overLayout = otherLl;
	}

	@Override
	public void onClick(View v) {
		MainDialog dialog = new MainDialog(AppointmentAdapter.getActivity(adapter));
		dialog.setMessage(AppointmentAdapter.getActivity(adapter).getResources().getString(R.string.is_close_appointment));
		dialog.setListener(new ApplyDialogListener(this));
		dialog.show();
	}
}
