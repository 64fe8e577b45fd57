/*
 * ImageView that rounds each of its four corners with a separate radius by drawing into an
 * offscreen bitmap and erasing the corner areas. draw() renders the normal view into an ARGB_8888
 * bitmap, cuts each corner away with clearPaint, then copies the bitmap onto the real canvas.
 * Radii start at 0, which leaves the corners square. Each setter triggers a redraw and returns
 * this for chaining.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角ImageView
 */

public class RoundAngleImageView extends AppCompatImageView {

    /**
     * DST_OUT paint: whatever it draws removes pixels from the destination, so only its shape and
     * alpha matter, and full alpha erases completely.
     */
    public Paint clearPaint;
    public Paint bitmapPaint;
    /**
     * Radii are in pixels; with 0 the corner path encloses no area, so nothing is erased.
     */
    public int topLeftRadius;
    public int bottomLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;

    public RoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RoundAngleImageView setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        invalidate();
        return this;
    }

    public RoundAngleImageView setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        invalidate();
        return this;
    }

    public RoundAngleImageView setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        invalidate();
        return this;
    }

    public RoundAngleImageView setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        invalidate();
        return this;
    }

    /**
     * Path from (0, r) up to (0, 0), across to (r, 0), then an arc starting at the top (-90°) and
     * sweeping -90° to the left side, then closed. For example, r = 10 erases the part of the
     * 10x10 corner square that lies outside the circle of radius 10 centred at (10, 10).
     */
    public final void drawTopLeftCorner(Canvas canvas) {

        Path path = new Path();
        path.moveTo(0, topLeftRadius);
        path.lineTo(0, 0);
        path.lineTo(topLeftRadius, 0);
        RectF rectF = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
        path.arcTo(rectF, ((float) -90), ((float) -90));
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    public final void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - bottomLeftRadius);
        path.lineTo(0, getHeight());
        path.lineTo(bottomLeftRadius, getHeight());
        RectF rectF = new RectF(
                0, getHeight() - bottomLeftRadius * 2,
                bottomLeftRadius * 2, getHeight()
        );
        // The arc starts at the oval's bottom point (90°), where the line ended, and sweeps 90° to
        // its left point, where the path began.
        path.arcTo(rectF, ((float) 90), ((float) 90));
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    public final void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - bottomRightRadius, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - bottomRightRadius);
        RectF rectF = new RectF(
                getWidth() - bottomRightRadius * 2,
                getHeight() - bottomRightRadius * 2,
                getWidth(), getHeight()
        );
        // The arc starts at the oval's right point (0°) and sweeps clockwise to its bottom point,
        // tracing the wedge in the opposite direction to the other corners.
        path.arcTo(rectF, ((float) 0), ((float) 90));
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    public final void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), topRightRadius);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - topRightRadius, 0);
        RectF rectF = new RectF(
                getWidth() - topRightRadius * 2,
                0,
                getWidth(),
                topRightRadius * 2
        );
        path.arcTo(rectF, ((float) -90), ((float) 90));
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        // A zero-sized view cannot back a bitmap, since createBitmap rejects zero dimensions, so
        // it draws normally.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);
        // Drawing through super into the bitmap captures the whole view output, background
        // included, before the corners are erased.
        super.draw(canvas1);

        drawTopLeftCorner(canvas1);
        drawBottomLeftCorner(canvas1);
        drawTopRightCorner(canvas1);
        drawBottomRightCorner(canvas1);

        // bitmapPaint has no transfer mode, so the rounded bitmap is composited normally. The
        // bitmap is created on every frame and recycled straight after use.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }

    public final void init() {
        clearPaint = new Paint();
        clearPaint.setColor(0xFFFFFFFF);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }
}
