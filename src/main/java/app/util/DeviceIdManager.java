/*
 * Lazily creates one process-wide manager that holds an application context. On the first
 * getDeviceId call it reads the saved id, or derives one from ANDROID_ID and writes it. The id is
 * then cached in memory, so later calls skip storage.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable id of this install, sent to the server as the "unique" header. Built once from
 * ANDROID_ID (a random UUID when the device has none) and kept, so it does not change between
 * runs.
 */
public final class DeviceIdManager {

    private static final String FILE = "device_id";
    private static final String KEY = "deviceId";
    private static volatile DeviceIdManager instance;

    private final Context context;
    private String deviceId;

    private DeviceIdManager(Context context) {
        // Keeping the application context stops the singleton from holding an activity; the passed
        // context is used only when none is available.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * This is double-checked locking on the volatile field; the first caller's context is kept and
     * later arguments are ignored.
     */
    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    @SuppressLint("HardwareIds")
    public synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty id, or this one fixed value, gets a random UUID instead, which stays stable
            // only because it is saved below.
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                id = UUID.randomUUID().toString();
            } else {
                // A name-based UUID maps the same ANDROID_ID to the same id, even after the saved
                // value is lost.
                id = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            }
            sp.edit().putString(KEY, id).apply();
        }
        deviceId = id;
        return id;
    }
}
