/*
 * Draws a centred row of page-indicator dots with the dot at currentIndex highlighted, and hides
 * itself when there are one or no screens.
 */
package com.jalranor.yueke.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class IndicatorView extends View {
	public int currentIndex;
	public int screenCount;

	public IndicatorView(Context context) {
		super(context);
	}

	public void setCurrentIndex(int index, int X) {
		if (index != currentIndex) {
			currentIndex = index;
			postInvalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (screenCount <= 1) {
			setVisibility(View.GONE);
			return;
		}

		// All sizes scale with height; e.g. height 52, width 200 and three screens give radius 6,
		// gap 14, dots 64 px wide in total, a left offset of 68 and centres at 74, 100 and 126.
		float density = (float) getHeight() / 52;
		float radius = 6 * density;
		float gap = (float) 14 * density;

		float r = 2 * radius;
		float pointsWidth = screenCount * r + (screenCount - 1) * gap;
		float lp = (getWidth() - pointsWidth) / 2;
		float top = (float) getHeight() / 2;
		// 绘制整个View的背景
		canvas.drawColor(0xffffffff);
		Paint p = new Paint();
		p.setAntiAlias(true);
		for (int i = 0; i < screenCount; i++) {
			if (i == currentIndex) {
				p.setColor(0xff5d71a0);
			} else {
				p.setColor(0xffafb1b7);
			}
			canvas.drawCircle(i * (r + gap) + lp + radius, top, radius, p);
		}
	}

	public void setScreenCount(int screenCount) {
		this.screenCount = screenCount;
	}
}
