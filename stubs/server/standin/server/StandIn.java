/*
 * Stand-in for the app's backend servers, which can't be reached here: the JSON APIs on
 * api.mall.example, api.shop.example and api.mallservice.example (http and https) and the image hosts
 * img.*.example (uploads and image GETs). It is a small HTTP proxy on loopback: start() points the
 * JVM's proxy settings at it, plain http arrives as absolute-URL requests, https arrives as CONNECT and
 * is answered by a TLS layer whose certificate (keystore from -Dstandin.keystore) names the app's hosts.
 * Requests are routed by path alone (host and scheme don't matter; "zbds//" and a trailing space are
 * the same as "zbds/" and none) to the handlers that the area classes (AccountApi, ShoppingApi, ...)
 * register; every reply is computed from the in-memory Store seeded from stubs/server/data.json.
 * Helpers the areas share: replies and pages here (ok, fail, status, paged, pagedIn, html, prepay),
 * field values here (str, num, pick, money, now), records in Store (record, mine, student, addresses).
 * Run alone: java -cp <classes>:<gson.jar> [-Dstandin.port=8888] standin.server.StandIn
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {

    /** One route: gets the request, returns a JsonObject (sent as JSON) or a Raw reply. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by Req.user() when the call comes without a valid session: answered with status 2. */
    public static final class NeedLogin extends RuntimeException {
    }

    /** A non-JSON reply (images, downloads, pages). */
    public static final class Raw {
        final int code;
        final String type;
        final byte[] bytes;

        public Raw(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String COOKIE = "SESSION";
    private static StandIn instance;

    public final int port;
    private volatile Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new HashMap<>();
    /** run before every request, e.g. to apply payments that the billing side has marked paid */
    private final List<Runnable> beforeEach = new ArrayList<>();
    /** session token -> user id */
    private final Map<String, String> sessions = new HashMap<>();
    /** paths asked for over plain http since the last reset, so tests can tell what travelled unencrypted */
    public final Set<String> plain = Collections.synchronizedSet(new HashSet<>());
    private final ServerSocket server;
    /** the TLS listener that CONNECT tunnels are relayed to (null without a keystore) */
    private final ServerSocket tls;

    /** Starts the stand-in once per JVM (later calls return the same one) and points the JVM's proxy settings at it. */
    public static synchronized StandIn start() {
        if (instance == null) {
            try {
                instance = new StandIn(Integer.getInteger("standin.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot start", e);
            }
        }
        String host = InetAddress.getLoopbackAddress().getHostAddress(), p = String.valueOf(instance.port);
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", p);
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", p);
        return instance;
    }

    public static void main(String[] args) throws Exception {
        StandIn s = start();
        System.out.println("stand-in backend: http proxy (https by CONNECT) on 127.0.0.1:" + s.port
                + (s.tls == null ? ", no keystore: https off" : ", TLS listener on 127.0.0.1:" + s.tls.getLocalPort()));
        Thread.currentThread().join();
    }

    private StandIn(int port) throws IOException {
        store = Store.load();
        new AccountApi(this);
        new ShoppingApi(this);
        new OrdersApi(this);
        new WalletApi(this);
        tls = tlsListener();
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.port = server.getLocalPort();
        daemon(() -> acceptLoop(server, false));
        if (tls != null) daemon(() -> acceptLoop(tls, true));
    }

    public Store store() {
        return store;
    }

    /** Forgets every change: reloads data.json and ends all sessions. */
    public synchronized void reset() {
        store = Store.load();
        sessions.clear();
        plain.clear();
    }

    /** Registers a route; path as the app writes it, without host (e.g. "portal/system/student/login"). */
    public void route(String path, Handler h) {
        routes.put(norm(path), h);
    }

    /** Registers work that runs before every request is handled. */
    public void beforeEach(Runnable r) {
        beforeEach.add(r);
    }

    /** Registers a route for every path that starts with the given one (e.g. ".../findnewdown/"). */
    public void prefix(String path, Handler h) {
        prefixes.put(norm(path) + "/", h);
    }

    /** Ends every session of the user but the one given (may be null). */
    public synchronized void endSessions(String userId, String keep) {
        sessions.entrySet().removeIf(e -> e.getValue().equals(userId) && !e.getKey().equals(keep));
    }

    // ---- JSON reply helpers ----

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "成功");
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject ok(Object data, String msg) {
        JsonObject o = ok(data);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    /** One page of a list by the request's pageNum / numPerPage (default 10), with the BaseBean page fields. */
    public static JsonObject paged(JsonArray all, Req r) {
        int size = r.i("numPerPage", 10), num = Math.max(1, r.i("pageNum", 1));
        if (size <= 0) size = 10;
        JsonArray part = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) part.add(all.get(i));
        int pages = Math.max(1, (all.size() + size - 1) / size);
        JsonObject page = new JsonObject();
        page.addProperty("pageNum", num);
        page.addProperty("plainPageNum", num);
        page.addProperty("numPerPage", size);
        page.addProperty("totalCount", all.size());
        page.addProperty("totalPage", pages);
        page.addProperty("prePage", Math.max(1, num - 1));
        page.addProperty("nextPage", Math.min(pages, num + 1));
        JsonObject o = ok(part);
        o.add("page", page);
        return o;
    }

    /** a reply of that status with data (left out when null) */
    public static JsonObject status(int status, String msg, JsonElement data) {
        JsonObject o = fail(status, msg);
        if (data != null) o.add("data", data);
        return o;
    }

    /** one page of the list put under key into data (replies whose data is an object holding the list) */
    public static JsonObject pagedIn(JsonArray all, Req r, JsonObject data, String key) {
        JsonObject o = paged(all, r);
        data.add(key, o.get("data"));
        o.add("data", data);
        return o;
    }

    /** an HTML page (articles, special columns, goods details) */
    public static Raw html(int code, String title, String body) {
        return new Raw(code, "text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** the reply to a pay request for the pay order with that id: WeChat prepay parameters or an Alipay order string */
    public JsonObject prepay(String id, double amount, boolean wx) {
        JsonObject d = new JsonObject();
        d.addProperty("out_trade_no", id);
        if (wx) {
            d.addProperty("prepayid", "wx" + id);
            d.addProperty("noncestr", store.randomCode(16));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", store.randomCode(32));
        } else {
            d.addProperty("orderInfo", "out_trade_no=" + id + "&total_amount=" + money(amount));
        }
        return ok(d);
    }

    // ---- field helpers ----

    public static String str(JsonObject o, String key, String def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    /** a number given as number or string; def when absent, empty or not a number */
    public static double num(String v, double def) {
        try {
            return v == null || v.trim().isEmpty() ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** a number field of a record, 0 when absent or not a number */
    public static double num(JsonObject o, String key) {
        return num(str(o, key, null), 0);
    }

    /** a copy of the fields of src that are present */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    // ---- the request ----

    public final class Req {
        public final String method, host, path;
        public final boolean https;
        public final Map<String, String> headers;
        public final byte[] body;
        /** the body as a JSON object; empty when the body is empty, the text null, or not an object */
        public final JsonObject json;
        String setCookie;

        Req(String method, String host, String path, boolean https, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.https = https;
            this.headers = headers;
            this.body = body;
            JsonObject j = new JsonObject();
            String type = headers.getOrDefault("content-type", "");
            if (body.length > 0 && !type.startsWith("multipart")) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) j = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: handlers read body themselves
                }
            }
            json = j;
        }

        private JsonElement at(String dotted) {
            JsonElement e = json;
            for (String k : dotted.split("\\.")) {
                if (e == null || !e.isJsonObject()) return null;
                e = e.getAsJsonObject().get(k);
            }
            return e == null || e.isJsonNull() ? null : e;
        }

        /** a string field ("a.b" walks into objects), null when absent */
        public String s(String key) {
            JsonElement e = at(key);
            return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        /** an int field, given as number or string */
        public int i(String key, int def) {
            return (int) num(s(key), def);
        }

        public JsonObject o(String key) {
            JsonElement e = at(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        }

        public JsonArray a(String key) {
            JsonElement e = at(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        String session() {
            for (String part : headers.getOrDefault("cookie", "").split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) return kv[1];
            }
            return null;
        }

        /** the signed-in user, or null */
        public JsonObject userOrNull() {
            String t = session();
            return t == null ? null : store.userById(sessions.get(t));
        }

        /** the signed-in user; without a valid session the call is answered with status 2 */
        public JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new NeedLogin();
            return u;
        }

        /** starts a session for the user and sends its cookie */
        public void login(JsonObject user) {
            String t = UUID.randomUUID().toString().replace("-", "");
            sessions.put(t, user.get("id").getAsString());
            setCookie = COOKIE + "=" + t + "; Path=/";
        }

        public void logout() {
            String t = session();
            if (t != null) sessions.remove(t);
        }

        /** ends the user's other sessions (after a password change) */
        public void endOtherSessions(JsonObject user) {
            endSessions(user.get("id").getAsString(), session());
        }
    }

    // ---- HTTP ----

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop(ServerSocket ss, boolean https) {
        while (true) {
            try {
                Socket s = ss.accept();
                daemon(() -> serve(s, https));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** CONNECT: the bytes go both ways between the client and the TLS listener until either side closes */
    private void tunnel(Socket client, InputStream in, OutputStream out) throws IOException {
        try (Socket t = new Socket(InetAddress.getLoopbackAddress(), tls.getLocalPort())) {
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream tin = t.getInputStream();
            OutputStream cout = client.getOutputStream();
            daemon(() -> pump(tin, cout, client));
            pump(in, t.getOutputStream(), t);
        }
    }

    private static void pump(InputStream in, OutputStream out, Socket other) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0; out.flush()) out.write(buf, 0, n);
        } catch (IOException ignored) {
            // closed
        }
        try {
            other.shutdownOutput();
        } catch (IOException ignored) {
            // closed
        }
    }

    private void serve(Socket sock, boolean https) {
        try (Socket s = sock) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                int a = line.indexOf(' '), b = line.lastIndexOf(' ');
                if (a < 0 || b <= a) return;
                String method = line.substring(0, a), target = line.substring(a + 1, b), version = line.substring(b + 1);
                Map<String, String> h = new HashMap<>();
                for (String hl; (hl = readLine(in)) != null && !hl.isEmpty(); ) {
                    int c = hl.indexOf(':');
                    if (c > 0) h.merge(hl.substring(0, c).trim().toLowerCase(Locale.ROOT), hl.substring(c + 1).trim(), (x, y) -> x + "; " + y);
                }
                if (method.equals("CONNECT")) {
                    if (tls == null) {
                        write(out, 502, "text/plain", "no keystore".getBytes(StandardCharsets.UTF_8), null, true, true);
                        return;
                    }
                    tunnel(s, in, out);
                    return;
                }
                if ("100-continue".equalsIgnoreCase(h.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, h);
                String host = h.getOrDefault("host", "");
                int sch = target.indexOf("://");
                if (sch >= 0) {
                    int sl = target.indexOf('/', sch + 3);
                    host = target.substring(sch + 3, sl < 0 ? target.length() : sl);
                    target = sl < 0 ? "/" : target.substring(sl);
                }
                host = host.replaceFirst(":\\d+$", "");
                Req r = new Req(method, host, norm(target), https, h, body);
                if (!https) plain.add(r.path);
                Object res = dispatch(r);
                boolean close = "close".equalsIgnoreCase(h.get("connection")) || version.equals("HTTP/1.0");
                if (res instanceof Raw) {
                    Raw raw = (Raw) res;
                    write(out, raw.code, raw.type, raw.bytes, r.setCookie, close, !method.equals("HEAD"));
                } else {
                    write(out, 200, "application/json;charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8), r.setCookie, close, true);
                }
                if (close) return;
            }
        } catch (IOException e) {
            // connection ended
        }
    }

    private Object dispatch(Req r) {
        Handler h = routes.get(r.path);
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
            if (h == null && r.path.startsWith(e.getKey())) h = e.getValue();
        }
        if (h == null && !r.method.equals("POST")) {
            String p = r.path.toLowerCase(Locale.ROOT);
            if (r.host.startsWith("img.") || p.matches(".*\\.(png|jpe?g|gif|webp)")) {
                byte[] saved = store.file(r.path);
                return new Raw(200, "image/png", saved != null ? saved : png(r.path.hashCode()));
            }
        }
        if (h == null) {
            System.out.println("[stand-in] " + r.method + " " + r.host + " " + r.path + " -> HTTP 404");
            return new Raw(404, "application/json;charset=utf-8", GSON.toJson(fail(0, "no such api: " + r.path)).getBytes(StandardCharsets.UTF_8));
        }
        try {
            synchronized (this) {
                for (Runnable b : beforeEach) b.run();
                return h.handle(r);
            }
        } catch (NeedLogin e) {
            return fail(2, "请先登录");
        } catch (Exception e) {
            e.printStackTrace();
            return new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** host-less route key: no leading "zbds/", single slashes, no %20 / spaces / slash at the ends */
    static String norm(String p) {
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        p = p.replace("%20", " ").trim().replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.startsWith("zbds/")) p = p.substring(5);
        while (p.endsWith("/") || p.endsWith(" ")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String s = new String(b.toByteArray(), StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                copy(in, b, n);
            }
            while (!readLine(in).isEmpty()) ; // trailers
        } else if (h.containsKey("content-length")) {
            copy(in, b, Integer.parseInt(h.get("content-length")));
        }
        return b.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        for (int r; n > 0 && (r = in.read(buf, 0, Math.min(n, buf.length))) > 0; n -= r) out.write(buf, 0, r);
    }

    private static void write(OutputStream out, int code, String type, byte[] body, String cookie, boolean close, boolean send) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(code == 200 ? " OK" : " Error")
                .append("\r\nContent-Type: ").append(type)
                .append("\r\nContent-Length: ").append(body.length)
                .append(close ? "\r\nConnection: close" : "");
        if (cookie != null) head.append("\r\nSet-Cookie: ").append(cookie);
        out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
        if (send) out.write(body);
        out.flush();
    }

    /**
     * TLS listener with the build's keystore. The default provider is used: under Robolectric that is
     * Conscrypt, which the sandbox puts first (SunJSSE fails to initialise once Conscrypt is first).
     */
    private static ServerSocket tlsListener() {
        File f = new File(System.getProperty("standin.keystore", "target/standin-keystore.p12"));
        char[] pw = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(f)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            System.out.println("[stand-in] https off, keystore " + f + ": " + e);
            return null;
        }
    }

    /** a small solid-colour PNG (colour from the seed) */
    public static byte[] png(int seed) {
        try {
            int w = 32;
            ByteArrayOutputStream pix = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pix)) {
                for (int y = 0; y < w; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(0x40 | (seed >> 16) & 0xbf);
                        z.write(0x40 | (seed >> 8) & 0xbf);
                        z.write(0x40 | seed & 0xbf);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", pix.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
