/*
 * LinearLayout that paints its own rounded background with a blurred shadow around it, beneath its
 * children. The fill color, shadow color, blur radius and corner radius are read once from
 * styleable attributes and kept in final fields. The paints are built in the constructor and
 * reused on every draw.
 */
package com.jalranor.yueke.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalranor.yueke.R;

import app.util.ScreenUtils2;

public class BlurMaskLinearLayout extends LinearLayout {
    public final Paint shadowPaint;
    public final Paint fillPaint;
    public final float blurRadius;
    public final float cornerRadius;

    public BlurMaskLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        //背景色
        int fillColor;
        int shadowColor;
        TypedArray typedArray = null;
        try {
            // Attribute indexes are 0 for the fill color, 1 for the blur radius, 2 for the corner
            // radius and 3 for the shadow color. The defaults are a solid red-orange fill, a
            // translucent grey shadow and 4dp for both radii.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlurMaskLinearLayout);
            fillColor = typedArray.getColor(0, 0xFFF1563E);
            shadowColor = typedArray.getColor(3, 0x99D0CED3);
            blurRadius = typedArray.getDimension(1, ScreenUtils2.dpToPx(4.0F));
            cornerRadius = typedArray.getDimension(2, ScreenUtils2.dpToPx(4.0F));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        //BlurMaskFilter 不支持硬件加速，因此使用软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A view group skips onDraw unless told otherwise, even without a background.
        setWillNotDraw(false);
        //绘制阴影开始
        shadowPaint = new Paint();
        shadowPaint.setColor(shadowColor);
        // An OUTER blur paints only outside the shape's edge, so the fill drawn over the same
        // rectangle stays sharp while the shadow spreads into the blurRadius margin.
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
        //绘制区域开始
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true); //抗锯齿
    }

    @Override public void onDraw(Canvas canvas) {

        // The shadow rectangle is inset by blurRadius on every side so the blur fits inside the
        // view. With a width of 200 and a blur radius of 12, it spans x = 12 to 188.
        canvas.drawRoundRect(
                blurRadius,//左
                blurRadius,//上
                getWidth()-blurRadius,//右
                getHeight()-blurRadius,//下
                cornerRadius, cornerRadius, shadowPaint);

        // The fill uses the same bounds and is drawn second, so it covers the shadow's interior;
        // children are drawn afterwards on top of both.
        canvas.drawRoundRect(
                0 + blurRadius,//左
                0 + blurRadius,//上
                getWidth() - blurRadius,//右
                getHeight() - blurRadius,//下
                cornerRadius, cornerRadius, fillPaint);
        super.onDraw(canvas);
    }
}
