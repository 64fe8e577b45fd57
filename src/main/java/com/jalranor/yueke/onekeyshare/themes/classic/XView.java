/*
 * Draws a white X over a grey rectangle in the view's top-right quarter, scaled by ratio.
 */
package com.jalranor.yueke.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** X形的控件 */
public class XView extends View {
	public float ratio;

	public XView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int w = getWidth() / 2;
		int h = getHeight() / 2;

		// 背景
		Paint dark = new Paint();
		dark.setAntiAlias(true);
		dark.setColor(0xffa0a0a0);
		canvas.drawRect(w, 0, getWidth(), h, dark);

		// 绘制X
		Paint orange = new Paint();
		orange.setAntiAlias(true);
		orange.setStrokeWidth(ratio * 3);
		orange.setColor(0xffffffff);
		// With ratio 2 the stroke is 6 px and the lines start 16 px inside the quarter; the line
		// ends use half the width as a height, so the X fits a square view.
		float offset = ratio * 8;
		canvas.drawLine(w + offset, offset, getWidth() - offset, w - offset, orange);
		canvas.drawLine(w + offset, w - offset, getWidth() - offset, offset, orange);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
