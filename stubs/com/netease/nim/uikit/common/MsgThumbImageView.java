// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.common.MsgThumbImageView: a message thumbnail cut to the
// shape of a bubble drawable.
package com.netease.nim.uikit.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MsgThumbImageView extends ImageView {

    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the picture resId inside the opaque area of the drawable maskId. */
    public void loadAsResource(int resId, int maskId) {
        Bitmap src = BitmapFactory.decodeResource(getResources(), resId);
        Drawable mask = maskId != 0 ? getContext().getDrawable(maskId) : null;
        if (src == null || mask == null || src.getWidth() <= 0 || src.getHeight() <= 0) {
            setImageResource(resId);
            return;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        mask.setBounds(0, 0, src.getWidth(), src.getHeight());
        mask.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        setImageBitmap(out);
    }
}
