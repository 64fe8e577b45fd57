/*
 * Glide transformation that tints an image with one colour. It draws the source onto a pooled
 * bitmap through a PorterDuff SRC_ATOP colour filter. With an opaque colour, each pixel's colour
 * is replaced and its alpha is kept. The colour also feeds the disk-cache key, equals and
 * hashCode, so different colours give different cache entries.
 */
package app.dravino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import java.security.MessageDigest;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Key;

public class ColorFilterTransformation extends BitmapTransformation {

    public int color;

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap.Config config;
        // Bitmap.getConfig can return null, and the pool needs a real config, so ARGB_8888 is used
        // as the fallback.
        if (toTransform.getConfig() != null) {
            config = toTransform.getConfig();
        } else {
            config = Bitmap.Config.ARGB_8888;
        }

        // The output takes the source size and ignores outWidth and outHeight, so nothing is
        // resized here.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0f, 0f, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
        // Appending the colour makes the key differ for each tint. The fixed prefix must change
        // whenever the drawing changes, or stale cached bitmaps will be reused.
        String id = "jp.wasabeef.glide.transformations.ColorFilterTransformation.1" + color;
        md.update(id.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColorFilterTransformation && ((ColorFilterTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        String id = "jp.wasabeef.glide.transformations.ColorFilterTransformation.1";
        // This stays consistent with equals, because equal colours always produce equal hashes.
        return id.hashCode() + color * 10;
    }

    @Override
    public String toString() {
        return "ColorFilterTransformation(color=" + color + ")";
    }

    public ColorFilterTransformation(int color) {
        this.color = color;
    }
}
