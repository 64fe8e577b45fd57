/*
 * Handles the popup's delete entry on the author's own item. It dismisses the shared popup and
 * sends deletePlaza for the item's plazaId. The response goes to DeleteSuccessCallback, and on
 * failure the exception message is shown as a bottom toast.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jalranor.yueke.App;
import com.jalranor.yueke.bean.AppointmentInfo;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;
import io.reactivex.disposables.Disposable;
import listener.AppStatus;
import net.ApiCallback;
import app.util.ToastHelper;

class DeleteClickListener extends AppStatus {
	final AppointmentAdapter adapter;
	final AppointmentInfo info;
	final BaseViewHolder helper;

	DeleteClickListener(AppointmentAdapter adapter, Activity context, AppointmentInfo info, BaseViewHolder helper) {
		super(context);
		this.adapter = adapter;
		this.info = info;
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		AppointmentAdapter.getOperationPopup(adapter).dismiss();
		Disposable disposable = UserApi.getInstance().deletePlaza(info.getPlazaInfo().getPlazaId())
				.subscribe(new DeleteSuccessCallback(this), new ApiCallback("/v2/plaza/del") {

					@Override
					public void onError(ForestException e) {
						super.onError(e);
						ToastHelper.showBottomToast(App.getInstance(),e.getMessage());
					}
				});
		// The request is added to the adapter's composite so the caller can cancel it with the
		// others.
		AppointmentAdapter.getDisposables(adapter).add(disposable);
	}
}
