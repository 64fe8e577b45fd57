/*
 * The radius is fixed in pixels at construction, and equals, hashCode and updateDiskCacheKey all
 * derive from ID and that radius, so Glide's memory and disk caches keep results for different
 * radii apart.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds all four corners with one radius. It does this after
 * TransformationUtils.centerCrop has produced the bitmap.
 */
public class RoundedCorners extends BitmapTransformation {

    public static final String ID = "o9.w0";
    /**
     * Corner radius in pixels, converted from dp once in the constructor.
     */
    public float radius = 0f;

    public RoundedCorners() {
        this(4);
    }

    public RoundedCorners(int radius) {
        // Multiplying by the system density converts dp to pixels: the default 4 at density 2.75
        // gives 11 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(BitmapPool pool,
                            Bitmap bitmap, int outWidth, int outHeight) {
        Bitmap transform = TransformationUtils.centerCrop(pool, bitmap, outWidth, outHeight);
        return roundBitmap(pool, transform);

    }

    @Override
    public boolean equals(Object o) {
        // Exact float comparison, so equal dp values on the same device compare equal.
        return o instanceof RoundedCorners && ((RoundedCorners) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
        // The float fills 4 bytes of the 8-byte buffer, so the last 4 bytes are zero.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).array());
    }

    /**
     * Returns null for a null input. Glide's pool.get hands back a bitmap cleared to transparent,
     * so pixels outside the rounded rectangle stay transparent; a new bitmap is made if the pool
     * returns null.
     */
    public final Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null)
            return null;

        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
