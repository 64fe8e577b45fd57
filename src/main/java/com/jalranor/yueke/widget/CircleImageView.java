/*
 * Image view that paints its bitmap through a BitmapShader, clipped to a circle with a stroked
 * border ring, or to a rounded rectangle when shapeType is nonzero. Each way of setting an image
 * turns it into a bitmap and calls setupShader. onSizeChanged and setBorderWidth call it too.
 * setupShader rebuilds the paints, radii and shader matrix from the current view size. Calls that
 * arrive before the constructor has read the attributes only set pendingSetup; the constructor
 * then sets ready and replays them. The scale type is fixed at center crop.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalranor.yueke.R;

public class CircleImageView extends AppCompatImageView {

    public static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Area inside the border, inset by borderWidth on every side; the bitmap is scaled to cover
     * it.
     */
    public final RectF drawableRect = new RectF();

    public final RectF viewRect = new RectF();

    public final Matrix shaderMatrix = new Matrix();

    public final Paint imagePaint = new Paint();

    public final Paint borderPaint = new Paint();

    public int borderColor = Color.WHITE;

    public int borderWidth = 0;

    public Bitmap bitmap;

    public BitmapShader shader;

    public int bitmapWidth;

    public int bitmapHeight;

    /**
     * Radius of the border stroke's centre line, half a border width inside the view edge, so the
     * whole stroke stays within the view.
     */
    public float borderRadius;

    public float circleRadius;

    public boolean ready;

    /**
     * Set when setupShader ran before ready; the constructor then runs the setup once more and
     * clears the flag.
     */
    public boolean pendingSetup;

    /**
     * Extra values a caller can attach to the view; getData creates an empty Bundle on first use.
     */
    public Bundle data;


    public int shapeType; //0：圆形 1：圆角矩形
    public int roundRadius; //圆角矩形圆角半径

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Goes straight to the superclass, because this class's own setScaleType only validates
        // and never forwards the value.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);


        shapeType = a.getInt(3, 0);

        roundRadius = a.getDimensionPixelSize(2, 0);
        borderWidth = a.getDimensionPixelSize(1, 0);
        borderColor = a.getColor(0, Color.WHITE);
        a.recycle();
        // Geometry and paints read the attribute values, so setup is allowed only from here on.
        ready = true;

        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }



    /**
     * A BitmapDrawable gives back its own bitmap. A ColorDrawable is painted into a 1x1 bitmap,
     * which the shader matrix then scales up to fill the shape. Other drawables are painted at
     * their intrinsic size. Running out of memory returns null, and setupShader then leaves the
     * previous shader in place.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Center-crop scaling: the bitmap is scaled to cover drawableRect and then centred. Example: a
     * 200x100 bitmap in a 100x100 rect gives 200*100 > 100*100, so scale = 100/100 = 1 and dx =
     * (100 - 200) / 2 = -50, which shows the middle half of the bitmap.
     */
    public final void updateShaderMatrix() {
        float scale;
        float dx;
        float dy;

        // Resets to identity so that the scale and translation below are not stacked onto the
        // previous ones.
        shaderMatrix.set(null);

        if (bitmapWidth * drawableRect.height() > drawableRect.width() * bitmapHeight) {
            scale = drawableRect.height() / (float) bitmapHeight;
            dx = (drawableRect.width() - bitmapWidth * scale) * 0.5f;
            dy = 0;
        } else {
            scale = drawableRect.width() / (float) bitmapWidth;
            dx = 0;
            dy = (drawableRect.height() - bitmapHeight * scale) * 0.5f;
        }


        shaderMatrix.setScale(scale, scale);
        // The offset is snapped to whole pixels and shifted by borderWidth, so the image starts at
        // the inner edge of the border.
        shaderMatrix.postTranslate(
                (int) (dx + 0.5f) + borderWidth,
                (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public Bundle getData() {
        if (data == null) {
            data = new Bundle();
        }
        return data;
    }

    @Override
    public ScaleType getScaleType() {
        // Always reports center crop, whatever a caller tried to set.
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no drawable, nothing is painted, not even the border.
        if (getDrawable() == null) {
            return;
        }
        // The circle mode draws the image and then the border ring. The other mode fills the whole
        // view as a rounded rectangle with the same shader and draws no border.
        if (shapeType == 0) {
            //绘制圆
            canvas.drawCircle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, circleRadius, imagePaint);
            canvas.drawCircle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, borderRadius, borderPaint);

        } else {
            //绘制圆角矩形
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), roundRadius, roundRadius, imagePaint);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii, rects and the shader matrix all depend on the view size, so they are rebuilt on
        // every size change.
        setupShader();
    }

    public void setBorderColor(int color) {
        // A colour change needs only the border paint and a redraw, not a shader rebuild.
        if (color == borderColor) {
            return;
        }

        borderColor = color;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        // Border width changes the insets and radii, so the full setup runs again.
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        setupShader();
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The superclass has already resolved the resource, so getDrawable returns the new image
        // here.
        bitmap = drawableToBitmap(getDrawable());
        setupShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type throws. CENTER_CROP is accepted and ignored, because it is already
        // in force.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    public final void setupShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // A null bitmap, for example from a failed conversion, keeps the old shader and geometry.
        if (bitmap == null) {
            return;
        }


        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());
        // Example: a 100x100 view with border 4 gives borderRadius 48, drawableRect 4..96 and
        // circleRadius 46. The 4 px stroke centred at 48 spans 46 to 50, from the image edge to
        // the view edge.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);

        drawableRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        circleRadius = Math.min(drawableRect.height() / 2.0f, drawableRect.width() / 2.0f);

        updateShaderMatrix();
        // Requests a new layout and a redraw after the shader and geometry are rebuilt.
        requestLayout();
        invalidate();
    }

}
