// Stand-in for Mob tools (com.mob.tools.gui.AsyncImageView): an ImageView that loads its picture
// from a URL off the main thread, caching it in BitmapProcessor.
package com.mob.tools.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncImageView extends ImageView {

    private String url;

    public AsyncImageView(Context context) {
        super(context);
    }

    /**
     * Shows the image at url; defaultRes (when > 0) is shown meanwhile, and stays when url is
     * empty or the load fails.
     */
    public void execute(final String url, int defaultRes) {
        this.url = url;
        if (defaultRes > 0) {
            setImageResource(defaultRes);
        } else {
            setImageDrawable(null);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = BitmapProcessor.getBitmapFromCache(url);
        if (cached != null && !cached.isRecycled()) {
            setImageBitmap(cached);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = download(url);
            if (bitmap == null) {
                return;
            }
            BitmapProcessor.putBitmap(url, bitmap);
            post(() -> {
                // a later execute() call may have asked for another image meanwhile
                if (url.equals(AsyncImageView.this.url)) {
                    setImageBitmap(bitmap);
                }
            });
        }, "AsyncImageView").start();
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
