package launcher;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.api.user.UserApi;
import app.util.Logger;
import app.util.Prefs;

/**
 * Event tracking. Numbered events (a name and an id, e.g. ("点击发布约会", 18)) go to the app's
 * behaviour report (/v2/behavior/behavior) together with the user, the page and the location;
 * keyed events (a context and a key, e.g. (activity, "album_click_set_pay")) go to Umeng.
 * Reporting never throws into the caller.
 */
public final class Analytics {

    /** The page the user is on, sent with every numbered event; -1 = none (login). */
    public static int pageId;
    private static String userSex = "";

    private Analytics() {
    }

    // ---- numbered events → behaviour report ----

    public static void trackEvent(String eventName, int eventId) {
        trackEvent(eventName, eventId, 0, 0L, null);
    }

    /**
     * @param entrance where the event came from (which entry point, button or type)
     */
    public static void trackEvent(String eventName, int eventId, int entrance) {
        trackEvent(eventName, eventId, entrance, 0L, null);
    }

    /**
     * @param targetUid the other user the event is about
     */
    public static void trackEvent(String eventName, int eventId, int entrance, long targetUid) {
        trackEvent(eventName, eventId, entrance, targetUid, null);
    }

    public static void trackEvent(String eventName, int eventId, Map<String, ?> extras) {
        trackEvent(eventName, eventId, 0, 0L, extras);
    }

    public static void trackEvent(String eventName, int eventId, int entrance, long targetUid, Map<String, ?> extras) {
        TreeMap<String, Object> map = new TreeMap<>(String::compareTo);
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        map.put("event_id", eventId);
        map.put("event_name", eventName == null ? "" : eventName);
        if (entrance != 0) {
            map.put("entrance", entrance);
        }
        if (targetUid != 0L) {
            map.put("buid", targetUid);
        }
        map.put("page_id", pageId);
        map.put("sex", userSex);
        map.put("longitude", UserApi.longitude == null ? "0" : UserApi.longitude);
        map.put("latitude", UserApi.latitude == null ? "0" : UserApi.latitude);
        try {
            map.put("uid", Prefs.getLong("uid", 0L));
            UserApi.getInstance().reportBehavior(map);
        } catch (RuntimeException e) {
            Logger.error("Analytics", "report " + eventId + ": " + e);
        }
    }

    // ---- keyed events → Umeng ----

    public static void trackEvent(Context context, String eventKey) {
        try {
            MobclickAgent.onEvent(context, eventKey);
        } catch (RuntimeException e) {
            Logger.error("Analytics", eventKey + ": " + e);
        }
    }

    public static void trackEvent(Context context, String eventKey, Map<String, ?> params) {
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    values.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        try {
            MobclickAgent.onEvent(context, eventKey, values);
        } catch (RuntimeException e) {
            Logger.error("Analytics", eventKey + ": " + e);
        }
    }

    // ---- user ----

    /**
     * "男" or "女", sent with the numbered events from now on.
     */
    public static void setUserSex(String sex) {
        userSex = sex == null ? "" : sex;
    }

    /**
     * Signs the logged-in user in to Umeng, with the way of logging in as the provider.
     */
    public static void onLoginSuccess(Context context, String source) {
        try {
            MobclickAgent.onProfileSignIn(source, String.valueOf(Prefs.getLong("uid", 0L)));
        } catch (RuntimeException e) {
            Logger.error("Analytics", "sign in: " + e);
        }
    }

    /**
     * Logout: forgets the user's data and signs off from Umeng.
     */
    public static void reset() {
        userSex = "";
        pageId = 0;
        try {
            MobclickAgent.onProfileSignOff();
        } catch (RuntimeException e) {
            Logger.error("Analytics", "sign off: " + e);
        }
    }
}
