// Stand-in for the app's backend server: the data it keeps (accounts, posts, mics, messages, orders ...).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything the server knows. Built from the seed (stubs/backend/seed.json, pictures in seed/) and then only by the
 * requests. Tests read it through BackendServer.state(); requests hold its monitor while they run.
 */
public final class State {
    static final SecureRandom RANDOM = new SecureRandom();
    static final long SMS_TTL_MS = 5 * 60 * 1000L;

    /** One account. profile holds the UserInfo fields the app edits (nickname, gender, tag ...). */
    public static final class User {
        public long uid;
        public String phone;            // null for a third-party account not yet bound
        public String thirdParty;       // "weixin:<id>", "qq:<id>", "weibo:<id>"
        public String passwd;
        public JsonObject profile = new JsonObject();
        public int isComplete;
        public int verifyStatus;
        public long vipUntil;           // ms; VIP while in the future
        public double wallet;           // cash balance (yuan)
        public int coins;               // virtual currency
        public double spent;            // paid in total (wealth level)
        public boolean banned;          // login refused (11015), chat check 14011
        public boolean restricted;      // publishing refused (13021)
        public boolean forceOnline;     // seed users that always show online
        public long lastActive;
        public long registerTime = System.currentTimeMillis();
        public String neteaseToken = token();
        public String inviteCode;
        public long inviterUid;
        public String freeCode;         // code given by /v2/user/receive-free-code
        public boolean codeVerified;
        public String alipayAccount, alipayName;
        public String faceOrderNo;
        public JsonObject auth;         // real-photo review record (AuthenticateInfo)
        public final List<Photo> photos = new ArrayList<>();
        public final Set<Long> favorites = new LinkedHashSet<>();
        public final Set<Long> blacklist = new LinkedHashSet<>();
        public final LinkedHashMap<Long, Long> visitors = new LinkedHashMap<>(); // uid -> ms, newest last
        public final Map<Integer, Integer> push = new HashMap<>();                // type 101..110 -> status
        public final Set<Long> albumUnlocked = new HashSet<>();                  // uids whose album I may see
        public final Set<Long> contactUnlocked = new HashSet<>();
        public final Set<Long> photoUnlocked = new HashSet<>();                  // paid photo ids
        public final Set<Long> fireLooked = new HashSet<>();                     // burn-after-reading ids seen
        public final Set<Long> detailAllowed = new HashSet<>();                  // applicants let in (msg 102)
        public final Map<Long, List<String>> appraisals = new LinkedHashMap<>(); // from uid -> labels
        public final List<Record> records = new ArrayList<>();
        public final List<Profit> profits = new ArrayList<>();
        public int vipLooksDay, vipLooksUsed;                                    // free looks (VIP or not) used that day
        public Mic mic;

        public String nickname() {
            return str(profile, "nickname");
        }

        public int gender() {
            return profile.has("gender") ? profile.get("gender").getAsInt() : 0;
        }

        public boolean isVip() {
            return vipUntil > System.currentTimeMillis();
        }

        public boolean online() {
            return forceOnline || System.currentTimeMillis() - lastActive < 10 * 60 * 1000L;
        }
    }

    public static final class Photo {
        public long id;
        public String key;
        public int type;     // 1 = red-packet (paid) photo
        public int fire;     // 1 = burn after reading
        public int verified;
        public long createTime = System.currentTimeMillis();
    }

    public static final class Sms {
        public String code, purpose;
        public long expires;
    }

    public static final class Plaza {
        public long id, uid;
        public int kind;         // 1 appointment, 2 dynamic
        public boolean official; // AppointmentInfo.type 3
        public int category;     // appointment type chosen when publishing
        public String content, meetCity;
        public List<String> imgs = new ArrayList<>();
        public long meetDate;
        public int meetTime, commentStatus, genderStatus;
        public int status = 1;   // 0 waiting for the publish fee, 1 shown, 2 deleted
        public boolean applyOpen = true;
        public long createTime = System.currentTimeMillis();
        public final Set<Long> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public final LinkedHashMap<Long, Apply> applies = new LinkedHashMap<>();
    }

    public static final class Comment {
        public long id, uid, buid;
        public String content;
        public long time = System.currentTimeMillis();
    }

    public static final class Apply {
        public long uid;
        public String img;
        public long time = System.currentTimeMillis();
    }

