package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.AppInfoRecord;

/**
 * The config file's current code ("code", 0 when none is stored) and per-package records
 * ("status_" + package name).
 */
public class ConfigStore {
    public static final String KEY_CODE = "code";
    public static final String KEY_STATUS_PREFIX = "status_";

    private final Context context;
    private SharedPreferences prefs;
    private int currentCode;

    public ConfigStore(Context context) {
        this.context = context;
        refresh();
    }

    /**
     * Only code 0 (no restriction) is allowed.
     */
    public static boolean isAllowed(int code) {
        return code == 0;
    }

    /**
     * Re-reads the current code.
     */
    public void reload() {
        currentCode = prefs.getInt(KEY_CODE, 0);
    }

    /**
     * Opens the file again (values another process wrote become visible), then reloads.
     */
    public void refresh() {
        prefs = context.getSharedPreferences(PrefsStore.FILE, Context.MODE_MULTI_PROCESS);
        reload();
    }

    public int getCurrentCode() {
        return currentCode;
    }

    /**
     * The record of the package, or null when none is stored.
     */
    public AppInfoRecord getAppInfo(String packageName) {
        String status = prefs.getString(KEY_STATUS_PREFIX + packageName, null);
        return status == null ? null : new AppInfoRecord(packageName, status);
    }
}
