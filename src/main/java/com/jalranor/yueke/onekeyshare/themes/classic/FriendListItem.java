/*
 * Builds, in code, a horizontal friend-list row holding a check mark, an asynchronously loaded
 * avatar and a single-line label. The constructor scales sizes by the given density and decodes
 * both check bitmaps once. bindData reuses the row for a friend, taking the check image from the
 * friend's own flag and the avatar source from the checked argument.
 */
package com.jalranor.yueke.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.gui.BitmapProcessor;
import com.mob.tools.utils.ResHelper;

import model.FriendList;

/** 显示好友列表中的item */
public class FriendListItem extends LinearLayout {

	public Bitmap checkedBitmap;
	public Bitmap uncheckedBitmap;
	public ImageView checkView;
	public AsyncImageView iconView;
	public TextView labelView;

	public FriendListItem(Context context, float density) {
		super(context);

		// Sizes are dp times density; e.g. at density 2 the side padding is 40 px and the minimum
		// height 192 px.
		int p = (int) (20 * density);
		setPadding(p, 0, p, 0);
		setMinimumHeight((int) (96 * density));
		setBackgroundColor(0xffffffff);

		// 选中标记
		checkView = new ImageView(context);
		LayoutParams checkViewLP = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkViewLP.gravity = Gravity.CENTER_VERTICAL;
		addView(checkView, checkViewLP);

		// 好友头像
		iconView = new AsyncImageView(context);
		p = (int) (64 * density);
		LayoutParams iconViewLP = new LayoutParams(p, p);
		iconViewLP.gravity = Gravity.CENTER_VERTICAL;
		p = (int) (24 * density);
		iconViewLP.setMargins(p, 0, p, 0);
		addView(iconView, iconViewLP);

		// 显示文本
		labelView = new TextView(context);
		labelView.setTextColor(0xff000000);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		labelView.setSingleLine();
		LayoutParams textLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLP.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 gives the label the width left after the check mark and the avatar with its
		// margins.
		textLP.weight = 1;
		addView(labelView, textLP);

		// 加载图片
		int resid = ResHelper.getBitmapRes(context, "ssdk_oks_classic_check_checked");
		// A non-positive id is treated as not found, leaving the bitmap null.
		if (resid > 0) {
			checkedBitmap = BitmapFactory.decodeResource(context.getResources(), resid);
		}
		resid = ResHelper.getBitmapRes(getContext(), "ssdk_oks_classic_check_default");
		if (resid > 0) {
			uncheckedBitmap = BitmapFactory.decodeResource(context.getResources(), resid);
		}
	}

	public void bindData(final FriendList.Friend f, boolean checked) {
		labelView.setText(f.label);
		checkView.setImageBitmap(f.checked ? checkedBitmap : uncheckedBitmap);
		if (iconView != null) {
			// When checked is true, only the bitmap cache is used, and a miss calls execute with a
			// null URL; otherwise the friend's icon URL is loaded.
			if (checked) {
				Bitmap bm = BitmapProcessor.getBitmapFromCache(f.iconUrl);
				if (bm != null && !bm.isRecycled()) {
					iconView.setImageBitmap(bm);
				} else {
					iconView.execute(null, 0);
				}
			} else {
				iconView.execute(f.iconUrl, 0);
			}
		}
	}

}