    public static final class Mic {
        public long mid, uid;
        public String intro = "", price = "0", voicePath = "", voiceDuration = "0";
        public int privacyType, status; // status 1 open, 0 shut down
        public int connects, stars, comments;
        public double income;
        public long updated = System.currentTimeMillis();
    }

    public static final class Call {
        public long cid, mid, caller, host;
        public String channel;
        public double price, charged;
        public int duration, score = -1;
        public boolean ended;
        public long start = System.currentTimeMillis();
    }

    /** One system message (SystemMessageAttachment). */
    public static final class Msg {
        public long id, to, from;
        public int type, actionType;
        public String title, image = "", postId = "";
        public long time = System.currentTimeMillis();
        public long refUid; // applicant of a 102 message
    }

    public static final class Order {
        public String tradeNo;
        public long uid, buid, photoId;
        public int type;          // 1 VIP, 2 recharge, 3 album, 4 photo, 5 contact, 6/7 publish fee
        public String key, channel; // channel: alipay, wx, wallet
        public double amount;
        public boolean paid;
        public long created = System.currentTimeMillis(), paidAt;
    }

    public static final class Record {
        public boolean coin;
        public String title, amount;
        public long otherUid;
        public long time = System.currentTimeMillis();
    }

    public static final class Profit {
        public long fromUid;
        public double amount;
        public long time = System.currentTimeMillis();
    }

    public static final class Report {
        public long from, target, plazaId, mid, cid;
        public String kind, reason, remarks, imgs;
        public long time = System.currentTimeMillis();
    }

    public static final class Withdrawal {
        public long uid;
        public boolean coin;
        public double amount;
        public String account;
        public long time = System.currentTimeMillis();
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();          // token -> uid
    public final Map<String, Sms> sms = new HashMap<>();              // phone + "/" + purpose
    public final Map<String, String> lastSms = new HashMap<>();       // phone -> last code
    public final Map<Long, Plaza> plazas = new LinkedHashMap<>();
    public final Map<Long, Call> calls = new LinkedHashMap<>();
    public final List<Msg> messages = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Map<String, String>> agentApplies = new ArrayList<>();
    public final List<Map<String, String>> freeCodeApplies = new ArrayList<>();
    public final List<Map<String, String>> behaviors = new ArrayList<>();
    public final Set<String> devices = new LinkedHashSet<>();
    public final Map<String, byte[]> oss = new ConcurrentHashMap<>();
    /** path -> form fields of the last request made to it (what the app asked). */
    public final Map<String, Map<String, String>> asked = new HashMap<>();
    /** Seed "config": prices, labels, reasons, banners, version ... */
    public JsonObject config = new JsonObject();
    long nextUid = 10001, nextId = 1;

    public synchronized User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    long id() {
        return nextId++;
    }

    User newUser(String phone) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.lastActive = System.currentTimeMillis();
        do {
            u.inviteCode = code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        } while (byInviteCode(u.inviteCode) != null);
        for (int t = 101; t <= 110; t++) {
            u.push.put(t, 1);
        }
        u.profile.addProperty("privacyStatus", 1);
        u.profile.addProperty("locationStatus", 1);
        users.put(u.uid, u);
        imSync(u);
        return u;
    }

    /** Registers (or refreshes) the user's IM account "yk"+uid with the IM server stand-in: name, avatar, gender
     *  (app gender 0 male / 1 female → IM 1 male / 2 female, 0 unknown), extension {"uid":N}. */
    static void imSync(User u) {
        im(() -> com.netease.nimlib.sdk.NimServer.putUser("yk" + u.uid, u.nickname(), Views.abs(str(u.profile, "avatar")),
                !u.profile.has("gender") ? 0 : u.gender() == 0 ? 1 : 2,
                "{\"uid\":" + u.uid + "}"));
    }

    /** Runs a call into the IM server stand-in, which is missing from the class path when the backend runs alone. */
    static void im(Runnable call) {
        try {
            call.run();
        } catch (LinkageError e) {
            // no IM stand-in in this process
        }
    }

