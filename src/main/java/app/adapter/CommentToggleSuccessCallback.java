/*
 * Handles the comment-setting response. On ret 0 it toasts, flips commentStatus locally, relabels
 * the popup toggle and redraws the row's comment button through refreshCommentButton. Any other
 * ret toasts the server message.
 */
package app.adapter;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ResultObject;

import io.reactivex.functions.Consumer;
import app.util.ToastHelper;

class CommentToggleSuccessCallback implements Consumer<ResultObject> {
	private final CommentToggleListener toggleListener;

	CommentToggleSuccessCallback(CommentToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	@Override
	public void accept(ResultObject resultObject) throws Exception {
		if (resultObject.getRet() == 0) {
			// The message is chosen before the flip below, so a status of 0 before the request
			// announces has_open_comments.
			ToastHelper.showBottomToast(App.getInstance(),
					toggleListener.info.getPlazaInfo().getCommentStatus() == 0 ? AppointmentAdapter.getActivity(toggleListener.adapter).getResources().getString(R.string.has_open_comments)
							: AppointmentAdapter.getActivity(toggleListener.adapter).getResources().getString(R.string.has_close_comments));
			toggleListener.info.getPlazaInfo().setCommentStatus(toggleListener.info.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0);
			if (toggleListener.info.getPlazaInfo().getCommentStatus() == 0) {
				AppointmentAdapter.getPopupTextView(toggleListener.adapter).setText(R.string.allow_commenting);
			} else {
				AppointmentAdapter.getPopupTextView(toggleListener.adapter).setText(R.string.no_commenting);
			}
			AppointmentAdapter.refreshCommentButton(toggleListener.adapter,toggleListener.helper, toggleListener.info.getPlazaInfo());
		} else {
			ToastHelper.showBottomToast(App.getInstance(),resultObject.getMsg());
		}
		// Runs for both outcomes, undoing the disable set in CommentToggleListener.
		AppointmentAdapter.getPopupTextView(toggleListener.adapter).setEnabled(true);
	}


}
