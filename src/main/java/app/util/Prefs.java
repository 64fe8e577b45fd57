package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalranor.yueke.App;

/**
 * Key-value settings of the app, kept in one SharedPreferences file. The plain methods and the
 * "2" methods read and write the same store: a key written with put() is read back by getLong2()
 * or getString2() as well (the code does this for "uid", "token", "channel", "destroySwitch").
 * Readers convert between the stored number, text and boolean forms, so a value put as an int is
 * read by getLong() and a number put as text is read by getInt2().
 */
public final class Prefs {

    private static final String FILE_NAME = "yueke_prefs";

    private Prefs() {
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static Object read(String key) {
        return prefs().getAll().get(key);
    }

    // ---- write ----

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void putString2(String key, String value) {
        put(key, value);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static void putInt2(String key, int value) {
        put(key, value);
    }

    public static void putLong2(String key, long value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Logout or kick-out: drops the session (token) and the logged-in user id. Server links,
     * channel and drafts stay.
     */
    public static void clearLoginInfo() {
        prefs().edit().remove("token").remove("uid").apply();
    }

    // ---- read ----

    /**
     * The stored text, or "" when the key is missing.
     */
    public static String getString(String key) {
        return getStringOrDefault(key, "");
    }

    public static String getString2(String key) {
        return getString(key);
    }

    public static String getStringOrDefault(String key, String defValue) {
        Object value = read(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static long getLong(String key, long defValue) {
        Object value = read(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static long getLong2(String key, long defValue) {
        return getLong(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        return (int) getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = read(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        if (value instanceof Number) {
            return ((Number) value).longValue() != 0;
        }
        return defValue;
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }
}
