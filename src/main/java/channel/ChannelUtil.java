/*
 * Resolves the channel once per process and caches it in a static field under the class lock. The
 * APK is scanned as a zip for the first entry that starts with the prefix, and the manifest
 * meta-data is read only when that gives nothing. A null from both becomes "", which is also
 * cached, so a missing channel is not looked up again.
 */
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The distribution channel the APK was built for: a "META-INF/channel_&lt;name&gt;" entry written into
 * the APK by the channel packer, else the manifest meta-data "UMENG_CHANNEL"; "" when neither is
 * there. Read once.
 */
public final class ChannelUtil {

    private static final String ENTRY_PREFIX = "META-INF/channel_";
    private static String channel;

    private ChannelUtil() {
    }

    public static synchronized String getChannel(Context context) {
        if (channel == null) {
            String found = readFromApk(context);
            if (TextUtils.isEmpty(found)) {
                found = readFromManifest(context);
            }
            channel = found == null ? "" : found;
        }
        return channel;
    }

    private static String readFromApk(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        // try-with-resources closes the zip even when the loop returns from inside.
        try (ZipFile apk = new ZipFile(info.sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The length check skips an entry named exactly the prefix; with several matching
                // entries the first in zip order wins, e.g. META-INF/channel_abc gives abc.
                if (name.startsWith(ENTRY_PREFIX) && name.length() > ENTRY_PREFIX.length()) {
                    return name.substring(ENTRY_PREFIX.length());
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // no readable APK (tests, unusual installs)
        }
        return null;
    }

    private static String readFromManifest(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object value = meta.get("UMENG_CHANNEL");
                // String.valueOf also handles a meta-data value that the manifest parsed as a
                // number, so 1001 becomes "1001".
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            // unknown package
        }
        return null;
    }
}
