/*
 * Fixed-size dialog that shows the invite rule layout with a close button; touching outside does
 * not cancel it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;

public class InviteRuleDialog extends Dialog {

	public View contentView;

	public InviteRuleDialog(Context context) {
		super(context, R.style.CommonDialogTheme);

		Resources resources = getContext().getResources();

		// Width is the screen width less a 30 sp margin on each side, in pixels. Height comes from
		// a dimension resource.
		setSize(ScreenUtils2.getScreenWidth() - ScreenUtils2.spToPx(30.0F) * 2,
				(int) (resources.getDimension(R.dimen.dialog_invite_friends_height)));
	}

	/**
	 * The view is inflated once and then reused, so calling setSize again only rebinds the close
	 * button and resizes the window.
	 */
	@SuppressWarnings("ConstantConditions")
	public final void setSize(int width, int height) {
		if (contentView == null)
			contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invite_friends_rule, null);

		contentView.findViewById(R.id.btn_close).setOnClickListener(view -> dismiss());

		setCanceledOnTouchOutside(false);
		setContentView(contentView);
		Window window = getWindow();
		if (window == null)
			return;

		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		window.setAttributes(params);
	}
}
