/*
 * Provides Glide options whose only setting is the error image, so a failed avatar load shows the
 * default avatar.
 */
package app.util;

import com.jalranor.yueke.R;
import com.bumptech.glide.request.RequestOptions;

public class AvatarOptions {
    public static RequestOptions getDefaultAvatarOptions() {
        RequestOptions options = RequestOptions.errorOf(R.mipmap.default_avatar);
        return options;
    }

}
