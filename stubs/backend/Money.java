// Stand-in for the app's backend server: wallet, orders and payment notices, VIP prices, invite codes
// and profits, agent applications, and the voice mic (publish, calls, charges, leaderboards).
package backend;

import static backend.BackendServer.BAD_CODE;
import static backend.BackendServer.BAD_PARAM;
import static backend.BackendServer.CONFLICT;
import static backend.BackendServer.FORBIDDEN;
import static backend.BackendServer.NOT_FOUND;
import static backend.BackendServer.NO_MONEY;
import static backend.BackendServer.o;
import static backend.BackendServer.on;
import static backend.BackendServer.page;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Money {
    private Money() {
    }

    // order types
    static final int RECHARGE = 2, ALBUM = 3, PHOTO = 4, CONTACT = 5, PUBLISH_APPOINTMENT = 6, PUBLISH_DYNAMIC = 7;

    static void register() {
        on("/v2/user/balance", r -> o("available", (float) r.me().wallet));
        on("/v2/mic/user-balance", r -> o("useWalletAmount", r.me().wallet, "useSenlinAmount", r.me().coins));
        on("/v2/user/wallet", r -> {
            State.User me = r.me();
            boolean coin = r.i("type", 0) == 1;
            JsonArray list = new JsonArray();
            for (int i = me.records.size() - 1; i >= 0; i--) {
                State.Record rec = me.records.get(i);
                State.User other = r.st.users.get(rec.otherUid);
                if (rec.coin == coin) {
                    list.add(o("title", rec.title, "amount", rec.amount, "createTime", Views.date(rec.time),
                            "avatar", other == null ? "" : Views.abs(State.str(other.profile, "avatar"))));
                }
            }
            JsonObject rate = r.st.config.has("rate") ? r.st.config.getAsJsonObject("rate") : new JsonObject();
            return o("useWalletAmount", (float) me.wallet, "useSenlinAmount", me.coins, "rate", rate,
                    "alipay", o("account", me.alipayAccount == null ? "" : me.alipayAccount,
                            "fullName", me.alipayName == null ? "" : me.alipayName), "details", list);
        });
        on("/v2/user/alipay-account", r -> {
            State.User me = r.me();
            me.alipayAccount = r.need("account");
            me.alipayName = r.need("accountName");
            return null;
        });
        on("/v2/user/user-withdraw", r -> withdraw(r, false));
        on("/v2/user/senlinbi-withdraw", r -> withdraw(r, true));
        on("/v2/user/member-price", r -> {
            r.me();
            return o("type", vipType(r.st), "list", Accounts.reasons(r.st, "vipPrices", null));
        });
        on("/v2/user/check-vip-discount-status", r -> {
            State.User me = r.me();
            boolean bought = false;
            for (State.Order ord : r.st.orders.values()) {
                bought |= ord.uid == me.uid && ord.paid && ord.type == vipType(r.st);
            }
            return o("openStatus", !me.isVip() && !bought ? 1 : 0);
        });
        on("/v2/payment/alipay-order", r -> order(r, "alipay"));
        on("/v2/payment/wx-order", r -> order(r, "wx"));
        on("/v2/payment/wallet-order", r -> order(r, "wallet"));

        // invite codes, sharing, agents
        on("/v2/code/check-code", r -> {
            State.User me = r.me(), owner = r.st.byInviteCode(r.need("code"));
            if (owner == null || owner == me) {
                throw new Fail(BAD_CODE, "invalid invite code");
            }
            return o("userInfo", Views.user(r.st, owner, me), "codeInfo", o("inviteCode", owner.inviteCode));
        });
        on("/v2/code/binding-code", r -> {
            State.User me = r.me(), owner = r.st.byInviteCode(r.need("code"));
            if (owner == null || owner == me) {
                throw new Fail(BAD_CODE, "invalid invite code");
            }
            if (me.inviterUid != 0) {
                throw new Fail(CONFLICT, "an invite code is already bound");
            }
            me.inviterUid = owner.uid;
            return o("userInfo", Views.user(r.st, owner, me));
        });
        on("/v2/code/invite-info", r -> {
            State.User me = r.me(), inviter = r.st.users.get(me.inviterUid);
            return o("userInfo", inviter == null ? null : Views.user(r.st, inviter, me), "codeInfo", o("inviteCode", me.inviteCode));
        });
        on("/v2/code/invite-list", r -> {
            State.User me = r.me();
            JsonArray a = new JsonArray();
            for (State.User u : page(invitees(r.st, me), r.i("page", 1), Math.max(1, r.i("limit", 10)))) {
                a.add(o("userInfo", Views.user(r.st, u, me), "codeInfo", o("inviteCode", u.inviteCode)));
            }
            return a;
        });
        on("/v2/code/invite-url", r -> o("url", inviteUrl(r.me())));
        on("/v2/code/invite-friend", r -> {
            State.User me = r.me();
            List<State.User> inv = invitees(r.st, me);
            int valid = 0;
            for (State.User u : inv) {
                valid += u.isComplete > 0 ? 1 : 0;
            }
            int lady = (int) Views.cfgNum(r.st, "inviteRewardLady", 10), men = (int) Views.cfgNum(r.st, "inviteRewardMen", 20);
            return o("inviteCode", me.inviteCode, "urlInvite", inviteUrl(me), "inviteTotal", String.valueOf(inv.size()),
                    "validTotal", String.valueOf(valid), "type", 1, "uid", me.uid, "parentId", me.inviterUid, "level", grade(inv.size()),
                    "list", o("ladyReward", o("cash", 0, "senlinbiNum", lady, "gender", 1, "rewardType", 1),
                            "menReward", o("cash", 0, "senlinbiNum", men, "gender", 0, "rewardType", 1)));
        });
        on("/v2/code/contribution", r -> {
            State.User me = r.me();
            JsonArray list = new JsonArray();
            double total = 0;
            for (State.Profit p : me.profits) {
                State.User from = r.st.users.get(p.fromUid);
                total += p.amount;
                list.add(o("addTime", Views.date(p.time), "grade", String.valueOf(grade(invitees(r.st, me).size())),
                        "source", from == null ? "" : from.nickname(), "amount", Views.money(p.amount)));
            }
            return o("total", (int) total, "grade", grade(invitees(r.st, me).size()), "list", list);
        });
        on("/v2/code/agent", r -> {
            State.User me = r.me();
            for (Map<String, String> a : r.st.agentApplies) {
                if (a.get("uid").equals(String.valueOf(me.uid))) {
                    throw new Fail(CONFLICT, "already applied");
                }
            }
            Map<String, String> a = new HashMap<>();
            a.put("uid", String.valueOf(me.uid));
            a.put("phone", r.need("phone"));
            a.put("name", r.need("name"));
            a.put("remarks", r.s("remarks", ""));
            r.st.agentApplies.add(a);
            return null;
        });
        on("/v2/share/share-list", r -> {
            State.User me = r.me();
            JsonArray a = new JsonArray();
            for (State.User u : page(invitees(r.st, me), r.i("page", 1), Social.PAGE)) {
                a.add(o("sid", u.uid, "account", mask(u.phone), "nickname", u.nickname(), "avatar", Views.abs(State.str(u.profile, "avatar")),
                        "registerTime", Views.date(u.registerTime), "isValid", u.isComplete > 0 ? 1 : 0, "gender", String.valueOf(u.gender())));
            }
            return a;
        });
        on("/v2/share/share-profit-list", r -> {
            State.User me = r.me();
            double total = 0;
            List<JsonObject> rows = new ArrayList<>();
            for (State.Profit p : me.profits) {
                State.User u = r.st.users.get(p.fromUid);
                total += p.amount;
                rows.add(0, o("account", u == null ? "" : mask(u.phone), "nickname", u == null ? "" : u.nickname(),
                        "avatar", u == null ? "" : Views.abs(State.str(u.profile, "avatar")), "gender", u == null ? "" : String.valueOf(u.gender()),
                        "rewardAmount", Views.money(p.amount), "createTime", Views.date(p.time)));
            }
            return o("rewardTotalAmount", Views.money(total), "shareList", page(rows, r.i("page", 1), Social.PAGE));
        });
        on("/v2/user/apply-free-code", r -> {
            State.User me = r.me();
            Map<String, String> a = new HashMap<>(r.form);
            a.put("uid", String.valueOf(me.uid));
            r.st.freeCodeApplies.add(a);
            if (me.freeCode == null) {
                me.freeCode = "F" + State.code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
            }
            return null;
        });
        on("/v2/user/receive-free-code", r -> o("inviteCode", r.me().freeCode == null ? "" : r.me().freeCode));
        on("/v2/user/verify-free-code", r -> {
            State.User me = r.me();
            String code = r.need("inviteCode");
            State.User owner = r.st.byInviteCode(code);
            boolean free = false;
            for (State.User u : r.st.users.values()) {
                free |= code.equalsIgnoreCase(u.freeCode);
            }
            if (!free && (owner == null || owner == me)) {
                throw new Fail(BAD_CODE, "invalid invite code");
            }
            me.codeVerified = true;
            Accounts.bindInviter(r.st, me, code);
            return null;
        });

        Mics.register();
    }

    static int vipType(State st) {
        return (int) Views.cfgNum(st, "vipOrderType", 1);
    }

    static String inviteUrl(State.User u) {
        return BackendServer.base() + "/invite/" + u.inviteCode;
    }

    static int grade(int invitees) {
        return invitees >= 50 ? 3 : invitees >= 10 ? 2 : 1;
    }

    static String mask(String phone) {
        return phone == null || phone.length() < 11 ? "" : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static List<State.User> invitees(State st, State.User me) {
        List<State.User> l = new ArrayList<>();
        for (State.User u : st.users.values()) {
            if (u.inviterUid == me.uid) {
                l.add(0, u);
            }
        }
        return l;
    }

    static Object withdraw(Req r, boolean coin) {
        State.User me = r.me();
        double amount = r.d("amount", 0);
        if (me.alipayAccount == null) {
            throw new Fail(FORBIDDEN, "bind an Alipay account first");
        }
        if (amount < Views.cfgNum(r.st, "minWithdraw", 10)) {
            throw new Fail(BAD_PARAM, "the least you can withdraw is " + (int) Views.cfgNum(r.st, "minWithdraw", 10));
        }
        if (amount > (coin ? me.coins : me.wallet) + 1e-9) {
            throw new Fail(NO_MONEY, "not enough balance");
        }
        if (coin) {
            me.coins -= (int) amount;
        } else {
            me.wallet -= amount;
        }
        State.Withdrawal w = new State.Withdrawal();
        w.uid = me.uid;
        w.coin = coin;
        w.amount = amount;
        w.account = me.alipayAccount;
        r.st.withdrawals.add(w);
        Views.record(me, coin, "withdraw", -amount, 0);
        return null;
    }

    /** Creates an unpaid order at the server's price; a wallet order is paid at once from the balance. */
    static Object order(Req r, String channel) {
        State.User me = r.me();
        int type = r.i("type", 0);
        State.Order ord = new State.Order();
        ord.uid = me.uid;
        ord.type = type;
        ord.channel = channel;
        ord.key = r.s("key", "");
        ord.buid = r.l("buid");
        ord.photoId = r.l("photoId");
        ord.amount = price(r, me, ord);
        ord.tradeNo = "YK" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + State.code(6, "0123456789");
        if (channel.equals("wallet")) {
            if (type == RECHARGE) {
                throw new Fail(BAD_PARAM, "the wallet cannot pay a recharge");
            }
            if (me.wallet + 1e-9 < ord.amount) {
                throw new Fail(NO_MONEY, "not enough balance");
            }
            me.wallet -= ord.amount;
            Views.record(me, false, "payment", -ord.amount, ord.buid);
            r.st.orders.put(ord.tradeNo, ord);
            paid(r.st, ord);
            return o("payStr", "", "tradeNo", ord.tradeNo);
        }
        r.st.orders.put(ord.tradeNo, ord);
        String amount = Views.money(ord.amount);
        String payStr = channel.equals("wx")
                ? o("partnerId", "yueke", "prepayId", ord.tradeNo, "packageValue", "Sign=WXPay", "nonceStr", State.token(),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", State.token()).toString()
                : "app_id=yueke&method=alipay.trade.app.pay&out_trade_no=" + ord.tradeNo + "&total_amount=" + amount
                + "&sign=" + State.token();
        return o("payStr", payStr, "tradeNo", ord.tradeNo);
    }

    static double price(Req r, State.User me, State.Order ord) {
        State st = r.st;
        if (ord.type == vipType(st)) {
            return vipItem(st, ord.key).get("cashPrice").getAsDouble();
        }
        switch (ord.type) {
            case RECHARGE:
                double amount = r.d("amount", 0);
                if (amount <= 0) {
                    throw new Fail(BAD_PARAM, "bad amount");
                }
                return amount;
            case ALBUM: {
                State.User t = r.other("buid");
                if (State.num(t.profile, "privacyStatus") != 2 || me.albumUnlocked.contains(t.uid)) {
                    throw new Fail(CONFLICT, "nothing to pay for");
                }
                return State.num(t.profile, "photoLookCash");
            }
            case PHOTO: {
                State.Photo p = Accounts.photo(r.other("buid"), ord.photoId);
                if (p.type != 1 || me.photoUnlocked.contains(p.id)) {
                    throw new Fail(CONFLICT, "nothing to pay for");
                }
                return Views.cfgNum(st, "photoFee", 5);
            }
            case CONTACT:
                if (me.contactUnlocked.contains(r.other("buid").uid)) {
                    throw new Fail(CONFLICT, "nothing to pay for");
                }
                return Views.cfgNum(st, "contactFee", 20);
            case PUBLISH_APPOINTMENT:
            case PUBLISH_DYNAMIC:
                if (pending(st, me, ord.type == PUBLISH_APPOINTMENT ? 1 : 2) == null) {
                    throw new Fail(CONFLICT, "nothing to pay for");
                }
                return Social.fee(st, me, ord.type == PUBLISH_APPOINTMENT ? 1 : 2);
            default:
                throw new Fail(BAD_PARAM, "unknown order type");
        }
    }

    static JsonObject vipItem(State st, String key) {
        for (JsonElement e : Accounts.reasons(st, "vipPrices", null)) {
            if (State.str(e.getAsJsonObject(), "key").equals(key)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(BAD_PARAM, "unknown VIP plan");
    }

    static State.Plaza pending(State st, State.User me, int kind) {
        State.Plaza last = null;
        for (State.Plaza p : st.plazas.values()) {
            if (p.uid == me.uid && p.kind == kind && p.status == 0) {
                last = p;
            }
        }
        return last;
    }

    /** POST /notify/pay: the payment provider's notice that order orderId is paid. */
    static Object notifyPaid(State st, String orderId) {
        State.Order ord = orderId == null ? null : st.orders.get(orderId);
        if (ord == null) {
            throw new Fail(NOT_FOUND, "order not found");
        }
        if (!ord.paid) {
            paid(st, ord);
        }
        return o("orderId", ord.tradeNo, "paid", 1);
    }

    /** Marks the order paid and delivers what it bought. */
    static void paid(State st, State.Order ord) {
        ord.paid = true;
        ord.paidAt = System.currentTimeMillis();
        State.User u = st.users.get(ord.uid);
        if (u == null) {
            return;
        }
        u.spent += ord.amount;
        if (ord.type == vipType(st)) {
            JsonObject item = vipItem(st, ord.key);
            int days = item.has("days") ? item.get("days").getAsInt() : 30;
            u.vipUntil = Math.max(System.currentTimeMillis(), u.vipUntil) + days * 86400000L;
        } else if (ord.type == RECHARGE) {
            u.wallet += ord.amount;
            Views.record(u, false, "recharge", ord.amount, 0);
        } else if (ord.type == ALBUM) {
            u.albumUnlocked.add(ord.buid);
            income(st, ord, u, 10101);
        } else if (ord.type == PHOTO) {
            u.photoUnlocked.add(ord.photoId);
            income(st, ord, u, 10102);
        } else if (ord.type == CONTACT) {
            u.contactUnlocked.add(ord.buid);
            income(st, ord, u, 10103);
        } else {
            State.Plaza p = pending(st, u, ord.type == PUBLISH_APPOINTMENT ? 1 : 2);
            if (p != null) {
                p.status = 1;
                p.createTime = System.currentTimeMillis();
            }
        }
        State.User inviter = st.users.get(u.inviterUid);
        if (inviter != null) {
            State.Profit p = new State.Profit();
            p.fromUid = u.uid;
            p.amount = ord.amount * Views.cfgNum(st, "inviteShare", 0.1);
            inviter.profits.add(p);
            inviter.wallet += p.amount;
            Views.record(inviter, false, "invite reward", p.amount, u.uid);
        }
    }

    static void income(State st, State.Order ord, State.User payer, int action) {
        State.User t = st.users.get(ord.buid);
        if (t == null) {
            return;
        }
        double amount = ord.amount * Views.cfgNum(st, "incomeShare", 0.7);
        t.wallet += amount;
        Views.record(t, false, "income", amount, payer.uid);
        Views.notify(st, t.uid, payer.uid, 101, action, payer.nickname() + " paid " + Views.money(ord.amount), "", "");
    }

    /** The voice mic. */
    static final class Mics {
        private Mics() {
        }

        static void register() {
            on("/v2/mic/publish-mic", r -> {
                State.User me = r.me();
                String path = r.need("voicePath");
                double price = r.d("micPrice", 0);
                if (price < 0 || price > Views.cfgNum(r.st, "maxMicPrice", 100)) {
                    throw new Fail(BAD_PARAM, "bad mic price");
                }
                if (me.mic == null) {
                    me.mic = new State.Mic();
                    me.mic.mid = r.st.id();
                    me.mic.uid = me.uid;
                }
                me.mic.intro = r.s("micIntroduction", "");
                me.mic.price = r.s("micPrice", "0");
                me.mic.privacyType = Accounts.flag(r, "privacyType");
                me.mic.voicePath = path;
                me.mic.voiceDuration = r.s("voiceDuration", "0");
                me.mic.status = 1;
                me.mic.updated = System.currentTimeMillis();
                Accounts.mergeProfile(me, r.form);
                return null;
            });
            on("/v2/mic/mic-shutdown", r -> {
                State.User me = r.me();
                if (me.mic == null || me.mic.mid != r.l("mid")) {
                    throw new Fail(NOT_FOUND, "mic not found");
                }
                me.mic.status = 0;
                return null;
            });
            on("/v2/mic/history-info", r -> {
                State.Mic m = r.me().mic;
                return m == null ? o("host", BackendServer.ossUrl())
                        : o("micIntroduction", m.intro, "micPrice", m.price, "privacyType", m.privacyType,
                        "voicePath", m.voicePath, "voiceDuration", m.voiceDuration, "host", BackendServer.ossUrl());
            });
            on("/v2/mic/mic-list", Mics::list);
            on("/v2/mic/get-accid", r -> {
                State.User me = r.me();
                State.Mic m = open(r);
                State.User host = r.st.users.get(m.uid);
                if (host.uid != r.l("uid") || host == me || !Social.visibleOwner(me, host)) {
                    throw new Fail(FORBIDDEN, "you cannot call this mic");
                }
                return o("accid", "yk" + host.uid, "userInfo", Views.user(r.st, host, me));
            });
            on("/v2/mic/connect-mic", r -> {
                State.User me = r.me();
                State.Mic m = open(r);
                if (m.uid == me.uid) {
                    throw new Fail(FORBIDDEN, "you cannot call yourself");
                }
                double price = Double.parseDouble(m.price);
                // calls are paid in coins (the balance CallMicDialog checks: useSenlinAmount)
                if (price > 0 && me.coins + 1e-9 < price) {
                    throw new Fail(NO_MONEY, "not enough balance");
                }
                State.Call c = new State.Call();
                c.cid = r.st.id();
                c.mid = m.mid;
                c.caller = me.uid;
                c.host = m.uid;
                c.channel = r.s("channelid", "");
                c.price = price;
                r.st.calls.put(c.cid, c);
                int max = price > 0 ? (int) (me.coins / price) * 60 : (int) Views.cfgNum(r.st, "freeCallSeconds", 3600);
                return o("micDetail", Views.mic(m), "micComment", o("cid", String.valueOf(c.cid), "maxDuration", max));
            });
            on("/v2/mic/initiate-mic", r -> {
                State.User me = r.me();
                String accid = r.need("accid");
                State.User caller = accid.startsWith("yk") ? r.st.users.get(parseUid(accid)) : null;
                if (caller == null) {
                    throw new Fail(NOT_FOUND, "caller not found");
                }
                return o("userInfo", Views.user(r.st, caller, me), "micDetail", me.mic == null ? null : Views.mic(me.mic));
            });
            on("/v2/mic/mic-hangup", r -> {
                State.User me = r.me();
                State.Call c = call(r, me);
                if (!c.ended) {
                    c.ended = true;
                    State.User caller = r.st.users.get(c.caller), host = r.st.users.get(c.host);
                    State.Mic m = host == null ? null : host.mic;
                    c.duration = Math.max(0, r.i("duration", 0));
                    c.charged = Math.min(Math.ceil(c.duration / 60.0) * c.price, caller == null ? 0 : caller.coins);
                    if (caller != null && c.charged > 0) {
                        caller.coins -= (int) c.charged;
                        caller.spent += c.charged;
                        Views.record(caller, true, "voice call", -c.charged, c.host);
                    }
                    if (host != null && c.charged > 0) {
                        double income = c.charged * Views.cfgNum(r.st, "incomeShare", 0.7);
                        host.wallet += income;
                        Views.record(host, false, "voice call income", income, c.caller);
                        if (m != null) {
                            m.income += income;
                        }
                    }
                    if (m != null && c.duration > 0) {
                        m.connects++;
                    }
                    Views.notify(r.st, c.host, c.caller, 104, c.duration > 0 ? 10402 : 10401,
                            (caller == null ? "" : caller.nickname()) + (c.duration > 0 ? " talked for " + c.duration + "s" : " called you"), "", "");
                }
                return null;
            });
            on("/v2/mic/mic-comment", r -> {
                State.User me = r.me();
                State.Call c = call(r, me);
                int score = r.i("score", 0);
                if (c.caller == me.uid && r.i("comment_type", 1) == 0) {
                    return null; // the caller skipped the rating
                }
                if (c.caller != me.uid || c.score >= 0 || score < 1 || score > 5) {
                    throw new Fail(FORBIDDEN, "this call cannot be rated");
                }
                c.score = score;
                State.User host = r.st.users.get(c.host);
                if (host != null && host.mic != null) {
                    host.mic.stars += score;
                    host.mic.comments++;
                }
                return null;
            });
            on("/v2/mic/user-report", r -> {
                State.Report rep = new State.Report();
                rep.from = r.me().uid;
                rep.target = r.l("publishUserUid");
                rep.kind = "mic";
                rep.mid = r.l("mid");
                rep.cid = r.l("cid");
                JsonArray reasons = Accounts.reasons(r.st, "micReportReasons", null);
                int idx = r.i("contentType", 0);
                rep.reason = idx >= 0 && idx < reasons.size() ? reasons.get(idx).getAsString() : String.valueOf(idx);
                rep.remarks = "";
                rep.imgs = "";
                r.st.reports.add(rep);
                return null;
            });
            on("/v2/mic/leaderboard-list", r -> {
                State.User me = r.me();
                boolean hosts = r.i("type", 0) == 0;
                List<State.User> all = new ArrayList<>();
                for (State.User u : r.st.users.values()) {
                    if (!u.banned && (hosts ? u.mic != null && u.mic.income > 0 : u.spent > 0)) {
                        all.add(u);
                    }
                }
                all.sort((a, b) -> Double.compare(hosts ? b.mic.income : b.spent, hosts ? a.mic.income : a.spent));
                JsonArray out = new JsonArray();
                for (State.User u : page(all, 1, 50)) {
                    out.add(o("userInfo", Views.user(r.st, u, me), "amount", String.valueOf((int) (hosts ? u.mic.income : u.spent)))); // whole coins
                }
                return out;
            });
        }

        static long parseUid(String accid) {
            try {
                return Long.parseLong(accid.substring(2));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        static State.Mic open(Req r) {
            State.Mic m = r.st.micById(r.l("mid"));
            if (m == null || m.status != 1) {
                throw new Fail(NOT_FOUND, "this mic is closed");
            }
            return m;
        }

        static State.Call call(Req r, State.User me) {
            State.Call c = r.st.calls.get(r.l("cid"));
            if (c == null || c.caller != me.uid && c.host != me.uid) {
                throw new Fail(NOT_FOUND, "call not found");
            }
            return c;
        }

        static Object list(Req r) {
            State.User me = r.me();
            int page = r.i("page", 1), gender = r.i("gender", -1), type = r.i("type", 1);
            List<State.User> all = new ArrayList<>();
            for (State.User u : r.st.users.values()) {
                if (u.mic != null && u.mic.status == 1 && u != me && Social.visibleOwner(me, u) && !u.banned
                        && ((gender != 0 && gender != 1) || u.gender() == gender) && (type != 3 || u.online())) {
                    all.add(u);
                }
            }
            if (type == 2) {
                all.sort((a, b) -> Long.compare(b.mic.updated, a.mic.updated));
            } else if (type == 4) {
                all.sort((a, b) -> Double.compare(Double.parseDouble(a.mic.price), Double.parseDouble(b.mic.price)));
            } else {
                all.sort((a, b) -> Integer.compare(b.mic.connects, a.mic.connects));
            }
            JsonArray list = new JsonArray();
            double[] pos = Social.pos(r, me);
            for (State.User u : page(all, page, Social.PAGE)) {
                list.add(o("userInfo", Views.user(r.st, u, me), "homeInfo", Views.home(r.st, u, me, pos), "micDetail", Views.mic(u.mic)));
            }
            // micStatus 1: my mic is not open (SingFragment then offers to open it)
            return o("list", list, "micStatus", me.mic != null && me.mic.status == 1 ? 0 : 1, "mid", me.mic == null ? 0 : me.mic.mid,
                    "next", BackendServer.next(all, page, Social.PAGE));
        }
    }
}
