// Stand-in for the YouTu face-live SDK (com.tencent.youtufacelive.YTPreviewMask): the coloured
// overlay over the camera preview during the colour-reflection check. The app's ColorChangeTimer
// sets its colour filter and reports ticks and state changes through its listeners.
package com.tencent.youtufacelive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class YTPreviewMask extends View {

    public interface TickListener {
        void onTick(int colorIndex, int startValue, int endValue);
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    private static final ColorFilter DEFAULT_FILTER = new ColorMatrixColorFilter(new ColorMatrix());

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TickListener tickListener;
    private StateListener stateListener;

    public YTPreviewMask(Context context) {
        this(context, null);
    }

    public YTPreviewMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setColorFilter(DEFAULT_FILTER);
    }

    public void setTickListener(TickListener listener) {
        tickListener = listener;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    static void setMaskColorFilter(YTPreviewMask mask, ColorFilter filter) {
        mask.paint.setColorFilter(filter);
    }

    static ColorFilter getDefaultColorFilter() {
        return DEFAULT_FILTER;
    }

    static TickListener getTickListener(YTPreviewMask mask) {
        return mask.tickListener;
    }

    static StateListener getStateListener(YTPreviewMask mask) {
        return mask.stateListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPaint(paint);
    }
}
