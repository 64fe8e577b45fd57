package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String flags of the config file ("BL", "DPL", "PSM", ...).
 */
public class PrefsStore {
    public static final String FILE = "app_config";

    private final Context context;
    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        this.context = context;
        reload();
    }

    /**
     * Opens the file again, so values another process wrote are seen.
     */
    public void reload() {
        prefs = context.getSharedPreferences(FILE, Context.MODE_MULTI_PROCESS);
    }

    /**
     * The stored value, or null.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
