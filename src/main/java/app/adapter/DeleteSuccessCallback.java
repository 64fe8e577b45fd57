/*
 * Removes the deleted row from the adapter and shows a toast chosen by whether the plaza type is
 * 1. Both happen only when an item listener is set.
 */
package app.adapter;

import com.jalranor.yueke.App;
import com.jalranor.yueke.bean.ResultObject;

import io.reactivex.functions.Consumer;
import app.util.ToastHelper;

class DeleteSuccessCallback implements Consumer<ResultObject> {
	private final DeleteClickListener deleteListener;

	DeleteSuccessCallback(DeleteClickListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public void accept(ResultObject resultObject) throws Exception {
		if (AppointmentAdapter.getItemListener(deleteListener.adapter) != null) {
			// Uses the holder's live position, so the row is removed from wherever it currently
			// sits.
			deleteListener.adapter.remove(deleteListener.helper.getAdapterPosition());
			ToastHelper.showBottomToast(App.getInstance(),deleteListener.info.getPlazaInfo().getType() == 1 ? "删除广播成功" : "删除动态成功");
		}
	}
}
