// Stand-in for the app's backend server: home lists and profiles, favourites, visitors, blacklist,
// reports, appraisals, system messages, and the plaza (appointments and dynamics).
package backend;

import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.CONFLICT;
import static backend.BackendServer.FORBIDDEN;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.PEER_BANNED;
import static backend.BackendServer.RESTRICTED;
import static backend.BackendServer.next;
import static backend.BackendServer.o;
import static backend.BackendServer.on;
import static backend.BackendServer.page;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Social {
    private Social() {
    }

    static final int PAGE = 20;

    static void register() {
        on("/v2/home/list", Social::homeList);
        on("/v2/home/detail", r -> detail(r, r.other("uid")));
        on("/v2/home/detail-vip-look", r -> {
            State.User me = r.me(), t = r.other("uid");
            int type = r.i("type", 0);
            if (type != 3 && type != 5) {
                throw new Fail(BAD_PARAM, "type must be 3 (album) or 5 (contact)");
            }
            Set<Long> unlocked = type == 3 ? me.albumUnlocked : me.contactUnlocked;
            if (!unlocked.contains(t.uid) && me.uid != t.uid) {
                if (lookQuota(r.st, me) == 0) {
                    throw new Fail(FORBIDDEN, "only VIP members can do this");
                }
                int today = (int) LocalDate.now().toEpochDay();
                if (me.vipLooksDay != today) {
                    me.vipLooksDay = today;
                    me.vipLooksUsed = 0;
                }
                if (me.vipLooksUsed >= lookQuota(r.st, me)) {
                    throw new Fail(FORBIDDEN, "no free looks left today");
                }
                me.vipLooksUsed++;
                unlocked.add(t.uid);
            }
            return detail(r, t);
        });
        on("/v2/home/detail-pay-look", r -> {
            State.User me = r.me(), t = r.other("uid");
            int type = r.i("type", 0);
            State.Order order = r.s("orderId") == null ? null : r.st.orders.get(r.s("orderId"));
            boolean unlocked = type == 3 ? me.albumUnlocked.contains(t.uid) : type == 5 ? me.contactUnlocked.contains(t.uid)
                    : order != null && me.photoUnlocked.contains(order.photoId);
            if (order != null && (order.uid != me.uid || order.buid != t.uid || order.type != type)) {
                throw new Fail(BAD_PARAM, "the order does not match");
            }
            if (order != null && !order.paid || !unlocked) {
                throw new Fail(FORBIDDEN, "not paid");
            }
            JsonObject d = (JsonObject) detail(r, t);
            if (type == 4) {
                d.addProperty("url", Accounts.photo(t, order.photoId).key); // the paid photo itself
            }
            return d;
        });
        on("/v2/home/detail-apply", r -> {
            State.User me = r.me(), t = r.other("uid");
            String img = r.need("img");
            if (t == me) {
                throw new Fail(BAD_PARAM, "this is your own profile");
            }
            Views.notify(r.st, t.uid, me.uid, 102, 10201, me.nickname() + " asks to see your profile", "",
                    BackendServer.ossUrl() + img).refUid = me.uid;
            return null;
        });
        on("/v2/home/apply-photo", r -> {
            State.User me = r.me(), t = r.other("uid");
            State.Photo p = Accounts.photo(t, r.l("photoId"));
            if (me.uid != t.uid) {
                if (p.type == 1 && !me.photoUnlocked.contains(p.id)) {
                    throw new Fail(FORBIDDEN, "pay to see this photo");
                }
                if (p.fire == 1) {
                    if (me.fireLooked.contains(p.id)) {
                        throw new Fail(CONFLICT, "this photo has been burnt");
                    }
                    me.fireLooked.add(p.id);
                }
            }
            JsonObject j = Views.photo(t, p, me);
            j.addProperty("url", p.key);
            j.addProperty("imgNarrowUrl", "thumbnail/" + p.key);
            j.addProperty("isLook", 1);
            return o("photoInfo", j);
        });
        on("/v2/home/send-contact", r -> {
            State.User me = r.me(), t = r.other("uid");
            Views.notify(r.st, t.uid, me.uid, 106, 10605, me.nickname() + ": " + r.need("content"), "", "");
            return null;
        });
        on("/v2/home/get-chat-users", r -> {
            State.User me = r.me();
            JsonArray a = new JsonArray();
            for (State.User u : r.st.users.values()) {
                if (a.size() < 6 && visible(me, u) && u.gender() != me.gender() && u.online()) {
                    a.add(o("age", State.num(u.profile, "age"), "avatar", Views.abs(State.str(u.profile, "avatar")),
                            "nickname", u.nickname(), "tag", State.arr(u.profile, "tag"),
                            "chatContent", Views.cfg(r.st, "greeting", "hi"), "yunInfo", o("accid", "yk" + u.uid, "neteaseToken", "")));
                }
            }
            return o("userInfo", a);
        });

        // favourites, visitors, blacklist
        on("/v2/user/favorite", r -> {
            State.User me = r.me(), t = r.other("uid");
            if (t == me) {
                throw new Fail(BAD_PARAM, "you cannot follow yourself");
            }
            me.favorites.add(t.uid);
            return null;
        });
        on("/v2/user/favorite-del", r -> {
            r.me().favorites.remove(r.l("uid"));
            return null;
        });
        on("/v2/user/favorite-list", r -> {
            State.User me = r.me();
            JsonArray a = new JsonArray();
            for (long uid : me.favorites) {
                State.User u = r.st.users.get(uid);
                if (u != null) {
                    a.add(Views.row(r.st, u, me, pos(r, me)));
                }
            }
            return a;
        });
        on("/v2/user/user-visitor-list", r -> {
            State.User me = r.me();
            List<State.User> all = new ArrayList<>();
            for (long uid : me.visitors.keySet()) {
                State.User u = r.st.users.get(uid);
                if (u != null) {
                    all.add(0, u);
                }
            }
            JsonArray a = new JsonArray();
            for (State.User u : page(all, r.i("page", 1), Math.max(1, r.i("pageSize", PAGE)))) {
                JsonObject row = Views.row(r.st, u, me, pos(r, me));
                row.add("visitorList", o("uid", u.uid, "createTime", Views.date(me.visitors.get(u.uid))));
                a.add(row);
            }
            return a;
        });
        on("/v2/user/black", r -> {
            State.User me = r.me(), t = r.other("uid");
            if (t == me) {
                throw new Fail(BAD_PARAM, "you cannot block yourself");
            }
            me.blacklist.add(t.uid);
            me.favorites.remove(t.uid);
            State.im(() -> com.netease.nimlib.sdk.NimServer.setBlacklisted("yk" + me.uid, "yk" + t.uid, true));
            return null;
        });
        on("/v2/user/black-del", r -> {
            r.me().blacklist.remove(r.l("uid"));
            String owner = "yk" + r.me().uid, target = "yk" + r.l("uid");
            State.im(() -> com.netease.nimlib.sdk.NimServer.setBlacklisted(owner, target, false));
            return null;
        });
        on("/v2/user/black-list", r -> {
            State.User me = r.me();
            JsonArray a = new JsonArray();
            for (long uid : me.blacklist) {
                if (r.st.users.containsKey(uid)) {
                    a.add(Views.user(r.st, r.st.users.get(uid), me));
                }
            }
            return a;
        });

        // reports and appraisals
        on("/v2/report/user-report", r -> report(r, "user", 0, r.s("imgList")));
        on("/v2/report/radio-report", r -> report(r, "plaza", 1, null));
        on("/v2/user/user-appraise", r -> {
            State.User me = r.me(), t = r.other("uid");
            if (t == me) {
                throw new Fail(BAD_PARAM, "you cannot rate yourself");
            }
            if (t.appraisals.containsKey(me.uid)) {
                throw new Fail(CONFLICT, "already rated");
            }
            List<String> labels = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(r.need("content")).getAsJsonArray()) {
                    labels.add(e.getAsString());
                }
            } catch (IllegalStateException | com.google.gson.JsonParseException e) {
                throw new Fail(BAD_PARAM, "content must be a JSON array of labels");
            }
            if (labels.isEmpty() || labels.size() > 5) {
                throw new Fail(BAD_PARAM, "choose 1 to 5 labels");
            }
            t.appraisals.put(me.uid, labels);
            boolean negative = false;
            for (JsonElement e : Accounts.reasons(r.st, "negativeLabels", null)) {
                negative |= labels.contains(e.getAsString());
            }
            Views.notify(r.st, t.uid, me.uid, 105, negative ? 10502 : 10501, me.nickname() + ": " + String.join(", ", labels), "", "");
            return null;
        });
        on("/v2/user/user-appraise-list", r -> {
            r.me();
            Set<String> labels = new LinkedHashSet<>();
            for (List<String> l : r.other("uid").appraisals.values()) {
                labels.addAll(l);
            }
            return labels;
        });

        // system messages
        on("/v2/msg/list", r -> {
            State.User me = r.me();
            int type = r.i("type", 106);
            List<State.Msg> mine = new ArrayList<>();
            for (State.Msg m : r.st.messages) {
                if (m.to == me.uid && m.type == type) {
                    mine.add(0, m);
                }
            }
            JsonArray a = new JsonArray();
            for (State.Msg m : page(mine, r.i("page", 1), PAGE)) {
                a.add(Views.msg(r.st, m));
            }
            return a;
        });
        on("/v2/msg/change", r -> {
            State.User me = r.me();
            State.Msg m = null;
            for (State.Msg x : r.st.messages) {
                if (x.id == r.l("msgId") && x.to == me.uid) {
                    m = x;
                }
            }
            if (m == null) {
                throw new Fail(NOT_FOUND, "message not found");
            }
            int status = r.i("status", -1);
            if (m.type == 102 && m.actionType == 10201 && (status == 0 || status == 1)) {
                m.actionType = status == 1 ? 10202 : 10203;
                if (status == 1) {
                    me.detailAllowed.add(m.refUid);
                }
                Views.notify(r.st, m.refUid, me.uid, 102, status == 1 ? 10204 : 10205,
                        me.nickname() + (status == 1 ? " let you see the profile" : " declined your request"), "", "");
            } else if (m.type == 105 && m.actionType == 10502 && status == 1) {
                m.actionType = 10503;
                m.image = r.s("img", "");
            } else {
                throw new Fail(CONFLICT, "this message cannot be changed");
            }
            return null;
        });

        // plaza
        on("/v2/plaza/plaza-list", Social::plazaList);
        on("/v2/plaza/detail", r -> {
            State.User me = r.me();
            return Views.appointment(r.st, plaza(r, me, false), me);
        });
        on("/v2/user/plaza-all-list", r -> {
            State.User me = r.me();
            List<State.Plaza> mine = new ArrayList<>();
            for (State.Plaza p : r.st.plazas.values()) {
                if (p.uid == me.uid && p.status != 2) {
                    mine.add(0, p);
                }
            }
            JsonArray a = new JsonArray();
            for (State.Plaza p : page(mine, r.i("page", 1), PAGE)) {
                a.add(Views.appointment(r.st, p, me));
            }
            return a;
        });
        on("/v2/plaza/user-publish", r -> {
            State.User me = r.me();
            boolean busy = activeAppointment(r.st, me) != null;
            return o("publishStatus", busy ? 0 : 1, "fee", fee(r.st, me, 1),
                    "msg", busy ? Views.cfg(r.st, "busyMsg", "you still have an unfinished appointment") : "");
        });
        on("/v2/plaza/user-dynamic", r -> o("publishStatus", 1, "fee", fee(r.st, r.me(), 2), "msg", ""));
        on("/v2/plaza/publish", r -> publish(r, 1));
        on("/v2/plaza/dynamic", r -> publish(r, 2));
        on("/v2/plaza/like", r -> {
            State.User me = r.me();
            State.Plaza p = plaza(r, me, false);
            if (p.likes.add(me.uid)) {
                Views.notify(r.st, p.uid, me.uid, 108, 10801, me.nickname() + " liked your post", String.valueOf(p.id), first(p));
            }
            return o("like_num", p.likes.size());
        });
        on("/v2/plaza/remove-like", r -> {
            State.User me = r.me();
            State.Plaza p = plaza(r, me, false);
            p.likes.remove(me.uid);
            return o("like_num", p.likes.size());
        });
        on("/v2/plaza/comment", r -> {
            State.User me = r.me();
            State.Plaza p = plaza(r, me, false);
            if (p.commentStatus == 0 && p.uid != me.uid) { // 1 open, 0 closed
                throw new Fail(FORBIDDEN, "comments are closed");
            }
            String text = r.need("content");
            if (text.length() > 200) {
                throw new Fail(BAD_PARAM, "the comment is too long");
            }
            State.Comment c = new State.Comment();
            c.id = r.st.id();
            c.uid = me.uid;
            c.buid = r.st.users.containsKey(r.l("uid")) ? r.l("uid") : 0;
            c.content = text;
            p.comments.add(c);
            Views.notify(r.st, p.uid, me.uid, 109, 10802, me.nickname() + ": " + text, String.valueOf(p.id), first(p));
            if (c.buid != p.uid) {
                Views.notify(r.st, c.buid, me.uid, 109, 10802, me.nickname() + ": " + text, String.valueOf(p.id), first(p));
            }
            return o("like_num", p.likes.size(), "comment_num", p.comments.size(), "commentId", c.id);
        });
        on("/v2/plaza/comment-del", r -> {
            State.User me = r.me();
            State.Plaza p = plaza(r, me, false);
            State.Comment c = null;
            for (State.Comment x : p.comments) {
                if (x.id == r.l("commentId")) {
                    c = x;
                }
            }
            if (c == null) {
                throw new Fail(NOT_FOUND, "comment not found");
            }
            if (c.uid != me.uid && p.uid != me.uid) {
                throw new Fail(FORBIDDEN, "not your comment");
            }
            p.comments.remove(c);
            return null;
        });
        on("/v2/plaza/comment-set", r -> {
            State.Plaza p = plaza(r, r.me(), true);
            p.commentStatus = Accounts.flag(r, "type");
            return null;
        });
        on("/v2/plaza/apply", r -> {
            State.User me = r.me();
            State.Plaza p = plaza(r, me, false);
            if (p.kind != 1 || p.official || p.uid == me.uid) {
                throw new Fail(FORBIDDEN, "you cannot sign up for this post");
            }
            if (Views.plaza(r.st, p, me).get("applyStatus").getAsInt() == 0) {
                throw new Fail(FORBIDDEN, "sign-ups are closed");
            }
            if (p.applies.containsKey(me.uid)) {
                throw new Fail(CONFLICT, "already signed up");
            }
            State.Apply a = new State.Apply();
            a.uid = me.uid;
            a.img = r.need("img");
            p.applies.put(me.uid, a);
            Views.notify(r.st, p.uid, me.uid, 110, 10803, me.nickname() + " signed up for your appointment",
                    String.valueOf(p.id), BackendServer.ossUrl() + a.img);
            return null;
        });
        on("/v2/plaza/apply-list", r -> {
            State.User me = r.me();
            JsonArray out = new JsonArray();
            for (State.Apply a : plaza(r, me, true).applies.values()) {
                State.User u = r.st.users.get(a.uid);
                if (u != null) {
                    out.add(o("userInfo", Views.user(r.st, u, me), "yunInfo", Views.yun(u, me), "createTime", a.time / 1000, "img", a.img));
                }
            }
            return out;
        });
        on("/v2/plaza/apply-stop", r -> {
            plaza(r, r.me(), true).applyOpen = false;
            return null;
        });
        on("/v2/plaza/del", r -> {
            plaza(r, r.me(), true).status = 2;
            return null;
        });
    }

    /** Free looks a day: a VIP's, a man's without VIP (freeDailyLooks), none for other viewers. */
    static int lookQuota(State st, State.User me) {
        return me.isVip() ? (int) Views.cfgNum(st, "vipDailyLooks", 10) : me.gender() == 0 ? (int) Views.cfgNum(st, "freeDailyLooks", 3) : 0;
    }

    /** Whether u may show up in me's lists: complete, not banned, not hidden, no block either way. */
    static boolean visible(State.User me, State.User u) {
        return u != me && !u.banned && u.isComplete > 0 && State.num(u.profile, "privacyStatus") != 4
                && !me.blacklist.contains(u.uid) && !u.blacklist.contains(me.uid);
    }

    /** The caller's position: the form's latitude/longitude, else the headers, else the profile. */
    static double[] pos(Req r, State.User me) {
        String lat = r.s("latitude", r.header("latitude")), lon = r.s("longitude", r.header("longitude"));
        try {
            if (lat != null && lon != null && !(lat.equals("0") && lon.equals("0"))) {
                return new double[]{Double.parseDouble(lat), Double.parseDouble(lon)};
            }
        } catch (NumberFormatException ignored) {
            // falls back to the profile
        }
        return new double[]{Views.numOf(me.profile, "latitude"), Views.numOf(me.profile, "longitude")};
    }

    static Object homeList(Req r) {
        State.User me = r.me();
        int page = r.i("page", 1), gender = r.i("gender", -1), type = r.i("type", 1);
        boolean onlineFirst = r.i("isOnline", 0) == 1;
        String city = r.s("meetCity"), keyword = r.s("keyword", "").trim();
        double[] pos = pos(r, me);
        List<State.User> all = new ArrayList<>();
        for (State.User u : r.st.users.values()) {
            if (!visible(me, u) || (gender == 0 || gender == 1) && u.gender() != gender
                    || type == 3 && u.verifyStatus != 1 || type == 4 && !u.isVip()) {
                continue;
            }
            Set<String> codes = new LinkedHashSet<>(), names = new LinkedHashSet<>();
            for (JsonElement c : Views.user(r.st, u, me).getAsJsonArray("meetCityList")) {
                codes.add(c.getAsJsonObject().get("cityId").getAsString());
                names.add(c.getAsJsonObject().get("cityName").getAsString());
            }
            names.add(State.str(u.profile, "loginCityNmae"));
            if (city == null || city.isEmpty()) {
                if (!keyword.isEmpty() && !u.nickname().contains(keyword) && !String.valueOf(u.uid).equals(keyword)) {
                    continue;
                }
            } else if (city.equals("0") ? !keyword.isEmpty() && !names.contains(keyword) : !codes.contains(city)) {
                continue;
            }
            all.add(u);
        }
        Comparator<State.User> order = Comparator.comparingInt(u -> onlineFirst && u.online() ? 0 : 1);
        if (type == 1) {
            order = order.thenComparingDouble(u -> {
                String d = Views.distance(u, pos);
                return d.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(d.replace("km", ""));
            });
        }
        all.sort(order.thenComparing(u -> -u.lastActive));
        JsonArray list = new JsonArray();
        for (State.User u : page(all, page, PAGE)) {
            list.add(Views.row(r.st, u, me, pos));
        }
        return o("next", next(all, page, PAGE), "searchShow", 1, "list", list);
    }

    /** DetailBean of t for the caller; a visit is recorded. */
    static Object detail(Req r, State.User t) {
        State.User me = r.me();
        if (t.banned) {
            throw new Fail(PEER_BANNED, Views.cfg(r.st, "peerBannedMsg", "this account is banned"));
        }
        if (t != me) {
            t.visitors.remove(me.uid);
            t.visitors.put(me.uid, System.currentTimeMillis());
        }
        boolean contact = t == me || me.contactUnlocked.contains(t.uid);
        int today = (int) LocalDate.now().toEpochDay();
        // contactShowSatus as the app reads it: 1 open, 3 a free look left, 4 pay; useLookCount = looks left today
        int left = lookQuota(r.st, me) - (me.vipLooksDay == today ? me.vipLooksUsed : 0);
        JsonObject look = o("albumUseShowSatus", Views.albumOpen(t, me) ? 1 : 0, "contactShowSatus", contact ? 1 : left > 0 ? 3 : 4,
                "lookCount", lookQuota(r.st, me), "useLookCount", left,
                "accountStatus", State.num(t.profile, "accountStatus"));
        JsonObject appraise = new JsonObject();
        for (List<String> l : t.appraisals.values()) {
            for (String s : l) {
                appraise.addProperty(s, appraise.has(s) ? appraise.get(s).getAsInt() + 1 : 1);
            }
        }
        JsonObject pay = o("album", o("type", 3, "fee", (float) State.num(t.profile, "photoLookCash"), "coinFee", 0),
                "photo", o("type", 4, "fee", (float) Views.cfgNum(r.st, "photoFee", 5), "coinFee", 0),
                "contact", o("type", 5, "fee", (float) Views.cfgNum(r.st, "contactFee", 20), "coinFee", 0));
        JsonObject d = o("userInfo", Views.user(r.st, t, me), "lookInfo", look,
                "contactInfo", o("weixin", contact ? State.str(t.profile, "weixin") : "", "qq", contact ? State.str(t.profile, "qq") : ""),
                "homeInfo", Views.home(r.st, t, me, pos(r, me)), "paymentInfo", pay, "yunInfo", Views.yun(t, me),
                "photoList", Views.photos(t, me), "appraiseInfo", appraise, "url", BackendServer.base() + "/user.html?uid=" + t.uid);
        if (t.mic != null) {
            d.add("micInfo", Views.mic(t.mic));
            d.add("micDataInfo", o("totalConnect", t.mic.connects, "totalStar", t.mic.stars, "totalComment", t.mic.comments,
                    "avgScore", t.mic.comments == 0 ? 0f : (float) t.mic.stars / t.mic.comments));
        }
        return d;
    }

    static Object report(Req r, String kind, int reasonsType, String imgs) {
        State.Report rep = new State.Report();
        rep.from = r.me().uid;
        rep.target = r.other("pid").uid;
        rep.kind = kind;
        rep.plazaId = r.l("plazaId");
        JsonArray reasons = Accounts.reasons(r.st, "reportReasons", String.valueOf(reasonsType));
        int idx = r.i("content", 0);
        rep.reason = idx >= 0 && idx < reasons.size() ? reasons.get(idx).getAsString() : String.valueOf(idx);
        rep.remarks = r.s("remarks", "");
        rep.imgs = imgs == null ? "" : imgs;
        r.st.reports.add(rep);
        return null;
    }

    /** The plaza of field plazaId that the caller may see; ownOnly also requires the caller to own it. */
    static State.Plaza plaza(Req r, State.User me, boolean ownOnly) {
        State.Plaza p = r.st.plazas.get(r.l("plazaId"));
        if (p == null || p.status == 2 || p.status == 0 && p.uid != me.uid) {
            throw new Fail(NOT_FOUND, "post not found");
        }
        if (ownOnly && p.uid != me.uid) {
            throw new Fail(FORBIDDEN, "not your post");
        }
        State.User owner = r.st.users.get(p.uid);
        if (owner != null && p.uid != me.uid && (owner.blacklist.contains(me.uid) || owner.banned)) {
            throw new Fail(FORBIDDEN, "you cannot see this post");
        }
        return p;
    }

    static String first(State.Plaza p) {
        return p.imgs.isEmpty() ? "" : BackendServer.ossUrl() + p.imgs.get(0);
    }

    static State.Plaza activeAppointment(State st, State.User me) {
        for (State.Plaza p : st.plazas.values()) {
            if (p.uid == me.uid && p.kind == 1 && p.status == 1 && Views.plaza(st, p, me).get("applyStatus").getAsInt() == 1) {
                return p;
            }
        }
        return null;
    }

    /** Publish fee: free for VIP members and women, else the configured fee. */
    static int fee(State st, State.User me, int kind) {
        if (me.isVip() || me.gender() == 1) {
            return 0;
        }
        return (int) Views.cfgNum(st, kind == 1 ? "appointmentFee" : "dynamicFee", kind == 1 ? 10 : 5);
    }

    static Object publish(Req r, int kind) {
        State.User me = r.me();
        if (me.restricted) {
            throw new Fail(RESTRICTED, Views.cfg(r.st, "restrictedMsg", "your account is restricted"));
        }
        if (me.isComplete == 0) {
            throw new Fail(FORBIDDEN, "complete your profile first");
        }
        if (kind == 1 && activeAppointment(r.st, me) != null) {
            throw new Fail(CONFLICT, Views.cfg(r.st, "busyMsg", "you still have an unfinished appointment"));
        }
        State.Plaza unpaid = kind == 1 ? Money.pending(r.st, me, 1) : null;
        if (unpaid != null) { // the new appointment replaces the one whose fee was never paid
            r.st.plazas.remove(unpaid.id);
        }
        State.Plaza p = new State.Plaza();
        p.kind = kind;
        p.uid = me.uid;
        p.content = r.s("content", "").trim();
        for (String img : r.s("img", "").split(",")) {
            if (!img.trim().isEmpty()) {
                p.imgs.add(img.trim());
            }
        }
        if (p.content.isEmpty() && p.imgs.isEmpty()) {
            throw new Fail(BAD_PARAM, "write something or add a picture");
        }
        p.commentStatus = Accounts.flag(r, "commentStatus");
        p.genderStatus = Accounts.flag(r, "genderStatus");
        if (kind == 1) {
            p.category = r.i("type", 0);
            p.meetCity = r.s("meetCity", "");
            p.meetDate = r.l("meetDate");
            p.meetTime = r.i("meetTime", 0);
        }
        int fee = fee(r.st, me, kind);
        p.status = fee > 0 ? 0 : 1;
        p.id = r.st.id();
        r.st.plazas.put(p.id, p);
        return o("pay", fee > 0 ? 1 : 0, "paymentInfo", o("type", kind == 1 ? 6 : 7, "fee", (float) fee),
                "msg", fee > 0 ? Views.cfg(r.st, "feeMsg", "pay the fee to publish") : "", "plazaId", p.id);
    }

    static Object plazaList(Req r) {
        State.User me = r.me();
        int page = r.i("page", 1), gender = r.i("gender", -1), order = r.i("order", 0);
        String city = r.s("meetCity", "0").equals("0") ? "" : r.s("meetCity", ""); // "0": any city
        List<State.Plaza> all = new ArrayList<>();
        JsonArray notices = new JsonArray(), self = new JsonArray();
        for (State.Plaza p : r.st.plazas.values()) {
            State.User owner = r.st.users.get(p.uid);
            if (p.status != 1) {
                continue;
            }
            if (p.official) {
                notices.add(Views.appointment(r.st, p, me));
                continue;
            }
            if (p.uid == me.uid && p.kind == 1 && page <= 1) {
                self.add(Views.appointment(r.st, p, me));
            }
            if (owner == null || p.uid != me.uid && (!visibleOwner(me, owner) || p.genderStatus == 1 && owner.gender() == me.gender())
                    || (gender == 0 || gender == 1) && owner.gender() != gender || order == 1 && p.kind != 1
                    || order == 2 && p.kind != 2 || !city.isEmpty() && !city.equals(p.meetCity)) {
                continue;
            }
            all.add(0, p);
        }
        JsonArray list = new JsonArray();
        for (State.Plaza p : page(all, page, PAGE)) {
            list.add(Views.appointment(r.st, p, me));
        }
        return o("list", list, "next", next(all, page, PAGE), "noticeList", page <= 1 ? notices : new JsonArray(), "selfList", self);
    }

    static boolean visibleOwner(State.User me, State.User owner) {
        return !owner.banned && !me.blacklist.contains(owner.uid) && !owner.blacklist.contains(me.uid);
    }
}
