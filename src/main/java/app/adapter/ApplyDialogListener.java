/*
 * Handles confirmation of the end-of-sign-up dialog. On confirm it sends applyStopPlaza for the
 * captured item's plazaId, passes a response to ApplyStopSuccessCallback, and shows the exception
 * message as a bottom toast on error. Cancel does nothing.
 */
package app.adapter;

import com.jalranor.yueke.App;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;
import io.reactivex.disposables.Disposable;
import listener.CancelListener;
import net.ApiCallback;
import app.util.ToastHelper;

class ApplyDialogListener implements CancelListener {
	final ApplyClickListener applyClickListener;

	ApplyDialogListener(ApplyClickListener applyClickListener) {
		this.applyClickListener = applyClickListener;
	}

	@Override
	public void onConfirm(int code) {
		Disposable disposable = UserApi.getInstance().applyStopPlaza(applyClickListener.info.getPlazaInfo().getPlazaId())
				.subscribe(new ApplyStopSuccessCallback(this), new ApiCallback("/v2/plaza/apply-stop") {
					@Override
					public void onError(ForestException e) {
						super.onError(e);
						ToastHelper.showBottomToast(App.getInstance(),e.getMessage());
					}
				});
		// The request goes into the adapter's composite so the caller can cancel it with the rest.
		AppointmentAdapter.getDisposables(applyClickListener.adapter).add(disposable);
	}

	@Override
	public void cancel() {

	}
}
