/*
 * Consumes the applyStopPlaza response and updates the item and the captured row views only when
 * ret is 0. Any other ret shows the server message as a bottom toast.
 */
package app.adapter;

import android.text.TextUtils;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;

import io.reactivex.functions.Consumer;
import app.util.ToastHelper;

/**
 * On success, stores an applyStatus of 0 and puts the end button into the same ended state that
 * bindActions draws for it, without rebinding the row.
 */
class ApplyStopSuccessCallback implements Consumer<ResultObject> {
	private final ApplyDialogListener applyDialogListener;

	ApplyStopSuccessCallback(ApplyDialogListener applyDialogListener) {
		this.applyDialogListener = applyDialogListener;
	}

	@Override
	public void accept(ResultObject resultObject) throws Exception {
		if (resultObject.getRet() == 0) {
			applyDialogListener.applyClickListener.info.getPlazaInfo().setApplyStatus(0);
			// The views are reached through the dialog listener's ApplyClickListener, which has
			// held them since bind time.
			applyDialogListener.applyClickListener.overText.setText(R.string.is_over);
			applyDialogListener.applyClickListener.overText.setTextColor(AppointmentAdapter.getActivity(applyDialogListener.applyClickListener.adapter).getResources().getColor(R.color.color_b3b3b3));
			applyDialogListener.applyClickListener.overIcon.setImageResource(R.mipmap.btn_jieshu_close);
			applyDialogListener.applyClickListener.overLayout.setEnabled(false);
		} else {
			String error = resultObject.getMsg();

			// An empty or null message gives no toast and leaves the row as it was.
			if (TextUtils.isEmpty(error)) return;
			ToastHelper.showBottomToast(App.getInstance(),error);
		}
	}
}
