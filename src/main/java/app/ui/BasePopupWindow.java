/*
 * Base popup that spans the screen width, wraps its content height, takes focus, may draw past the
 * screen edges and uses a transparent background.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

	public BasePopupWindow(Context context) {
		super(context);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setClippingEnabled(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
