/*
 * Crops each image Glide loads around its centre to the aspect ratio of the requested size,
 * keeping the source's own resolution, then paints it into a rounded rectangle and squares off the
 * corners the four flags select. The result has the crop's size rather than outWidth by outHeight,
 * so the radius is scaled by the crop-to-target height ratio. equals, hashCode and
 * updateDiskCacheKey all include the radius and all four flags, so Glide caches each combination
 * separately.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersCrop extends BitmapTransformation {

    public static final String ID = "o9.v0";
    /**
     * Radius in pixels as meant for a view outHeight pixels tall, converted from dp in the
     * constructor.
     */
    public float radius = 0f;
    public boolean squareTopLeft;
    public boolean squareTopRight;
    public boolean squareBottomLeft;
    public boolean squareBottomRight;

    public RoundedCornersCrop(float radius, boolean squareTopLeft,
                              boolean squareTopRight, boolean squareBottomLeft,
                              boolean squareBottomRight) {
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }

    @Override
    public Bitmap transform(BitmapPool pool,
                            Bitmap bitmap, int outWidth, int outHeight) {
        int width;
        int height;
        // Landscape target: keep the full source width and cut the height to match, unless that
        // height exceeds the source, then keep the full height instead. Example: a 1000x800 source
        // into 200x100 gives 1000x500, while a 1000x400 source gives 800x400.
        if (outWidth > outHeight) {
            float scale = (float)outHeight / (float)outWidth;
            width = bitmap.getWidth();
            height = (int)((float) bitmap.getWidth() * scale);
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = (int)((float) bitmap.getHeight() * ((float)outWidth / (float)outHeight));
            }
        } else if (outWidth < outHeight) {
            // Portrait target mirrors the landscape case: a 1000x800 source into 100x200 gives
            // 400x800.
            float scale = (float)outWidth / (float)outHeight;
            width = (int)((float) bitmap.getHeight() * scale);
            height = bitmap.getHeight();
            if (width > bitmap.getWidth()) {
                width = bitmap.getWidth();
                height = (int)((float) bitmap.getWidth() * ((float)outHeight / (float)outWidth));
            }
        } else {
            // Square target takes the largest centred square, e.g. 800x800 from a 1000x800 source.
            width = Math.min(bitmap.getWidth(), bitmap.getHeight());
            height = width;
        }

        // scale the radius to the size of the cropped area
        float radius = this.radius * ((float)height / (float)outHeight);

        // Worked radius example: a 10 px radius with a 500 px tall crop for outHeight 100 becomes
        // 50 px. The pooled bitmap is sized to the crop.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Half the trimmed margin on each axis; shifting the shader by it centres the crop, e.g.
        // dy = (800 - 500) / 2 = 150 for the 1000x500 crop.
        int dx = (bitmap.getWidth() - width) / 2;
        int dy = (bitmap.getHeight() - height) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Covers the whole crop, since the canvas has the crop's size.
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // a cleared flag paints over that corner so it stays square
        if (!squareTopLeft) {
            // Each corner patch is radius by radius and uses the same shader, so it fills the
            // rounded-off corner with the matching source pixels.
            canvas.drawRect(0, 0, radius, radius, paint);
        }

        if (!squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }

        if (!squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }

        if (!squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Glide builds memory cache keys from equals and hashCode and disk keys from
        // updateDiskCacheKey. All three use the ID, the radius and the corner flags.
        if (!(o instanceof RoundedCornersCrop)) {
            return false;
        }
        RoundedCornersCrop other = (RoundedCornersCrop) o;
        return other.radius == radius
                && other.squareTopLeft == squareTopLeft
                && other.squareTopRight == squareTopRight
                && other.squareBottomLeft == squareBottomLeft
                && other.squareBottomRight == squareBottomRight;
    }

    @Override
    public int hashCode() {
        // Nested Util.hashCode calls fold in the radius and then each flag in turn, matching the
        // fields equals compares.
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius,
                Util.hashCode(squareTopLeft, Util.hashCode(squareTopRight,
                        Util.hashCode(squareBottomLeft, Util.hashCode(squareBottomRight))))));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
        // The radius goes in as its four raw float bytes inside an 8-byte buffer, followed by one
        // byte per corner flag, so equal settings give equal disk keys.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius)
                .put((byte) (squareTopLeft ? 1 : 0))
                .put((byte) (squareTopRight ? 1 : 0))
                .put((byte) (squareBottomLeft ? 1 : 0))
                .put((byte) (squareBottomRight ? 1 : 0))
                .array());
    }
}
