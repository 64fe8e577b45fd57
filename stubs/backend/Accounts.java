// Stand-in for the app's backend server: sign-in, SMS codes, accounts, profiles, album, settings,
// verification and the global/app-level endpoints.
package backend;

import static backend.BackendServer.BAD_CODE;
import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.BANNED;
import static backend.BackendServer.CONFLICT;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.PEER_BANNED;
import static backend.BackendServer.RESTRICTED;
import static backend.BackendServer.on;
import static backend.BackendServer.o;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Accounts {
    private Accounts() {
    }

    static final String[] PROFILE_KEYS = {"avatar", "blurAvatar", "age", "nickname", "profession", "meetCity",
            "weixin", "qq", "height", "weight", "signature", "longitude", "latitude", "loginCityNmae", "tag", "bust",
            "meetScene", "meetCondition", "label", "marriage", "language", "temperament", "adorn"};
    static final List<String> INT_KEYS = Arrays.asList("gender", "age", "privacyStatus", "locationStatus",
            "accountStatus", "videoVerifyStatus", "photoLookCash");

    static void register() {
        on("/v2/global/index", r -> globalIndex(r.st));
        on("/v2/global/active", r -> {
            r.st.devices.add(r.s("imei", ""));
            return null;
        });
        on("/v2/behavior/activation", r -> {
            r.st.devices.add(r.s("uuid", ""));
            return null;
        });
        on("/v2/behavior/behavior", r -> {
            r.st.behaviors.add(new HashMap<>(r.form));
            return null;
        });
        on("/v2/delay/accompany-chat", r -> {
            Map<String, String> m = new HashMap<>(r.form);
            m.put("uid", String.valueOf(r.me().uid));
            r.st.behaviors.add(m);
            return null;
        });
        on("/v2/version/version-update", Accounts::version);
        on("/v2/banner/list", r -> {
            JsonArray banners = r.st.config.has("banners") ? r.st.config.getAsJsonArray("banners").deepCopy() : new JsonArray();
            for (JsonElement b : banners) { // a page of this server ("/...") and a stored picture go out as full addresses
                String url = State.str(b.getAsJsonObject(), "jumpUrl");
                b.getAsJsonObject().addProperty("jumpUrl", url.startsWith("/") ? BackendServer.base() + url : url);
                b.getAsJsonObject().addProperty("bannerUrl", Views.abs(State.str(b.getAsJsonObject(), "bannerUrl")));
            }
            return o("bannerList", banners);
        });
        on("/v2/user/oss-getsts", r -> {
            r.me();
            return o("credentials", o("accessKeyId", "STS." + State.code(16, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"),
                    "accessKeySecret", State.token(), "securityToken", State.token() + State.token(),
                    "expiration", Instant.ofEpochMilli(System.currentTimeMillis() + 3600_000L).toString()));
        });

        // SMS codes: one purpose per endpoint
        on("/v2/login/send-login-code", r -> sendCode(r, "login"));
        on("/v2/register/send-sms", r -> {
            if (r.st.byPhone(phone(r, "mobile")) != null) {
                throw new Fail(CONFLICT, "this phone is already registered");
            }
            return sendCode(r, "register");
        });
        on("/v2/login/send-sms", r -> {
            if (r.st.byPhone(phone(r, "mobile")) == null) {
                throw new Fail(NOT_FOUND, "no account with this phone");
            }
            return sendCode(r, "reset");
        });
        on("/v2/user/send-sms", r -> {
            State.User me = r.me();
            State.User owner = r.st.byPhone(phone(r, "mobile"));
            if (owner != null && owner != me) {
                throw new Fail(CONFLICT, "this phone is bound to another account");
            }
            return sendCode(r, "bind");
        });

        on("/v2/login/sms", r -> {
            String phone = phone(r, "mobile");
            if (!r.st.takeSms(phone, "login", r.s("code"))) {
                throw new Fail(BAD_CODE, "wrong or expired code");
            }
            State.User u = r.st.byPhone(phone);
            boolean created = u == null;
            if (created) {
                u = r.st.newUser(phone);
            }
            city(u, r.s("loginCityName"));
            return login(r.st, u, created);
        });
        on("/v2/login/weixin", r -> thirdParty(r, "weixin"));
        on("/v2/login/qq", r -> thirdParty(r, "qq"));
        on("/v2/login/weibo", r -> thirdParty(r, "weibo"));
        on("/v2/register/mobile", r -> {
            String phone = phone(r, "mobile");
            if (r.st.byPhone(phone) != null) {
                throw new Fail(CONFLICT, "this phone is already registered");
            }
            String passwd = password(r.s("passwd"));
            if (!r.st.takeSms(phone, "register", r.s("smsCode"))) {
                throw new Fail(BAD_CODE, "wrong or expired code");
            }
            State.User u = r.st.newUser(phone);
            u.passwd = passwd;
            bindInviter(r.st, u, r.s("inviteCode"));
            JsonObject l = login(r.st, u, true);
            return o("token", l.get("token"), "userInfo", l.get("userInfo"), "yunInfo", l.get("yunInfo"), "content", "");
        });
        on("/v2/login/reset-pwd", r -> {
            String phone = phone(r, "mobile");
            State.User u = r.st.byPhone(phone);
            String passwd = password(r.s("passwd"));
            if (u == null || !r.st.takeSms(phone, "reset", r.s("smsCode"))) {
                throw new Fail(BAD_CODE, "wrong or expired code");
            }
            u.passwd = passwd;
            return null;
        });
        on("/v2/user/change-passwd", r -> {
            State.User me = r.me();
            if (me.passwd != null && !me.passwd.equals(r.s("oldPasswd"))) {
                throw new Fail(BAD_PARAM, "old password is wrong");
            }
            String passwd = password(r.s("newPasswd"));
            if (!passwd.equals(r.s("checkNewPasswd"))) {
                throw new Fail(BAD_PARAM, "the two new passwords differ");
            }
            me.passwd = passwd;
            return null;
        });
        on("/v2/user/bind-mobile", r -> {
            State.User me = r.me();
            String phone = phone(r, "mobile");
            State.User owner = r.st.byPhone(phone);
            if (owner != null && owner != me) {
                throw new Fail(CONFLICT, "this phone is bound to another account");
            }
            if (!r.st.takeSms(phone, "bind", r.s("smsCode"))) {
                throw new Fail(BAD_CODE, "wrong or expired code");
            }
            me.phone = phone;
            return null;
        });
        on("/v2/user/check-login", r -> {
            State.User me = r.me();
            city(me, r.s("loginCityNmae"));
            JsonObject l = login(r.st, me, false);
            l.addProperty("token", "");
            return l;
        });
        on("/v2/login/out", r -> {
            State.User me = r.me();
            r.st.tokens.remove(r.header("Authorization").substring(6).trim());
            me.lastActive = 0;
            return null;
        });
        on("/v2/user/account-log-out", r -> {
            State.User me = r.me();
            r.st.users.remove(me.uid);
            r.st.tokens.values().removeIf(uid -> uid == me.uid);
            for (State.Plaza p : r.st.plazas.values()) {
                if (p.uid == me.uid) {
                    p.status = 2;
                }
            }
            return null;
        });

        // profile
        on("/v2/user/complete", r -> {
            State.User me = r.me();
            int g = r.i("gender", -1);
            if (r.s("gender") != null && g != 0 && g != 1) {
                throw new Fail(BAD_PARAM, "gender must be 0 or 1");
            }
            mergeProfile(me, r.form);
            if (g >= 0) {
                me.profile.addProperty("gender", g);
                State.imSync(me);
            }
            String share = r.s("shareUid");
            if (share != null && share.matches("\\d+") && me.inviterUid == 0 && r.st.users.containsKey(Long.parseLong(share))
                    && Long.parseLong(share) != me.uid) {
                me.inviterUid = Long.parseLong(share);
            }
            if (me.isComplete == 0 && !me.nickname().isEmpty() && State.arr(me.profile, "tag").size() > 0) {
                me.isComplete = 1;
            }
            return o("userInfo", Views.user(r.st, me, me), "yunInfo", Views.yun(me, me), "content", "");
        });
        on("/v2/user/update", r -> {
            State.User me = r.me();
            mergeProfile(me, r.form);
            if (me.isComplete == 0 && !me.nickname().isEmpty()) {
                me.isComplete = 1;
            }
            if (me.isComplete == 1 && !State.str(me.profile, "profession").isEmpty()
                    && !State.str(me.profile, "signature").isEmpty() && !State.str(me.profile, "avatar").isEmpty()) {
                me.isComplete = 2;
            }
            return o("token", "", "userInfo", Views.user(r.st, me, me), "yunInfo", Views.yun(me, me),
                    "photoInfo", Views.photos(me, me), "content", "");
        });
        on("/v2/user/privacy", r -> {
            State.User me = r.me();
            JsonObject p = me.profile.deepCopy();
            for (String k : new String[]{"privacyStatus", "locationStatus", "accountStatus", "videoVerifyStatus"}) {
                if (r.s(k) != null) {
                    int v = r.i(k, 0);
                    if (k.equals("privacyStatus") ? v < 1 || v > 4 : v != 0 && v != 1) {
                        throw new Fail(BAD_PARAM, "bad " + k);
                    }
                    p.addProperty(k, v);
                }
            }
            if (r.s("money") != null) {
                p.addProperty("photoLookCash", r.i("money", 0));
            }
            if (State.num(p, "privacyStatus") == 2 && State.num(p, "photoLookCash") <= 0) {
                throw new Fail(BAD_PARAM, "a paid album needs a price");
            }
            me.profile = p;
            return null;
        });
        on("/v2/user/push-list", r -> {
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, Integer> e : new java.util.TreeMap<>(r.me().push).entrySet()) {
                a.add(o("type", e.getKey(), "status", e.getValue()));
            }
            return a;
        });
        on("/v2/user/push-set", r -> {
            int type = r.i("type", 0), status = r.i("status", -1);
            if (type < 101 || type > 110 || (status != 0 && status != 1)) {
                throw new Fail(BAD_PARAM, "bad push setting");
            }
            r.me().push.put(type, status);
            return null;
        });
        on("/v2/user/center", r -> {
            State.User me = r.me();
            JsonArray avatars = new JsonArray();
            List<Long> seen = new ArrayList<>(me.visitors.keySet());
            for (int i = seen.size() - 1; i >= 0 && avatars.size() < 3; i--) {
                State.User v = r.st.users.get(seen.get(i));
                if (v != null) {
                    avatars.add(Views.abs(State.str(v.profile, "avatar")));
                }
            }
            int burnt = 0;
            for (State.User u : r.st.users.values()) {
                for (State.Photo p : me.photos) {
                    burnt += u.fireLooked.contains(p.id) ? 1 : 0;
                }
            }
            JsonArray contacts = new JsonArray();
            for (String k : new String[]{"weixin", "qq"}) {
                if (!State.str(me.profile, k).isEmpty()) {
                    contacts.add(o("title", k, "content", State.str(me.profile, k)));
                }
            }
            return o("userInfo", Views.user(r.st, me, me), "photoList", Views.photos(me, me), "historyLookNum", me.visitors.size(),
                    "historyLookAvatar", avatars, "firePhotoLookNum", burnt, "list", contacts);
        });

        // album
        on("/v2/user/album", r -> o("photoList", Views.photos(r.me(), r.me())));
        on("/v2/user/upload-real-photo", r -> {
            State.User me = r.me();
            JsonArray items;
            try {
                items = JsonParser.parseString(r.need("content")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Fail(BAD_PARAM, "content must be a JSON array");
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                String key = State.str(it, "originPath");
                if (key.isEmpty()) {
                    throw new Fail(BAD_PARAM, "originPath missing");
                }
                State.Photo p = new State.Photo();
                p.id = r.st.id();
                p.key = key;
                                p.fire = State.num(it, "fire");
                p.verified = me.verifyStatus;
                me.photos.add(p);
                out.add(Views.photo(me, p, me));
                me.auth = o("id", p.id, "uid", me.uid, "imgUrl", key, "host", BackendServer.ossUrl(),
                        "reviewStatus", me.verifyStatus == 1 ? 1 : 0, "isVerified", me.verifyStatus,
                        "addTime", Views.date(p.createTime), "isSetSelfPhoto", 1);
            }
            return o("photoList", out);
        });
        on("/v2/user/photo-del", r -> {
            State.User me = r.me();
            if (!me.photos.remove(photo(me, r.l("pid")))) {
                throw new Fail(NOT_FOUND, "photo not found");
            }
            return null;
        });
        on("/v2/user/photo-set", r -> {
            State.Photo p = photo(r.me(), r.l("pid"));
            if (r.s("type") != null) {
                p.type = flag(r, "type");
            }
            if (r.s("fire") != null) {
                p.fire = flag(r, "fire");
            }
            return null;
        });
        on("/v2/user/photo-sort", r -> {
            State.User me = r.me();
            List<State.Photo> sorted = new ArrayList<>();
            for (String id : r.need("sort").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                State.Photo p = photo(me, Long.parseLong(id));
                if (!sorted.contains(p)) {
                    sorted.add(p);
                }
            }
            for (State.Photo p : me.photos) {
                if (!sorted.contains(p)) {
                    sorted.add(p);
                }
            }
            me.photos.clear();
            me.photos.addAll(sorted);
            return null;
        });
        on("/v2/user/clear-fire-look", r -> {
            State.User me = r.me();
            for (State.User u : r.st.users.values()) {
                for (State.Photo p : me.photos) {
                    u.fireLooked.remove(p.id);
                }
            }
            return null;
        });

        // real-person verification (the face check itself runs in the SDK; its result is reported here)
        on("/v2/authenticate/get-auth-faceid", r -> {
            State.User me = r.me();
            me.faceOrderNo = "face" + State.code(20, "0123456789");
            return o("faceId", State.token(), "orderNo", me.faceOrderNo, "appId", Views.cfg(r.st, "faceAppId", "IDA00000"),
                    "appVersion", "1.0.0", "nonce", State.token(), "userId", "yk" + me.uid, "sign", State.token(),
                    "licence", Views.cfg(r.st, "faceLicence", ""), "faceType", "1");
        });
        on("/v2/authenticate/authenticate-callback", r -> {
            State.User me = r.me();
            if (me.faceOrderNo == null || !me.faceOrderNo.equals(r.s("orderNo"))) {
                throw new Fail(BAD_PARAM, "unknown verification order");
            }
            me.faceOrderNo = null;
            boolean ok = "1".equals(r.s("verifyStatus"));
            if (ok) {
                me.verifyStatus = 1;
                if (me.auth != null) {
                    me.auth.addProperty("reviewStatus", 1);
                    me.auth.addProperty("isVerified", 1);
                    me.auth.addProperty("reviewTime", Views.date(System.currentTimeMillis()));
                }
            }
            return o("isSuccess", ok ? 1 : 0);
        });
        on("/v2/authenticate/authenticate-details", r -> {
            State.User me = r.me();
            return me.auth != null ? me.auth : o("id", 0, "uid", me.uid, "imgUrl", "", "host", BackendServer.ossUrl(),
                    "reviewStatus", -1, "isVerified", me.verifyStatus, "addTime", "");
        });

        // lists of reasons and labels, popup, account checks
        on("/v2/report/report-list", r -> reasons(r.st, "reportReasons", String.valueOf(r.i("type", 0))));
        on("/v2/mic/report-list", r -> o("list", reasons(r.st, "micReportReasons", null)));
        on("/v2/user/system-label", r -> reasons(r.st, "labels", String.valueOf(r.i("gender", 0))));
        on("/v2/user/trigger-popup", r -> {
            State.User me = r.me();
            boolean popup = r.i("type", 1) == 1 && me.phone == null;
            return o("isPopup", popup ? 1 : 0, "content", popup ? Views.cfg(r.st, "bindPhoneTip", "bind a phone") : "");
        });
        on("/v2/plaza/check-account", r -> {
            State.User me = r.me();
            if (me.restricted) {
                throw new Fail(RESTRICTED, Views.cfg(r.st, "restrictedMsg", "your account is restricted"));
            }
            return null;
        });
        on("/v2/user/check-account", r -> {
            r.me();
            State.User peer = r.st.users.get(r.l("uid"));
            if (peer == null || peer.banned) {
                throw new Fail(PEER_BANNED, Views.cfg(r.st, "peerBannedMsg", "this account is banned"));
            }
            return null;
        });
    }

    static JsonObject globalIndex(State st) {
        String base = BackendServer.base();
        JsonArray service = new JsonArray();
        service.add(o("accid", Views.cfg(st, "serviceAccid", "yk_service"), "title", Views.cfg(st, "serviceTitle", "service")));
        JsonObject v = st.config.has("version") ? st.config.getAsJsonObject("version") : new JsonObject();
        return o("url", base + "/", "urlPact", base + "/privacy-user.html", "urlPolicy", base + "/privacy-policy.html",
                "urlMic", base + "/mic.html", "urlInvite", base + "/invite.html", "ossImageUrl", base + "/oss/",
                "micSwitch", (int) Views.cfgNum(st, "micSwitch", 1), "destroySwitch", (int) Views.cfgNum(st, "destroySwitch", 1),
                "onlineButton", (int) Views.cfgNum(st, "onlineButton", 1), "vsersionName", State.str(v, "versionName"),
                "ossSts", o("endPoint", base + "/oss", "bucket", Views.cfg(st, "bucket", "yueke")),
                "yunXinService", service, "upgrade", o("type", 0, "status", 0, "downloadUrl", State.str(v, "downloadUrl"),
                        "intro", State.str(v, "intro")));
    }

    static Object version(Req r) {
        JsonObject v = r.st.config.has("version") ? r.st.config.getAsJsonObject("version") : new JsonObject();
        String latest = State.str(v, "versionName");
        String mine = r.header("version");
        boolean newer = mine != null && !latest.isEmpty() && compare(latest, mine) > 0;
        JsonObject android = o("versionName", latest, "versionCode", State.num(v, "versionCode"),
                "mandatoryUpdate", State.num(v, "mandatory"), "downloadURL", State.str(v, "downloadUrl"),
                "marketPackage", "", "market", new JsonArray(), "description", new JsonArray());
        return o("status", newer ? 1 : 0, "intro", State.str(v, "intro"), "download_url", State.str(v, "downloadUrl"),
                "mandatory_update", State.num(v, "mandatory"), "android_version", android);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray reasons(State st, String key, String sub) {
        JsonElement e = st.config.get(key);
        if (e != null && sub != null && e.isJsonObject()) {
            e = e.getAsJsonObject().get(sub);
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String phone(Req r, String k) {
        String p = r.s(k, "").trim();
        if (!p.matches("1\\d{10}")) {
            throw new Fail(BAD_PARAM, "invalid phone number");
        }
        return p;
    }

    static String password(String p) {
        if (p == null || p.length() < 6 || p.length() > 20) {
            throw new Fail(BAD_PARAM, "the password needs 6 to 20 characters");
        }
        return p;
    }

    static Object sendCode(Req r, String purpose) {
        r.st.issueSms(phone(r, "mobile"), purpose);
        return null;
    }

    /** The LoginBean of u with a new token; refused for a banned account. */
    static JsonObject login(State st, State.User u, boolean created) {
        if (u.banned) {
            throw new Fail(BANNED, Views.cfg(st, "bannedMsg", "this account is banned"));
        }
        String token = State.token();
        st.tokens.put(token, u.uid);
        u.lastActive = System.currentTimeMillis();
        return o("token", token, "isRegister", created || u.phone == null ? 1 : 0, "userInfo", Views.user(st, u, u),
                "photoInfo", Views.photos(u, u), "yunInfo", Views.yun(u, u));
    }

    /** WeChat/QQ/Weibo: the account is keyed by the id the SDK gave (openId, else the code). */
    static Object thirdParty(Req r, String kind) {
        String id = r.s("openId", "").isEmpty() ? r.need("code") : r.s("openId");
        String key = kind + ":" + id;
        State.User u = null;
        for (State.User x : r.st.users.values()) {
            if (key.equals(x.thirdParty)) {
                u = x;
            }
        }
        boolean created = u == null;
        if (created) {
            u = r.st.newUser(null);
            u.thirdParty = key;
            if (!"weixin".equals(kind) || !id.equals(r.s("inviteCode"))) {
                bindInviter(r.st, u, r.s("inviteCode"));
            }
        }
        city(u, r.s("loginCityNmae"));
        return login(r.st, u, created);
    }

    static void bindInviter(State st, State.User u, String code) {
        State.User inviter = code == null || code.isEmpty() ? null : st.byInviteCode(code);
        if (inviter != null && inviter != u && u.inviterUid == 0) {
            u.inviterUid = inviter.uid;
        }
    }

    static void city(State.User u, String city) {
        if (city != null && !city.isEmpty()) {
            u.profile.addProperty("loginCityNmae", city);
        }
    }

    /** Copies the profile fields of a complete/update form (ints as numbers, tag as a JSON array). */
    static void mergeProfile(State.User u, Map<String, String> form) {
        JsonObject p = u.profile.deepCopy();
        for (String k : PROFILE_KEYS) {
            String v = form.get(k);
            if (v == null) {
                continue;
            }
            if (k.equals("tag")) {
                JsonArray tags;
                try {
                    tags = JsonParser.parseString(v).getAsJsonArray();
                } catch (RuntimeException e) {
                    tags = new JsonArray();
                    for (String t : v.split(",")) {
                        if (!t.trim().isEmpty()) {
                            tags.add(t.trim());
                        }
                    }
                }
                p.add("tag", tags);
            } else if (INT_KEYS.contains(k)) {
                try {
                    int n = Integer.parseInt(v.trim());
                    if (k.equals("age") && (n < 18 || n > 99)) {
                        throw new Fail(BAD_PARAM, "age must be 18 to 99");
                    }
                    p.addProperty(k, n);
                } catch (NumberFormatException e) {
                    throw new Fail(BAD_PARAM, "bad " + k);
                }
            } else if (k.equals("nickname") && (v.trim().isEmpty() || v.length() > 16)) {
                throw new Fail(BAD_PARAM, "the nickname needs 1 to 16 characters");
            } else if (!(k.equals("longitude") || k.equals("latitude")) || !v.equals("0")) {
                p.addProperty(k, v.trim());
            }
        }
        u.profile = p;
        State.imSync(u);
    }

    static State.Photo photo(State.User owner, long id) {
        for (State.Photo p : owner.photos) {
            if (p.id == id) {
                return p;
            }
        }
        throw new Fail(NOT_FOUND, "photo not found");
    }

    static int flag(Req r, String k) {
        int v = r.i(k, -1);
        if (v != 0 && v != 1) {
            throw new Fail(BAD_PARAM, k + " must be 0 or 1");
        }
        return v;
    }
}
