package app.util;

import com.jalranor.yueke.R;
import v3.RequestOptions;

public class AvatarOptions {
    public static RequestOptions getDefaultAvatarOptions() {
        // Avatar load options built from the default_avatar mipmap resource.
        RequestOptions options = RequestOptions.d(R.mipmap.default_avatar);
        return options;
    }

}
