// Stand-in for the app's backend server: answers the /v2 API of api2.ApiService, stores uploads (/oss)
// and takes payment notifications (/notify/pay), all from the state the requests build, and serves
// the seed's pictures and web pages.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The HTTP side: one table of handlers keyed by path. Every /v2 call is a form POST answered with
 * {"ret":int,"msg":"...","data":...}; ret 0 is success. The "sign" header is accepted as it comes
 * (not verified): the app signs with a placeholder secret, so checking it would prove nothing.
 */
public final class BackendServer {
    /** One endpoint: returns the "data" value, or throws Fail for a non-zero ret. */
    interface Handler {
        Object run(Req r);
    }

    /** A refused request: becomes {"ret":ret,"msg":msg}. */
    static final class Fail extends RuntimeException {
        final int ret;

        Fail(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    // ret codes of this server (11015, 13021, 14011 are the ones the app reacts to)
    static final int NOT_LOGGED_IN = 10001, BAD_PARAM = 10002, BAD_CODE = 10003, NOT_FOUND = 10004,
            NO_MONEY = 10005, CONFLICT = 10006, FORBIDDEN = 10007, BANNED = 11015, RESTRICTED = 13021,
            PEER_BANNED = 14011;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final State STATE = new State();
    private static BackendServer instance;

    static {
        Accounts.register();
        Social.register();
        Money.register();
        STATE.reset();
    }

    private final HttpServer http;
    private final String baseUrl;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        baseUrl = "http://localhost:" + http.getAddress().getPort();
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread so that the dispatcher thread is a daemon too (no JVM kept alive)
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the server once per JVM on localhost:${yueke.server.port:-18080}; later calls return it. */
    public static synchronized BackendServer ensureStarted() {
        if (instance == null) {
            int port = Integer.parseInt(System.getProperty("yueke.server.port", "18080"));
            try {
                instance = new BackendServer(port);
            } catch (BindException e) {
                throw new IllegalStateException("backend stand-in: port " + port + " is taken by another process", e);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = ensureStarted();
        System.out.println("Backend stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The live state (accounts, plazas, orders ...); lock it when reading while requests run. */
    public static State state() {
        return STATE;
    }

    /** Back to the seed: drops every account, token, code, post, order and upload made since. */
    public static void reset() {
        STATE.reset();
    }

    /** The SMS code last issued for phone (any purpose), or null. */
    public static String lastSmsCode(String phone) {
        synchronized (STATE) {
            return STATE.lastSms.get(phone);
        }
    }

    static void on(String path, Handler h) {
        ROUTES.put(path, h);
    }

    /** Base URL of the running server (the default port when it is not started, e.g. in main). */
    static String base() {
        BackendServer s = instance;
        return s != null ? s.baseUrl : "http://localhost:" + System.getProperty("yueke.server.port", "18080");
    }

    static String ossUrl() {
        return base() + "/oss/";
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            if (path.startsWith("/oss/")) {
                oss(ex, path.substring(5), method);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            if (path.equals("/notify/pay")) {
                synchronized (STATE) {
                    send(ex, 200, envelope(() -> Money.notifyPaid(STATE, form.get("orderId"))));
                }
                return;
            }
            JsonObject pages = STATE.config.getAsJsonObject("pages"); // the seed's web pages
            if (pages != null && pages.has(path)) {
                send(ex, 200, pages.get(path).getAsString(), "text/html; charset=UTF-8");
                return;
            }
            Handler h = ROUTES.get(path);
            if (h == null) {
                send(ex, 404, envelope(() -> {
                    throw new Fail(404, "no such endpoint: " + path);
                }));
                return;
            }
            Req r = new Req(STATE, path, form, ex);
            synchronized (STATE) {
                STATE.asked.put(path, form);
                send(ex, 200, envelope(() -> h.run(r)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("ret", 500);
            o.addProperty("msg", "server error: " + e);
            send(ex, 500, o.toString());
        }
    }

    private static String envelope(java.util.function.Supplier<Object> h) {
        JsonObject o = new JsonObject();
        try {
            Object data = h.get();
            o.addProperty("ret", 0);
            o.addProperty("msg", "");
            o.add("data", GSON.toJsonTree(data == null ? new JsonObject() : data));
        } catch (Fail f) {
            o.addProperty("ret", f.ret);
            o.addProperty("msg", f.getMessage());
        }
        return GSON.toJson(o);
    }

    private void oss(HttpExchange ex, String key, String method) throws IOException {
        key = URLDecoder.decode(key, "UTF-8");
        if (method.equals("PUT") || method.equals("POST")) {
            STATE.oss.put(key, readAll(ex.getRequestBody()));
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(key.hashCode()) + "\"");
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        byte[] data = STATE.oss.get(key);
        String type = contentType(key);
        // processed variants: thumbnail/<key> is the original upload, blur/<key> a blurred copy of it
        if (data == null && key.indexOf('/') > 0) {
            data = STATE.oss.get(key.substring(key.indexOf('/') + 1));
            if (data != null && key.startsWith("blur/")) {
                data = blur(data);
                type = "image/png";
            }
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            if (method.equals("HEAD")) {
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, data.length);
                ex.getResponseBody().write(data);
            }
        }
        ex.close();
    }

    /** The picture scaled far down and back up, as PNG; a plain grey picture when it cannot be decoded. */
    static byte[] blur(byte[] data) throws IOException {
        BufferedImage in = null;
        try {
            in = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException | RuntimeException e) {
            // not a picture: grey below
        }
        int w = in == null ? 64 : in.getWidth(), h = in == null ? 64 : in.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        if (in == null) {
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, w, h);
        } else {
            BufferedImage small = new BufferedImage(Math.max(1, w / 16), Math.max(1, h / 16), BufferedImage.TYPE_INT_RGB);
            Graphics2D s = small.createGraphics();
            s.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            s.drawImage(in, 0, 0, small.getWidth(), small.getHeight(), null);
            s.dispose();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(small, 0, 0, w, h, null);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        return png.toByteArray();
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) {
            return "image/png";
        }
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (k.endsWith(".aac")) {
            return "audio/aac";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, json, "application/json; charset=UTF-8");
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                m.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                throw new Fail(BAD_PARAM, "bad form encoding");
            }
        }
        return m;
    }

    /** JSON object from key/value pairs (values through Gson; JsonElement kept as is). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The "next" value of a paged answer: the following page number, 0 when there is none. */
    static int next(List<?> all, int page, int size) {
        return Math.max(page, 1) * size < all.size() ? Math.max(page, 1) + 1 : 0;
    }

    /** One request: its form fields, headers and the caller resolved from the token. */
    static final class Req {
        final State st;
        final String path;
        final Map<String, String> form;
        final HttpExchange ex;

        Req(State st, String path, Map<String, String> form, HttpExchange ex) {
            this.st = st;
            this.path = path;
            this.form = form;
            this.ex = ex;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The caller from "Authorization: token <t>"; ret 10001 when missing or unknown. */
        State.User me() {
            State.User u = meOrNull();
            if (u == null) {
                throw new Fail(NOT_LOGGED_IN, "please log in");
            }
            return u;
        }

        State.User meOrNull() {
            String a = header("Authorization");
            if (a == null || !a.startsWith("token ")) {
                return null;
            }
            Long uid = st.tokens.get(a.substring(6).trim());
            State.User u = uid == null ? null : st.users.get(uid);
            if (u != null) {
                u.lastActive = System.currentTimeMillis();
            }
            return u;
        }

        String s(String k) {
            return form.get(k);
        }

        String s(String k, String def) {
            String v = form.get(k);
            return v == null ? def : v;
        }

        String need(String k) {
            String v = form.get(k);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(BAD_PARAM, "missing " + k);
            }
            return v.trim();
        }

        int i(String k, int def) {
            return (int) d(k, def);
        }

        long l(String k) {
            return (long) d(k, 0);
        }

        double d(String k, double def) {
            String v = form.get(k);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(BAD_PARAM, "bad number " + k);
            }
        }

        /** The user whose uid is in field k; ret 10004 when there is none. */
        State.User other(String k) {
            State.User u = st.users.get(l(k));
            if (u == null) {
                throw new Fail(NOT_FOUND, "user not found");
            }
            return u;
        }
    }
}
