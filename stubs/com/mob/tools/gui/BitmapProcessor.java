// Stand-in for Mob tools (com.mob.tools.gui.BitmapProcessor): the in-memory cache of images loaded
// by AsyncImageView, keyed by URL.
package com.mob.tools.gui;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapProcessor {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private BitmapProcessor() {
    }

    public static Bitmap getBitmapFromCache(String url) {
        return url == null ? null : CACHE.get(url);
    }

    static void putBitmap(String url, Bitmap bitmap) {
        CACHE.put(url, bitmap);
    }
}
