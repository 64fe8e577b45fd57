package task.chain;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import fetch.FetchRequest;

/**
 * Runtime-permission options of one screen: a request for some permissions, or the app's page in
 * the system settings. From Android 6 on permissions are asked for at run time; before, they are
 * granted at install and only read.
 */
public class Syncable {

    /** Makes the request fitting the Android version. */
    public interface TaskFactory {
        TaskBuilder create(FetchRequest request);
    }

    private static final TaskFactory FACTORY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? new ChainedListTaskFactory() : new ListFetchTaskFactory();

    private final FetchRequest request;

    public Syncable(FetchRequest request) {
        this.request = request;
    }

    public TaskBuilder withPaths(String... permissions) {
        return FACTORY.create(request).withPaths(permissions);
    }

    public SettingPage settings() {
        return new SettingPage(request);
    }

    /**
     * The app's details page in the system settings, where permissions can be switched on.
     */
    public static class SettingPage {
        private final FetchRequest request;

        SettingPage(FetchRequest request) {
            this.request = request;
        }

        public void startForResult(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", request.getContext().getPackageName(), null));
            request.startActivityForResult(intent, requestCode);
        }
    }
}
