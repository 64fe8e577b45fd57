// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a sign-in / share target. No third-party
// app or server can be had, so authorize() and share() answer onCancel, unless a test has told
// ShareSDK that the next one completes (ShareSDK.setNextAuthorize / setNextShareComplete).
// Answers arrive on the main thread, after the call returns.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** App or web-page sign-in: neither exists here, so the choice changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        final String[] credentials = ShareSDK.takeNextAuthorize();
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (credentials == null) {
                listener.onCancel(this, ACTION_AUTHORIZING);
                return;
            }
            db.save(credentials[0], credentials[1]);
            HashMap<String, Object> res = new HashMap<>();
            res.put("token", credentials[0]);
            res.put("userId", credentials[1]);
            listener.onComplete(this, ACTION_AUTHORIZING, res);
        });
    }

    public void share(ShareParams params) {
        final boolean complete = ShareSDK.takeNextShareComplete();
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (complete) {
                listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
            } else {
                listener.onCancel(this, ACTION_SHARE);
            }
        });
    }

    /** What to share: title, text, link and image, kept by key. */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
