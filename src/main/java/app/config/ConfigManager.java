/*
 * Gives the app one shared source of feature switches, combining a ConfigStore of codes and
 * per-package records with a PrefsStore of string values. Callers get the single instance through
 * getInstance, which binds it to the application context. Most queries first reload or rebuild
 * their backing store through ensureConfig or getPrefs, so answers follow the latest stored values
 * rather than what was read at construction. As a BlacklistChecker it tests ids against the
 * comma-separated list held under the BL key.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.model.AppInfoRecord;

import app.common.ContextUtil;

public class ConfigManager implements BlacklistChecker {
    public static volatile ConfigManager instance;
    public Context context;
    public ConfigStore configStore;
    public PrefsStore prefs;

    public static synchronized ConfigManager getInstance(Context context) {
        ConfigManager configManager;
        synchronized (ConfigManager.class) {
            if (instance == null) {
                instance = new ConfigManager(context);
            }
            configManager = instance;
        }
        return configManager;
    }

    public ConfigManager(Context context) {
        // The application context is kept so that the long-lived singleton holds no activity.
        this.context = ContextUtil.checkNotNull(context).getApplicationContext();
        this.configStore = new ConfigStore(this.context);
        this.prefs = new PrefsStore(this.context);
    }

    public boolean isCurrentAllowed() {
        this.configStore.reload();
        return ConfigStore.isAllowed(this.configStore.getCurrentCode());
    }

    /**
     * Unlike isCurrentAllowed, this skips the reload and only judges the code it is given.
     */
    public boolean isAllowedCode(int code) {
        return ConfigStore.isAllowed(code);
    }

    public final PrefsStore getPrefs() {
        if (this.prefs == null) {
            this.prefs = new PrefsStore(this.context);
        } else {
            this.prefs.reload();
        }
        return this.prefs;
    }

    public void refresh() {
        this.configStore.refresh();
    }

    @Override
    public boolean isBlacklisted(long id) {
        // Example: with BL set to "12,,abc,34" and id 34, the empty item is skipped, "abc" is
        // logged and ignored, and "34" matches, giving true.
        String value = getPrefs().getString("BL");
        if (!TextUtils.isEmpty(value)) {
            for (String item : value.split(",")) {
                try {
                    if (!TextUtils.isEmpty(item) && Long.parseLong(item) == id) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public int getDplFlag() {
        PrefsStore store = getPrefs();
        int flag = 0;
        try {
            String value = store.getString("DPL");
            if (!TextUtils.isEmpty(value)) {
                try {
                    flag = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A missing or non-numeric DPL value yields 0.
        return flag;
    }

    public boolean isPsmEnabled() {
        String value = getPrefs().getString("PSM");
        int flag = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                flag = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // bit 2 of the PSM value
        if ((flag & 4) != 0) {
            return true;
        }
        return false;
    }

    public boolean isPackageEnabled() {
        ensureConfig();
        AppInfoRecord info = this.configStore.getAppInfo(this.context.getPackageName());
        // With no record for this package it counts as enabled; with a record, only status "1"
        // enables it.
        if (info != null) {
            return "1".equals(info.status);
        }
        return true;
    }

    public final void ensureConfig() {
        if (this.configStore == null) {
            this.configStore = new ConfigStore(this.context);
        } else {
            this.configStore.reload();
        }
    }
}