    User byInviteCode(String code) {
        for (User u : users.values()) {
            if (code != null && code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    Mic micById(long mid) {
        for (User u : users.values()) {
            if (u.mic != null && u.mic.mid == mid) {
                return u.mic;
            }
        }
        return null;
    }

    /** Issues an SMS code for phone and purpose (login, register, reset, bind) and prints it. */
    String issueSms(String phone, String purpose) {
        Sms s = new Sms();
        s.code = code(6, "0123456789");
        s.purpose = purpose;
        s.expires = System.currentTimeMillis() + SMS_TTL_MS;
        sms.put(phone + "/" + purpose, s);
        lastSms.put(phone, s.code);
        System.out.println("SMS code for " + phone + ": " + s.code);
        return s.code;
    }

    /** True (and the code is used up) when code is the unexpired one issued for phone and purpose. */
    boolean takeSms(String phone, String purpose, String code) {
        Sms s = sms.get(phone + "/" + purpose);
        if (s == null || code == null || !s.code.equals(code.trim())) {
            return false;
        }
        sms.remove(phone + "/" + purpose);
        return s.expires > System.currentTimeMillis();
    }

    static String token() {
        return code(32, "0123456789abcdef");
    }

    static String code(int n, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return b.toString();
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** Clears everything and loads the seed again. */
    synchronized void reset() {
        users.clear();
        tokens.clear();
        sms.clear();
        lastSms.clear();
        plazas.clear();
        calls.clear();
        messages.clear();
        orders.clear();
        reports.clear();
        withdrawals.clear();
        agentApplies.clear();
        freeCodeApplies.clear();
        behaviors.clear();
        devices.clear();
        oss.clear();
        asked.clear();
        nextUid = 10001;
        nextId = 1;
        loadSeed();
    }

    private void loadSeed() {
        JsonObject seed = readSeed();
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        long now = System.currentTimeMillis(); // one time for all: seed users that tie on it keep the seed's order
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.has("phone") ? o.get("phone").getAsString() : null);
            for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("profile").entrySet()) {
                u.profile.add(p.getKey(), p.getValue());
            }
            imSync(u);
            u.isComplete = 2;
            u.verifyStatus = num(o, "verify");
            u.vipUntil = num(o, "vipDays") * 86400000L + (num(o, "vipDays") > 0 ? System.currentTimeMillis() : 0);
            u.forceOnline = num(o, "online") == 1;
            u.lastActive = u.forceOnline ? now : now - 86400000L;
            u.wallet = num(o, "wallet");
            for (JsonElement k : arr(o, "photos")) {
                Photo p = new Photo();
                p.id = id();
                p.key = k.getAsString();
                u.photos.add(p);
            }
            if (o.has("mic")) {
                JsonObject m = o.getAsJsonObject("mic");
                u.mic = new Mic();
                u.mic.mid = id();
                u.mic.uid = u.uid;
                u.mic.intro = str(m, "micIntroduction");
                u.mic.price = str(m, "micPrice");
                u.mic.voicePath = str(m, "voicePath");
                u.mic.voiceDuration = str(m, "voiceDuration");
                u.mic.status = 1;
            }
        }
        for (JsonElement e : arr(seed, "plazas")) {
            JsonObject o = e.getAsJsonObject();
            Plaza p = new Plaza();
            p.id = id();
            User owner = byPhone(str(o, "phone"));
            p.uid = owner == null ? 0 : owner.uid;
            p.official = num(o, "official") == 1;
            p.kind = o.has("kind") ? num(o, "kind") : 1;
            p.category = num(o, "category");
            p.content = str(o, "content");
            p.meetCity = str(o, "meetCity");
            p.meetTime = num(o, "meetTime");
            p.commentStatus = o.has("commentStatus") ? num(o, "commentStatus") : 1;
            p.meetDate = num(o, "meetInDays") > 0 ? System.currentTimeMillis() / 1000 + num(o, "meetInDays") * 86400L : 0;
            for (JsonElement k : arr(o, "imgs")) {
                p.imgs.add(k.getAsString());
            }
            plazas.put(p.id, p);
        }
        // the seed's pictures (stubs/backend/seed/<name>), in storage as seed/<name>
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/backend/seed"))) {
            for (Path f : files) {
                oss.put("seed/" + f.getFileName(), Files.readAllBytes(f));
            }
        } catch (IOException e) {
            System.out.println("backend: seed pictures not read: " + e);
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static int num(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static JsonObject readSeed() {
        try {
            Path p = Paths.get("stubs/backend/seed.json");
            if (Files.exists(p)) {
                return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            InputStream in = State.class.getResourceAsStream("/backend/seed.json");
            if (in != null) {
                try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
        } catch (Exception e) {
            System.out.println("backend: seed not read: " + e);
        }
        return new JsonObject();
    }
}
