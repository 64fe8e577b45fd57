// Stand-in for the app's backend server: the JSON shapes of its answers (UserInfo, PhotoInfo, HomeInfo,
// PlazaInfo ... with the field names of the app's Gson beans).
package backend;

import static backend.BackendServer.o;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class Views {
    private Views() {
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String cfg(State st, String k, String def) {
        return st.config.has(k) ? st.config.get(k).getAsString() : def;
    }

    static double cfgNum(State st, String k, double def) {
        return st.config.has(k) ? st.config.get(k).getAsDouble() : def;
    }

    /** Name of a code in a config map ("cities", "plazaTypes", "meetTimes"), the code itself if unknown. */
    static String name(State st, String map, String code) {
        JsonObject m = st.config.has(map) ? st.config.getAsJsonObject(map) : null;
        return m != null && code != null && m.has(code) ? m.get(code).getAsString() : code == null ? "" : code;
    }

    /** An image the app loads as given: a stored object key becomes its address on this server. */
    static String abs(String key) {
        return key == null || key.isEmpty() || key.contains("://") ? key : BackendServer.ossUrl() + key;
    }

    /** UserInfo of u as viewer sees it: contact, balances and position only for the owner. */
    static JsonObject user(State st, State.User u, State.User viewer) {
        if (u == null) {
            return o("uid", 0, "nickname", cfg(st, "officialName", "official"), "avatar", "");
        }
        JsonObject j = u.profile.deepCopy();
        for (String k : new String[]{"avatar", "blurAvatar"}) {
            if (j.has(k)) {
                j.addProperty(k, abs(State.str(j, k)));
            }
        }
        boolean self = viewer != null && viewer.uid == u.uid;
        j.addProperty("uid", u.uid);
        j.addProperty("isComplete", u.isComplete);
        j.addProperty("verifyStatus", u.verifyStatus);
        j.addProperty("isVip", u.isVip() ? 1 : 0);
        j.addProperty("vipExpiredTime", u.isVip() ? u.vipUntil / 1000 : 0);
        j.addProperty("vipExpiredText", u.isVip() ? date(u.vipUntil).substring(0, 10) : "");
        j.addProperty("weixinStatus", State.str(u.profile, "weixin").isEmpty() ? 0 : 1);
        j.addProperty("qqStatus", State.str(u.profile, "qq").isEmpty() ? 0 : 1);
        j.addProperty("loginStatus", u.online() ? 1 : 0);
        j.addProperty("registerTime", date(u.registerTime));
        j.addProperty("wealthLevel", Math.min(10, (int) (u.spent / 100)));
        j.addProperty("growthLevel", Math.min(10, u.photos.size() + (u.isComplete > 1 ? 1 : 0) + u.verifyStatus));
        JsonArray cities = new JsonArray();
        for (String c : State.str(u.profile, "meetCity").split(",")) {
            if (!c.trim().isEmpty()) {
                cities.add(o("cityId", c.trim(), "cityName", name(st, "cities", c.trim())));
            }
        }
        j.add("meetCityList", cities);
        if (!j.has("tag")) {
            j.add("tag", new JsonArray());
        }
        if (self) {
            j.addProperty("account", u.phone == null ? "" : u.phone);
            j.addProperty("wallet", (float) u.wallet);
            j.addProperty("virtualCurrency", u.coins);
            j.addProperty("isSetPasswd", u.passwd == null ? 0 : 1);
        } else {
            for (String k : new String[]{"weixin", "qq", "longitude", "latitude"}) {
                j.remove(k);
            }
        }
        return j;
    }

    /** YunInfo (NIM account); the login token only for its owner. */
    static JsonObject yun(State.User u, State.User viewer) {
        return o("accid", "yk" + u.uid, "neteaseToken", viewer == u ? u.neteaseToken : "", "name", u.nickname(), "uid", u.uid);
    }

    /**
     * PhotoInfo as the app reads it: isShow 0 = not to be shown (a locked paid album), type 1 = a red-packet photo
     * still to pay for, isLook 1 = a burn-after-reading photo already seen (burnt); a locked photo (unpaid, burn
     * after reading, or of a paid album) shows only its blurred version.
     */
    static JsonObject photo(State.User owner, State.Photo p, State.User viewer) {
        boolean self = viewer != null && viewer.uid == owner.uid, open = albumOpen(owner, viewer);
        boolean paid = !self && open && viewer.photoUnlocked.contains(p.id);
        boolean burnt = !self && open && p.fire == 1 && viewer.fireLooked.contains(p.id);
        boolean show = self || open && (p.type != 1 || paid) && p.fire != 1;
        return o("photoId", p.id, "url", show ? p.key : "blur/" + p.key, "imgBlurUrl", "blur/" + p.key,
                "imgNarrowUrl", show ? "thumbnail/" + p.key : "blur/" + p.key, "host", BackendServer.ossUrl(),
                "type", paid ? 0 : p.type, "fire", p.fire, "isHead", p.key.equals(State.str(owner.profile, "blurAvatar")) ? 1 : 0,
                "isLook", burnt ? 1 : 0, "isShow", open ? 1 : 0, "mySelf", self ? 1 : 0, "reviewStatus", 1,
                "isVerified", p.verified, "createTime", p.createTime / 1000);
    }

    static JsonArray photos(State.User owner, State.User viewer) {
        JsonArray a = new JsonArray();
        for (State.Photo p : owner.photos) {
            a.add(photo(owner, p, viewer));
        }
        return a;
    }

    /** Privacy 2 = paid album: open to the owner and to viewers who unlocked it. */
    static boolean albumOpen(State.User owner, State.User viewer) {
        int privacy = State.num(owner.profile, "privacyStatus");
        return viewer != null && (viewer.uid == owner.uid || privacy != 2 || viewer.albumUnlocked.contains(owner.uid));
    }

    static boolean detailVisible(State.User t, State.User viewer) {
        int privacy = State.num(t.profile, "privacyStatus");
        if (viewer.uid == t.uid || t.detailAllowed.contains(viewer.uid)) {
            return true;
        }
        return privacy != 4 && (privacy != 3 || viewer.verifyStatus == 1);
    }

    static JsonObject home(State st, State.User t, State.User viewer, double[] pos) {
        int black = (viewer.blacklist.contains(t.uid) ? 1 : 0) + (t.blacklist.contains(viewer.uid) ? 2 : 0);
        return o("favoriteStatus", viewer.favorites.contains(t.uid) ? 1 : 0, "blackStatus", black,
                "distance", distance(t, pos), "onlineStatus", t.online() ? 1 : 0,
                "appraiseStatus", t.appraisals.containsKey(viewer.uid) ? 1 : 0,
                "showDetailStatus", showDetailStatus(st, t, viewer));
    }

    /** As the app reads it for a limited profile: 2 may see it, 0 asked and waits, 1 must ask. */
    static int showDetailStatus(State st, State.User t, State.User viewer) {
        if (detailVisible(t, viewer)) {
            return 2;
        }
        for (State.Msg m : st.messages) {
            if (m.to == t.uid && m.refUid == viewer.uid && m.actionType == 10201) {
                return 0;
            }
        }
        return 1;
    }

    static String distance(State.User t, double[] pos) {
        double lat = numOf(t.profile, "latitude"), lon = numOf(t.profile, "longitude");
        if (pos == null || State.num(t.profile, "locationStatus") != 1 || (lat == 0 && lon == 0) || (pos[0] == 0 && pos[1] == 0)) {
            return "";
        }
        double dLat = Math.toRadians(lat - pos[0]), dLon = Math.toRadians(lon - pos[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(pos[0])) * Math.cos(Math.toRadians(lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double km = 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        return String.format("%.2fkm", km);
    }

    static double numOf(JsonObject o, String k) {
        try {
            return Double.parseDouble(State.str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A list row (CityForestListBean). */
    static JsonObject row(State st, State.User t, State.User viewer, double[] pos) {
        JsonObject r = o("userInfo", user(st, t, viewer), "homeInfo", home(st, t, viewer, pos), "yunInfo", yun(t, viewer));
        if (t.mic != null) {
            r.add("micInfo", mic(t.mic));
        }
        return r;
    }

    static JsonObject mic(State.Mic m) {
        return o("mid", m.mid, "micPrice", m.price, "micStatus", m.status, "micIntroduction", m.intro,
                "voicePath", m.voicePath, "voiceDuration", m.voiceDuration, "privacyType", m.privacyType,
                "host", BackendServer.ossUrl(), "uid", m.uid, "connectNum", m.connects, "star", m.stars);
    }

    static JsonObject plaza(State st, State.Plaza p, State.User viewer) {
        JsonArray likes = new JsonArray();
        for (long uid : p.likes) {
            State.User u = st.users.get(uid);
            if (u != null) {
                likes.add(o("uid", u.uid, "avatar", abs(State.str(u.profile, "avatar")), "nickname", u.nickname(), "gender", u.gender()));
            }
        }
        JsonArray comments = new JsonArray();
        for (State.Comment c : p.comments) {
            JsonObject j = o("commentId", c.id, "content", c.content, "createTime", c.time / 1000,
                    "userInfo", user(st, st.users.get(c.uid), viewer));
            // a plain comment has an empty bUserInfo (no nickname)
            j.add("bUserInfo", c.buid != 0 ? user(st, st.users.get(c.buid), viewer) : o("uid", 0, "nickname", ""));
            comments.add(j);
        }
        boolean ended = !p.applyOpen || (p.meetDate > 0 && p.meetDate * 1000 < System.currentTimeMillis() - 86400000L);
        return o("plazaId", p.id, "type", p.kind, "typeName", p.category == 0 ? "" : name(st, "plazaTypes", String.valueOf(p.category)),
                "content", p.content, "createTime", p.createTime / 1000, "imgList", p.imgs,
                "meetCity", p.meetCity, "meetCityName", name(st, "cities", p.meetCity), "meetDate", p.meetDate,
                "meetTimeName", p.meetTime == 0 ? "" : name(st, "meetTimes", String.valueOf(p.meetTime)),
                "likeNum", p.likes.size(), "likeStatus", viewer != null && p.likes.contains(viewer.uid) ? 1 : 0,
                "likeList", likes, "commentList", comments, "commentNum", p.comments.size(),
                "commentStatus", p.commentStatus, "genderStatus", p.genderStatus, "applyNum", p.applies.size(),
                "applyStatus", ended ? 0 : 1, "isApply", viewer != null && p.applies.containsKey(viewer.uid) ? 1 : 0,
                "status", p.status);
    }

    /** AppointmentInfo: type 3 official, 1 the viewer's own post, 2 someone else's. */
    static JsonObject appointment(State st, State.Plaza p, State.User viewer) {
        int type = p.official ? 3 : viewer != null && viewer.uid == p.uid ? 1 : 2;
        return o("plazaInfo", plaza(st, p, viewer), "type", type, "userInfo", user(st, st.users.get(p.uid), viewer));
    }

    /** SystemMessageAttachment. */
    static JsonObject msg(State st, State.Msg m) {
        State.User f = st.users.get(m.from);
        JsonElement user = f == null ? o("nickName", cfg(st, "officialName", "official"), "avatar", "", "gender", 0, "userID", 0)
                : o("nickName", f.nickname(), "avatar", abs(State.str(f.profile, "avatar")), "gender", f.gender(), "userID", f.uid);
        return o("type", m.type, "msgId", m.id, "user", user, "title", m.title, "time", m.time / 1000,
                "actionType", m.actionType, "image", m.image, "post_id", m.postId,
                "account", f == null ? "" : "yk" + f.uid);
    }

    /** Adds a system message for "to" (none when to is the sender or gone). */
    static State.Msg notify(State st, long to, long from, int type, int action, String title, String postId, String image) {
        State.User u = st.users.get(to);
        if (u == null || to == from) {
            return null;
        }
        State.Msg m = new State.Msg();
        m.id = st.id();
        m.to = to;
        m.from = from;
        m.type = type;
        m.actionType = action;
        m.title = title;
        m.postId = postId == null ? "" : postId;
        m.image = image == null ? "" : image;
        st.messages.add(m);
        // The IM side: a custom message from the category's notice account, in the envelope the
        // app's attachment parser reads ({"type":T,"data":{..., "user" as JSON text, "acount"}}).
        JsonObject data = msg(st, m);
        data.addProperty("user", data.get("user").toString());
        data.add("acount", data.remove("account"));
        String json = o("type", type, "data", data).toString();
        State.im(() -> com.netease.nimlib.sdk.NimServer.sendCustom("yk_notice" + type, "yk" + to, title, json));
        return m;
    }

    static void record(State.User u, boolean coin, String title, double amount, long other) {
        State.Record r = new State.Record();
        r.coin = coin;
        r.title = title;
        r.amount = (amount >= 0 ? "+" : "") + (coin ? String.valueOf((int) amount) : money(amount));
        r.otherUid = other;
        u.records.add(r);
    }

    static void putAll(JsonObject to, Map<String, String> from, String... keys) {
        for (String k : keys) {
            if (from.containsKey(k)) {
                to.addProperty(k, from.get(k));
            }
        }
    }
}
