/*
 * Handles errors from the comment-setting request. After the base ApiCallback handling, it toasts
 * the error and re-enables the popup toggle that CommentToggleListener disabled before sending.
 */
package app.adapter;

import com.jalranor.yueke.App;
import com.jalranor.yueke.exception.ForestException;

import net.ApiCallback;
import app.util.ToastHelper;

class CommentToggleErrorCallback extends ApiCallback {
	private final CommentToggleListener toggleListener;

	CommentToggleErrorCallback(CommentToggleListener toggleListener, String recordPath) {
		super(recordPath);
		this.toggleListener = toggleListener;
	}

	@Override
	public void onError(ForestException e) {
		super.onError(e);
		ToastHelper.showBottomToast(App.getInstance(),e.getMessage());
		AppointmentAdapter.getPopupTextView(toggleListener.adapter).setEnabled(true);
	}
}
