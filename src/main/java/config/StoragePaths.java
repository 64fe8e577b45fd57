package config;

import android.content.Context;
import android.os.Environment;

import com.jalranor.yueke.App;

import java.io.File;

/**
 * Folders of the app's files, resolved once from the running application.
 */
public final class StoragePaths {

    /** The image cache on external storage (the one FileUtils.clearImageCache empties). */
    public static final String cacheDir;
    /** Saved covers, frames and downloaded images; ends with a separator. */
    public static final String imageDir;

    static {
        Context context = App.getInstance();
        File cacheRoot = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = cacheRoot + File.separator + "image_manager_disk_cache";
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            pictures = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        imageDir = pictures.getAbsolutePath() + File.separator;
    }

    private StoragePaths() {
    }
}
