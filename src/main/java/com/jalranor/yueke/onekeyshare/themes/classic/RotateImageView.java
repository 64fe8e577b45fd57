/*
 * Draws its image rotated about the view's centre by the angle stored in setRotation, which
 * redraws on each call instead of using the platform's view rotation.
 */
package com.jalranor.yueke.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/** 可以进行旋转的图片View */
public class RotateImageView extends ImageView {
	public float degrees;

	public RotateImageView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.rotate(degrees, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
	}

	@Override
	public void setRotation(float degrees) {
		this.degrees = degrees;
		invalidate();
	}
}
