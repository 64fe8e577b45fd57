/*
 * Handles the popup's first entry, whose action depends on who owns the item, and dismisses the
 * shared popup first in both cases. On the author's own item it flips the comment setting on the
 * server. For anyone else it opens ReportActivity with the author's uid and the plazaId.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jalranor.yueke.activity.ReportActivity;
import com.jalranor.yueke.bean.AppointmentInfo;

import app.api.user.UserApi;
import io.reactivex.disposables.Disposable;
import listener.AppStatus;

class CommentToggleListener extends AppStatus {
	final AppointmentAdapter adapter;
	final AppointmentInfo info;
	final BaseViewHolder helper;

	CommentToggleListener(AppointmentAdapter adapter, Activity context, AppointmentInfo info, BaseViewHolder helper) {
		super(context);
		this.adapter = adapter;
		this.info = info;
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		AppointmentAdapter.getOperationPopup(adapter).dismiss();
		if (info.getUserInfo().getUid() == AppointmentAdapter.getCurrentUser(adapter).getUid()) {
			// The toggle stays disabled until CommentToggleSuccessCallback or
			// CommentToggleErrorCallback re-enables it.
			AppointmentAdapter.getPopupTextView(adapter).setEnabled(false);
			// Sends the opposite of the current status: 0 becomes 1, and any other value becomes
			// 0.
			Disposable disposable = UserApi.getInstance().setCommentType(info.getPlazaInfo().getPlazaId(), info.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0)
					.subscribe(new CommentToggleSuccessCallback(this)
							, new CommentToggleErrorCallback(this, "/v2/plaza/comment-set"));
			AppointmentAdapter.getDisposables(adapter).add(disposable);
		} else {
			Intent i = new Intent(AppointmentAdapter.getActivity(adapter), ReportActivity.class);
			i.putExtra("uid", (int) info.getUserInfo().getUid());//被举报人
			i.putExtra("plazaId", info.getPlazaInfo().getPlazaId());
			AppointmentAdapter.getActivity(adapter).startActivity(i);
		}

	}
}
