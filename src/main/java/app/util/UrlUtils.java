package app.util;

import android.text.TextUtils;

import app.api.user.ApiConfig;

/**
 * Turns the relative image paths the server sends (object keys) into full URLs.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Full URLs and local paths come back unchanged; a relative path is put after the image host
     * the server announced ("ossImageUrl"), or after the server's own object store.
     */
    public static String toAbsoluteUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://") || path.startsWith("/")) {
            return path;
        }
        String host = Prefs.getString("ossImageUrl");
        if (TextUtils.isEmpty(host)) {
            host = ApiConfig.baseUrl + "/oss/";
        }
        return host.endsWith("/") ? host + path : host + "/" + path;
    }
}
