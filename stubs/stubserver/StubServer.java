/*
 * Stand-in for the app's backend, which can't be had here.
 *
 * It answers every endpoint the app calls (the protocols in http/ that the app creates) under
 *   http://<host>:<port>/easywork/<endpoint>.action?...   (GET query or POST x-www-form-urlencoded, UTF-8)
 * plus the image upload at /fileupload.ashx (an upload is served back at its path, also to requests that reach this
 * server as the JVM's http proxy, for the image hosts the app names), from a real in-memory store seeded from seed.json (shipped
 * beside this file, read from the classpath as /stubserver/seed.json or from stubs/stubserver/seed.json).
 * Every reply is HTTP 200 with {"error": code, "error_msg": text, ...payload shaped like the caller's bean}.
 * No SMS is sent: getMobileCode prints the code on System.out ("[SMS] ..."); lastCode() returns it to tests.
 * Only the JDK's com.sun.net.httpserver and Gson are used.
 *
 * Error codes: "0" ok, "e0120" empty list, "e0216" withdrawal refused (the only ones the app tests by value);
 * e0101 unknown user, e0102 mobile already registered, e0103 mobile not registered, e0104 wrong/expired SMS code,
 * e0105 wrong password, e0106 bad or missing parameter, e0107 record not found, e0108 not allowed in this state,
 * e0150 no lottery draws left, e0404 unknown endpoint.
 *
 * Build: javac -cp gson-2.10.1.jar -d OUT stubs/stubserver/StubServer.java && cp stubs/stubserver/seed.json OUT/stubserver/
 * Run:   java -cp OUT:gson-2.10.1.jar stubserver.StubServer [port] [bindHost]   (default 8080, 127.0.0.1)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StubServer {

    // ------------------------------------------------------------------ reply bean shapes
    // Field lists of the app's beans (bean/*.java); type after ':' is i int, d double, b boolean, o object; default String.
    static final String USER = "id userid mobile name nickname grade gradename gender avatar";
    static final String SHOP_FILTER = "tid:i typename cmc_type ishot:b isboutique:b spid:i row_id:i id:i name provinceid:i cityid:i areaid:i"
            + " address latitude:d longitude:d telphone logo score1 score2 score3 status isfeaturefood isimmedreservation:b isnomake hours"
            + " services isallcommon isweekcommon district collectcount:i browsecount:i praisecount:i favour_info istel:b infopath pictures distance";
    static final String SHOP_LIST = "address iswifi istel:b isfeaturefood infopath latitude:d score1:d spid:i hours collectcount:i isweekcommon"
            + " longitude:d praisecount:i isimmedreservation:b cmc_type favour_info status provinceid:i browsecount:i id:i name isnomake listpath"
            + " district logo telphone row_id:i score2:d services isallcommon score3:d pictures cityid:i areaid:i";
    static final String SHOP_INFO = "logo spid:i services favour_info status hours address infopath telphone id:i istel:i score3:d score2:d"
            + " district name score1:d isfeaturefood areaid:i latitude:d browsecount:i provinceid:i isnomake ispraise:i isallcommon"
            + " isimmedreservation:i iscollect:i isweekcommon longitude:d cmc_type cityid:i iswifi";
    static final String ADVERT = "content path url urltype infopath title";
    static final String DISH = "id:i spid:i cmcid:i name price:d dish_type:i ispsec small_picture favour_price:d descrip status big_picture row_id:i";
    static final String DISH_INFO = "id:i spid:i cmcid:i name price:d dish_type:i ispsec small_picture favour_price:d descrip status big_picture"
            + " pictures pid:i ctype:i ct3:i ct2:i ct1:i";
    static final String JUDGE = "nickname score2:i score3:i isfine:i score1:i time:o content avatar cmcid:i levelname pictures status logtime"
            + " judgeid:i id:i row_id:i member_id:i";
    static final String SUBJUDGE = "nickname judgeid:i to_avatar avatar userid:i content logtime to_nickname to_userid id:i row_id:i";
    static final String PJUDGE = "nickname product_id:i logtime content type avatar id:i row_id:i member_id:i judgeid:i levelname time status";
    static final String ORDER = "ship_code cmcname picture ship_type logtime offer_amount:d total_amount:d orderid:i paytype row_id:i ordersn pname"
            + " num:i status:i userid:i";
    static final String STAGE = "orderid row_id splogo pname overall:i plogo protype:i paytime paysum:i total_amount code type code_status status"
            + " favour_price end_date";
    static final String COUPON = "codeid:i couponcode denomination:i isused type begin_date cmcname introduction status couponname end_date"
            + " couponid:i row_id:i userid:i";
    static final String COUPON_PICK = "isused couponid:i couponname type couponcode denomination:i codeid:i introduction end_date begin_date";
    static final String ADDRESS = "cityname provincename areaname address zipcode adrid:i provinceid:i isdefault member_id:i id:i consignee areaid:i"
            + " cityid:i phone";
    static final String NAME = "username member_id:i phone unid:i isdefault id:i";
    static final String ACCOUNT = "username isdefault member_id:i id:i type account";
    static final String WITHDRAW = "apply_time bankno amount status row_id:i name userid:i wid:i username account";
    static final String POINT = "logtime balance:i credit:i memo debit:i pointid:i row_id:i userid:i point:i";
    static final String MESSAGE = "logtime isimmedreservation:i msgid:i selstatu:i title name status spid row_id:i type content userid:i infopath";
    static final String PRIZE = "id:i type name chance:i";
    static final String USER_PRIZE = "begin_date name integral code introduction denomination type end_date status";
    static final String PRODUCT_ITEM = "spid:i proid:i name befnum:i aftnum:i row_id:i logo favour_price:d";
    static final String PRODUCT_SP = "proid:i spid:i name big_picture favour_price paysum:i overall:i state:i server_date betime entime";
    static final String PAY = "appid noncestr partnerid prepayid packagename signType timestamp sign orderid appSecret payid";
    static final String USER_INFO = "avatar msgsum:i gradename balance:d address wdmsgsum:i zipcode yhcodesum:i total_point:i nickname xjcodesum:i"
            + " point:i gender phone grade:i userid:i amount:d id:i birth password mobile openid name login_time username";

    /** Id column of each table; rows without one get the next free id when seeded. */
    static final Map<String, String> IDS = new LinkedHashMap<>();
    static {
        for (String s : ("regions:id users:userid places:id photos:id dishtypes:id dishes:id products:proid adverts:id coupons:couponid"
                + " prizes:id usercoupons:codeid orders:orderid bookings:bookid addresses:adrid names:unid accounts:id withdrawals:wid"
                + " pointlogs:pointid messages:msgid judges:judgeid subjudges:id productjudges:id collects:collectid praises:praiseid"
                + " awards:arid lotterylogs:id reflexes:id").split(" ")) {
            String[] kv = s.split(":");
            IDS.put(kv[0], kv[1]);
        }
    }

    // ------------------------------------------------------------------ small helpers

    /** One row of the store: a JSON object with lenient typed getters. */
    static final class Rec extends LinkedHashMap<String, Object> {
        private static final long serialVersionUID = 1L;
        Rec() { }
        Rec(Map<String, ?> m) { super(m); }
        String s(String k) { return str(get(k)); }
        int i(String k) { return (int) Math.round(num(get(k))); }
        double d(String k) { return num(get(k)); }
        boolean b(String k) { return bool(get(k)); }
        Rec with(Object... kv) {
            for (int j = 0; j + 1 < kv.length; j += 2) put((String) kv[j], kv[j + 1]);
            return this;
        }
    }

    /** Request parameters (query and form body merged). */
    static final class Params {
        final Map<String, String> m;
        Params(Map<String, String> m) { this.m = m; }
        /** The value, trimmed; "" if none. */
        String s(String k) {
            String v = m.get(k);
            return v == null ? "" : v.trim();
        }
        int i(String k, int def) {
            try { return s(k).isEmpty() ? def : (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; }
        }
        double d(String k, double def) {
            try { return s(k).isEmpty() ? def : Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    /** A refused request: becomes {"error": code, "error_msg": message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    static final String E_USER = "e0101", E_EXISTS = "e0102", E_NOMOBILE = "e0103", E_CODE = "e0104", E_PASSWORD = "e0105",
            E_INPUT = "e0106", E_NOTFOUND = "e0107", E_STATE = "e0108", EMPTY = "e0120", E_NODRAW = "e0150", E_WITHDRAW = "e0216";

    static Fail fail(String code, String msg) { return new Fail(code, msg); }

    static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
            return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        }
        return v.toString();
    }

    static double num(Object v) {
        if (v instanceof Number n) return n.doubleValue();
        if (v instanceof Boolean b) return b ? 1 : 0;
        if (v instanceof String s) {
            try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
        }
        return 0;
    }

    static boolean bool(Object v) {
        if (v instanceof Boolean b) return b;
        if (v instanceof Number n) return n.doubleValue() != 0;
        return v != null && (v.toString().equals("1") || v.toString().equalsIgnoreCase("true"));
    }

    static double money(double d) { return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).doubleValue(); }

    static String twoDecimals(double d) { return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** Copies the fields a bean declares from a row, each coerced to the bean's Java type (never null). */
    static Map<String, Object> proj(Map<String, Object> r, String spec) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String f : spec.trim().split("\\s+")) {
            int c = f.indexOf(':');
            String k = c < 0 ? f : f.substring(0, c);
            char t = c < 0 ? 's' : f.charAt(c + 1);
            Object v = r.get(k);
            switch (t) {
                case 'i' -> o.put(k, Math.round(num(v)));
                case 'd' -> o.put(k, num(v));
                case 'b' -> o.put(k, bool(v));
                case 'o' -> o.put(k, v == null ? new LinkedHashMap<>() : v);
                default -> o.put(k, v instanceof Boolean bb ? (bb ? "1" : "0") : str(v));
            }
        }
        return o;
    }

    static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", "0");
        r.put("error_msg", "成功");
        return r;
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> r = ok();
        r.put(key, value);
        return r;
    }

    /** A whole (unpaged) list; empty means e0120 with data []. */
    static Map<String, Object> list(List<Rec> rows, String spec, String emptyMsg) {
        Map<String, Object> r = ok("data", rows.stream().map(x -> proj(x, spec)).collect(Collectors.toList()));
        if (rows.isEmpty()) { r.put("error", EMPTY); r.put("error_msg", emptyMsg); }
        return r;
    }

    /** One page (pageno 1-based) with pagecount and row_id; an empty page is e0120 + [] unless emptyOk. */
    static Map<String, Object> page(List<Rec> rows, Params p, int defSize, String spec, String emptyMsg, boolean emptyOk) {
        int size = p.i("pagesize", defSize);
        if (size <= 0) size = defSize;
        int no = Math.max(1, p.i("pageno", 1));
        int from = Math.min(rows.size(), (no - 1) * size), to = Math.min(rows.size(), from + size);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int j = from; j < to; j++) data.add(proj(rows.get(j).with("row_id", j + 1), spec));
        Map<String, Object> r = ok();
        r.put("pagecount", (rows.size() + size - 1) / size);
        r.put("data", data);
        if (data.isEmpty() && !emptyOk) { r.put("error", EMPTY); r.put("error_msg", no > 1 ? "没有更多数据了" : emptyMsg); }
        return r;
    }

    // ------------------------------------------------------------------ time

    static final TimeZone TZ = TimeZone.getTimeZone("Asia/Shanghai");
    static final Pattern REL = Pattern.compile("now((?:[+-]\\d+[dhm])*)");

    static String fmt(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TZ);
        return f.format(new Date(ms));
    }

    static String time(long ms) { return fmt(ms, "yyyy-MM-dd HH:mm:ss"); }

    static String now() { return time(System.currentTimeMillis()); }

    static long parse(String s) {
        for (String pat : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pat);
            f.setTimeZone(TZ);
            f.setLenient(false);
            try { return f.parse(s).getTime(); } catch (ParseException ignored) { }
        }
        return 0;
    }

    /** "now", "now-3d", "now+2h30m" relative to base; anything else is returned unchanged. */
    static Object resolveTime(Object v, long base) {
        if (!(v instanceof String s)) return v;
        Matcher m = REL.matcher(s);
        if (!m.matches()) return v;
        long t = base;
        Matcher part = Pattern.compile("([+-]\\d+)([dhm])").matcher(m.group(1));
        while (part.find()) {
            long n = Long.parseLong(part.group(1));
            t += n * switch (part.group(2)) { case "d" -> 86_400_000L; case "h" -> 3_600_000L; default -> 60_000L; };
        }
        return time(t);
    }

    /** A java.util.Date as Gson dumps it (what GetSpJudgeListData.time expects). */
    static Map<String, Object> dateObject(String s) {
        long ms = parse(s);
        Calendar c = Calendar.getInstance(TZ);
        c.setTimeInMillis(ms);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("seconds", c.get(Calendar.SECOND));
        o.put("date", c.get(Calendar.DAY_OF_MONTH));
        o.put("hours", c.get(Calendar.HOUR_OF_DAY));
        o.put("month", c.get(Calendar.MONTH));
        o.put("timezoneOffset", -TZ.getOffset(ms) / 60_000);
        o.put("year", c.get(Calendar.YEAR) - 1900);
        o.put("minutes", c.get(Calendar.MINUTE));
        o.put("time", ms);
        o.put("day", c.get(Calendar.DAY_OF_WEEK) - 1);
        o.put("nanos", 0);
        return o;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ server

    private final Map<String, List<Rec>> db = new HashMap<>();
    private final Map<String, Rec> codes = new HashMap<>();       // "mobile|type" -> {code, time}; consumed on use
    private final Map<String, String> lastCodes = new HashMap<>(); // "mobile|type" -> last code sent (for tests)
    private final Map<String, byte[]> files = new HashMap<>();     // uploaded images by path
    private final Map<String, Function<Params, Map<String, Object>>> api = new HashMap<>();
    private final Random rnd = new Random();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;

    private StubServer() {
        routes();
        load();
    }

    public static StubServer start(int port) throws IOException { return start(port, InetAddress.getLoopbackAddress().getHostAddress()); }

    public static StubServer start(int port, String host) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(host, port), 0);
        s.http.createContext("/", s::handle);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to mobile for type (1 register, 2 reset password, 3 change mobile, 4 bind WeChat), or null. */
    public synchronized String lastCode(String mobile, String type) { return lastCodes.get(mobile + "|" + type); }

    /** Makes the lottery draws (and generated codes) repeatable, for tests. */
    public synchronized void seedRandom(long seed) { rnd.setSeed(seed); }

    /** How many phone bookings countBook has counted for the user. */
    public synchronized int bookCount(String userid) {
        Rec u = find("users", "userid", userid);
        return u == null ? 0 : u.i("bookcount");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String host = args.length > 1 ? args[1] : InetAddress.getLoopbackAddress().getHostAddress();
        StubServer s = start(port, host);
        String shown = host.equals("0.0.0.0") ? "127.0.0.1" : host;
        System.out.println("StubServer (stand-in backend) listening on http://" + shown + ":" + s.port() + "/easywork/"
                + "  upload: http://" + shown + ":" + s.port() + "/fileupload.ashx");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                try (InputStream in = ex.getRequestBody()) { parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params); }
            }
            Object reply;
            if (path.startsWith("/easywork/")) {
                String ep = path.substring("/easywork/".length()).replaceAll("[?&/]+$", "");
                if (ep.endsWith(".action")) ep = ep.substring(0, ep.length() - ".action".length());
                reply = call(ep, new Params(params));
                Object code = ((Map<?, ?>) reply).get("error");
                System.out.println(ex.getRequestMethod() + " " + ep + " " + brief(params) + " -> " + code);
            } else if (path.equals("/fileupload.ashx")) {
                reply = upload(params);
                System.out.println(ex.getRequestMethod() + " fileupload.ashx -> " + ((Map<?, ?>) reply).get("State"));
            } else {
                byte[] file;
                synchronized (this) { file = files.get(path); }
                if (file == null) { send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8)); return; }
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : path.endsWith(".webp") ? "image/webp" : "image/jpeg";
                send(ex, 200, type, file);
                return;
            }
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("error", "e0500");
            r.put("error_msg", "服务器内部错误");
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static String brief(Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        for (var e : p.entrySet()) {
            String v = e.getKey().contains("password") ? "***" : e.getValue();
            if (v.length() > 40) v = v.substring(0, 40) + "...";
            b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(v);
        }
        return b.toString();
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)).replaceAll("^\\?+", "");
            if (!k.isEmpty()) into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private synchronized Map<String, Object> call(String ep, Params p) {
        Function<Params, Map<String, Object>> h = api.get(ep);
        try {
            if (h == null) throw fail("e0404", "未知接口: " + ep);
            return h.apply(p);
        } catch (Fail f) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("error", f.code);
            r.put("error_msg", f.getMessage());
            if (f.code.equals(EMPTY)) r.put("data", new ArrayList<>());
            return r;
        }
    }

    // ------------------------------------------------------------------ store

    List<Rec> rowsOf(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    Rec find(String table, String key, Object value) {
        String v = str(value);
        if (v.isEmpty()) return null;
        for (Rec r : rowsOf(table)) if (r.s(key).equals(v)) return r;
        return null;
    }

    List<Rec> where(String table, Predicate<Rec> f) { return rowsOf(table).stream().filter(f).collect(Collectors.toList()); }

    Rec insert(String table, Rec r) {
        String key = IDS.get(table);
        int max = 0;
        for (Rec x : rowsOf(table)) max = Math.max(max, x.i(key));
        r.put(key, max + 1);
        rowsOf(table).add(r);
        return r;
    }

    /** Fresh copies, so views never leak into stored rows. */
    static List<Rec> copies(List<Rec> rows) { return rows.stream().map(Rec::new).collect(Collectors.toList()); }

    static Comparator<Rec> newest(String key) { return Comparator.comparing((Rec r) -> r.s(key)).reversed(); }

    private void load() {
        String json = null;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in != null) json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ignored) { }
        try {
            if (json == null) json = Files.readString(Path.of("stubs/stubserver/seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found (classpath /stubserver/seed.json or stubs/stubserver/seed.json)", e);
        }
        Gson g = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        Map<String, Object> root = g.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        long base = System.currentTimeMillis();
        for (var e : root.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            if (e.getValue() instanceof List<?> l) {
                for (Object o : l) {
                    if (!(o instanceof Map<?, ?> m)) continue;
                    Rec r = new Rec();
                    m.forEach((k, v) -> r.put(str(k), resolveTime(v, base)));
                    rowsOf(e.getKey()).add(r);
                }
            }
        }
        for (var e : IDS.entrySet()) {           // number rows that have no id
            int max = 0;
            for (Rec r : rowsOf(e.getKey())) max = Math.max(max, r.i(e.getValue()));
            for (Rec r : rowsOf(e.getKey())) if (r.s(e.getValue()).isEmpty()) r.put(e.getValue(), ++max);
        }
        for (Rec u : rowsOf("users")) u.putIfAbsent("login_time", "");
        for (Rec p : rowsOf("products")) {
            p.putIfAbsent("small_picture", "/upload/product/" + p.s("proid") + "_s.jpg");
            p.putIfAbsent("big_picture", "/upload/product/" + p.s("proid") + ".jpg");
        }
        for (Rec d : rowsOf("dishes")) {
            d.putIfAbsent("small_picture", "/upload/dish/" + d.s("id") + "_s.jpg");
            d.putIfAbsent("big_picture", "/upload/dish/" + d.s("id") + ".jpg");
            d.putIfAbsent("pictures", d.s("big_picture") + ",");
            d.putIfAbsent("status", "1");
        }
        for (Rec b : rowsOf("bookings")) b.put("bdate", b.s("bdate").length() > 10 ? b.s("bdate").substring(0, 10) : b.s("bdate"));
        for (Rec c : rowsOf("usercoupons")) fillCoupon(c, base - 86_400_000L * 3);
        for (Rec o : rowsOf("orders")) fillOrder(o);
        Map<String, Integer> running = new HashMap<>();
        for (Rec l : rowsOf("pointlogs")) {          // running balance per user, in seed order
            int bal = running.merge(l.s("userid"), l.i("credit") - l.i("debit"), Integer::sum);
            l.put("point", l.i("credit") - l.i("debit"));
            l.put("balance", bal);
        }
        for (Rec a : rowsOf("awards")) fillAward(a);
        for (Rec m : rowsOf("messages")) m.putIfAbsent("status", "0");
    }

    // ------------------------------------------------------------------ routes

    private void on(String ep, Function<Params, Map<String, Object>> h) { api.put(ep, h); }

    private void routes() {
        // account
        on("getMobileCode", this::getMobileCode);
        on("regUser", this::regUser);
        on("login", this::login);
        on("resetPassword", this::resetPassword);
        on("wxRegUser", this::wxRegUser);
        on("wxBindMobileAndPwd", this::wxBindMobileAndPwd);
        on("updatePassword", this::updatePassword);
        on("updateMobile", this::updateMobile);
        on("getUserInfoById", this::getUserInfoById);
        on("updateNickName", this::updateNickName);
        on("updateSex", this::updateSex);
        on("updateAvatar", this::updateAvatar);
        // addresses and diner names
        on("getUserAddressList", this::getUserAddressList);
        on("saveUserAddress", p -> saveAddress(p, null));
        on("updateUserAddress", p -> saveAddress(p, p.s("adrid")));
        on("deleteUserAddress", p -> deleteOwned(p, "addresses", "adrid", "isdefault", "1", "0"));
        on("getUserNameList", this::getUserNameList);
        on("saveUserName", p -> saveName(p, null));
        on("updateUserName", p -> saveName(p, p.s("unid")));
        on("deleteUserName", p -> deleteOwned(p, "names", "unid", "isdefault", "1", "0"));
        // regions
        on("getProvinceOrCityOrAreaList", this::getRegions);
        on("getAreaListByCname", this::getAreaListByCname);
        on("hotCityList", p -> list(copies(rowsOf("hotcities")), "cname", "暂无热门城市"));
        on("getDistrictSpNum", this::getDistrictSpNum);
        // shops, dishes, products
        on("getSpTypeList", this::getSpTypeList);
        on("filterSpListPage", this::filterSpListPage);
        on("reMenSpListPage", this::reMenSpListPage);
        on("getSpListByLikeName", this::getSpListByLikeName);
        on("getSpInfo", this::getSpInfo);
        on("getSpPhotos", this::getSpPhotos);
        on("getSpDishTypeList", this::getSpDishTypeList);
        on("getSpDishList", this::getSpDishList);
        on("getSpDishInfo", this::getSpDishInfo);
        on("getProductJudgeListPage", this::getProductJudgeListPage);
        on("getSpProductListPage", this::getSpProductListPage);
        on("getProductListBySpid", this::getProductListBySpid);
        on("getIndex", this::getIndex);
        on("getAdertListByType", this::getAdertListByType);
        // comments, praise, collect
        on("getSpJudgeListPage", this::getSpJudgeListPage);
        on("saveSpJudge", this::saveSpJudge);
        on("getSpSubJudgeListByJudgeId", this::getSubJudges);
        on("saveReflex", this::saveReflex);
        on("doSavePraise", p -> mark(p, "praises", true));
        on("doDeletePraise", p -> mark(p, "praises", false));
        on("doSaveCollect", p -> mark(p, "collects", true));
        on("doDeleteCollect", p -> mark(p, "collects", false));
        on("getUserPraise", this::getUserPraise);
        on("getUserCollect", this::getUserCollect);
        // booking
        on("getSpPlaceList", this::getSpPlaceList);
        on("saveBook", this::saveBook);
        on("getUserBook", this::getUserBook);
        on("cancelBook", this::cancelBook);
        on("countBook", this::countBook);
        // orders, payment, coupons
        on("getUserOrder", this::getUserOrder);
        on("cancelOrder", this::cancelOrder);
        on("updateConFirmOrder", this::confirmOrder);
        on("doPayOrder", this::doPayOrder);
        on("paySuccess", this::paySuccess);
        on("getComeOnStageList", this::getComeOnStageList);
        on("getCouponlist", this::getCouponlist);
        on("getUserCoupon", this::getUserCoupon);
        // money and points
        on("getUserBalance", this::getUserBalance);
        on("getUserAccount", this::getUserAccount);
        on("saveAccount", p -> saveAccount(p, null));
        on("updateAccount", p -> saveAccount(p, p.s("accountid")));
        on("deleteAccount", this::deleteAccount);
        on("saveWithdraw", this::saveWithdraw);
        on("getUserWithdraw", this::getUserWithdraw);
        on("getUserPoint", this::getUserPoint);
        // lottery, messages, share
        on("getLotteryDetailList", this::getLotteryDetailList);
        on("getLotteryLogList", this::getLotteryLogList);
        on("getWinning", this::getWinning);
        on("updateLotteryDraw", this::updateLotteryDraw);
        on("getUserLottery", this::getUserLottery);
        on("getUserMessage", this::getUserMessage);
        on("shareContent", this::shareContent);
    }

    // ------------------------------------------------------------------ users and SMS codes

    Rec user(Params p) {
        String id = p.s("userid");
        Rec u = find("users", "userid", id);
        if (u == null) throw fail(E_USER, id.isEmpty() ? "请先登录" : "用户不存在，请重新登录");
        return u;
    }

    static String mobile(Params p, String key) {
        String m = p.s(key);
        if (m.isEmpty()) throw fail(E_INPUT, "请输入手机号");
        if (!m.matches("1\\d{10}")) throw fail(E_INPUT, "手机号格式不正确");
        return m;
    }

    static String newPassword(String pw, String confirm) {
        if (pw.length() < 6) throw fail(E_INPUT, "密码至少6位");
        if (!confirm.isEmpty() && !confirm.equals(pw)) throw fail(E_INPUT, "两次输入的密码不一致");
        return pw;
    }

    Map<String, Object> userData(Rec u) { return ok("data", proj(new Rec(u).with("id", u.get("userid")), USER)); }

    Map<String, Object> getMobileCode(Params p) {
        String mobile = mobile(p, "mobile"), type = p.s("type");
        Rec u = find("users", "mobile", mobile);
        switch (type) {
            case "1" -> { if (u != null) throw fail(E_EXISTS, "该手机号已注册，请直接登录"); }
            case "2" -> { if (u == null) throw fail(E_NOMOBILE, "该手机号未注册"); }
            case "3" -> { if (!user(p).s("mobile").equals(mobile)) throw fail(E_INPUT, "手机号与当前绑定的手机号不一致"); }
            case "4" -> user(p);
            default -> throw fail(E_INPUT, "验证码类型不正确");
        }
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(mobile + "|" + type, new Rec().with("code", code, "time", System.currentTimeMillis()));
        lastCodes.put(mobile + "|" + type, code);
        System.out.println("[SMS] mobile=" + mobile + " type=" + type + " code=" + code);
        return ok();
    }

    /** Checks an SMS code (valid 10 minutes); consume=true makes it single-use. */
    void verifyCode(String mobile, String type, String code, boolean consume) {
        Rec c = codes.get(mobile + "|" + type);
        if (code.isEmpty()) throw fail(E_CODE, "请输入验证码");
        if (c == null || !c.s("code").equals(code) || System.currentTimeMillis() - (long) c.d("time") > 600_000L)
            throw fail(E_CODE, "验证码错误或已失效");
        if (consume) codes.remove(mobile + "|" + type);
    }

    Map<String, Object> regUser(Params p) {
        String mobile = mobile(p, "mobile");
        String pw = newPassword(p.s("password"), p.s("qrpassword"));
        if (find("users", "mobile", mobile) != null) throw fail(E_EXISTS, "该手机号已注册，请直接登录");
        verifyCode(mobile, "1", p.s("code"), true);
        return userData(newUser(mobile, pw, "", "", "0", ""));
    }

    /** A new user, who starts with nothing: no balance, points, draws, coupons, orders or messages. */
    Rec newUser(String mobile, String password, String openid, String nickname, String gender, String avatar) {
        Rec u = insert("users", new Rec().with("mobile", mobile, "password", password, "openid", openid, "name", "",
                "gender", gender.equals("1") ? "1" : "0", "avatar", avatar, "grade", 1, "gradename", "普通会员", "birth", "",
                "address", "", "zipcode", "", "balance", 0.0, "amount", 0.0, "point", 0, "total_point", 0,
                "draws", 0, "regtime", now(), "login_time", now()));
        u.put("nickname", !nickname.isEmpty() ? nickname : mobile.length() == 11 ? "用户" + mobile.substring(7) : "用户" + u.s("userid"));
        return u;
    }

    Map<String, Object> login(Params p) {
        String mobile = mobile(p, "mobile"), pw = p.s("password");
        Rec u = find("users", "mobile", mobile);
        if (u == null) throw fail(E_NOMOBILE, "该手机号未注册");
        if (pw.isEmpty() || !u.s("password").equals(pw)) throw fail(E_PASSWORD, "密码错误");
        u.put("login_time", now());
        return userData(u);
    }

    Map<String, Object> resetPassword(Params p) {
        String mobile = mobile(p, "mobile");
        Rec u = find("users", "mobile", mobile);
        if (u == null) throw fail(E_NOMOBILE, "该手机号未注册");
        String pw = newPassword(p.s("password"), "");
        verifyCode(mobile, "2", p.s("code"), true);
        u.put("password", pw);
        return userData(u);
    }

    /** WeChat login: a known open id logs in (or still needs binding if it has no mobile); an unknown one
     *  creates a user without mobile, which the app answers by opening the bind-mobile screen. */
    Map<String, Object> wxRegUser(Params p) {
        String openid = p.s("openid");
        if (openid.isEmpty()) throw fail(E_INPUT, "缺少openid");
        Rec u = find("users", "openid", openid);
        if (u == null) u = newUser("", "", openid, p.s("nickname"), p.s("sex"), p.s("avatar"));
        u.put("login_time", now());
        return userData(u);
    }

    Map<String, Object> wxBindMobileAndPwd(Params p) {
        String openid = p.s("openid");
        Rec wx = find("users", "userid", p.s("userid"));
        if (wx == null) wx = find("users", "openid", openid);
        if (wx == null) throw fail(E_USER, "微信用户不存在，请重新登录");
        if (!openid.isEmpty() && !wx.s("openid").isEmpty() && !wx.s("openid").equals(openid)) throw fail(E_INPUT, "微信账号不匹配");
        String mobile = mobile(p, "mobile"), pw = p.s("password");
        Rec owner = find("users", "mobile", mobile);
        if (owner != null && owner != wx) {      // the mobile already has an account: link this WeChat to it
            if (!owner.s("password").equals(pw)) throw fail(E_PASSWORD, "该手机号已注册，密码错误");
            if (!owner.s("openid").isEmpty() && !owner.s("openid").equals(wx.s("openid"))) throw fail(E_EXISTS, "该手机号已绑定其他微信账号");
            verifyCode(mobile, "4", p.s("code"), true);
            owner.put("openid", wx.s("openid"));
            if (owner.s("avatar").isEmpty()) owner.put("avatar", wx.s("avatar"));
            wx.put("openid", "");
            owner.put("login_time", now());
            return userData(owner);
        }
        newPassword(pw, "");
        verifyCode(mobile, "4", p.s("code"), true);
        wx.with("mobile", mobile, "password", pw, "login_time", now());
        return userData(wx);
    }

    Map<String, Object> updatePassword(Params p) {
        Rec u = user(p);
        if (!u.s("password").equals(p.s("ypassword"))) throw fail(E_PASSWORD, "原密码错误");
        u.put("password", newPassword(p.s("npassword"), p.s("qrpassword")));
        return ok();
    }

    Map<String, Object> updateMobile(Params p) {
        Rec u = user(p);
        String old = p.s("ymobile").isEmpty() ? u.s("mobile") : p.s("ymobile");
        if (!u.s("mobile").equals(old)) throw fail(E_INPUT, "原手机号不正确");
        String nm = mobile(p, "nmobile");
        Rec other = find("users", "mobile", nm);
        if (other != null && other != u) throw fail(E_EXISTS, "该手机号已被其他账号使用");
        verifyCode(old, "3", p.s("code"), true);
        u.put("mobile", nm);
        return ok();
    }

    Map<String, Object> getUserInfoById(Params p) {
        Rec u = user(p);
        List<Rec> msgs = where("messages", m -> m.s("userid").equals(u.s("userid")));
        Rec v = new Rec(u).with("id", u.get("userid"), "password", "", "phone", u.s("mobile"), "username", u.s("name"),
                "msgsum", msgs.size(), "wdmsgsum", msgs.stream().filter(m -> !m.s("status").equals("1")).count(),
                "xjcodesum", usableCoupons(u, "1").size(), "yhcodesum", usableCoupons(u, "2").size());
        return ok("data", proj(v, USER_INFO));
    }

    Map<String, Object> updateNickName(Params p) {
        Rec u = user(p);
        String n = p.s("nickname");
        if (n.isEmpty()) throw fail(E_INPUT, "昵称不能为空");
        if (n.length() > 20) throw fail(E_INPUT, "昵称不能超过20个字");
        u.put("nickname", n);
        return ok();
    }

    Map<String, Object> updateSex(Params p) {
        Rec u = user(p);
        String g = p.s("sex");
        if (!g.equals("0") && !g.equals("1")) throw fail(E_INPUT, "性别参数不正确");
        u.put("gender", g);
        return ok();
    }

    Map<String, Object> updateAvatar(Params p) {
        Rec u = user(p);
        String a = p.s("avatar");
        if (a.isEmpty()) throw fail(E_INPUT, "头像地址不能为空");
        u.put("avatar", a);
        return ok();
    }

    void addPoints(Rec u, int delta, String memo) {
        u.put("point", u.i("point") + delta);
        if (delta > 0) u.put("total_point", u.i("total_point") + delta);
        insert("pointlogs", new Rec().with("userid", u.get("userid"), "credit", Math.max(delta, 0), "debit", Math.max(-delta, 0),
                "point", delta, "balance", u.i("point"), "memo", memo, "logtime", now()));
    }

    void message(Rec u, String title, String content, String type, String spid) {
        insert("messages", new Rec().with("userid", u.get("userid"), "title", title, "content", content, "type", type.isEmpty() ? "1" : type,
                "selstatu", spid.isEmpty() ? 0 : 1, "spid", spid, "status", "0", "logtime", now()));
    }

    // ------------------------------------------------------------------ addresses and diner names

    String regionName(Object id) {
        Rec r = find("regions", "id", id);
        return r == null ? "" : r.s("name");
    }

    Rec addressView(Rec a) {
        return new Rec(a).with("id", a.get("adrid"), "member_id", a.get("userid"), "provincename", regionName(a.get("provinceid")),
                "cityname", regionName(a.get("cityid")), "areaname", regionName(a.get("areaid")));
    }

    Map<String, Object> getUserAddressList(Params p) {
        Rec u = user(p);
        List<Rec> rows = where("addresses", a -> a.s("userid").equals(u.s("userid")));
        rows.sort(Comparator.comparing((Rec a) -> !a.s("isdefault").equals("1")).thenComparing(a -> a.i("adrid")));
        return list(rows.stream().map(this::addressView).collect(Collectors.toList()), ADDRESS, "暂无收货地址");
    }

    Rec owned(String table, String key, String id, Rec u, String what) {
        Rec r = find(table, key, id);
        if (r == null || !r.s("userid").equals(u.s("userid"))) throw fail(E_NOTFOUND, what + "不存在");
        return r;
    }

    /** Makes row the only default among the user's rows of a table when flag equals on (else keeps at least one default). */
    void setDefault(String table, Rec row, String flag, String on, String off) {
        List<Rec> mine = where(table, r -> r.s("userid").equals(row.s("userid")));
        if (row.s(flag).equals(on)) {
            for (Rec r : mine) if (r != row) r.put(flag, off);
        } else if (mine.stream().noneMatch(r -> r.s(flag).equals(on))) {
            row.put(flag, on);
        }
    }

    Map<String, Object> saveAddress(Params p, String adrid) {
        Rec u = user(p);
        Rec a = adrid == null ? new Rec().with("userid", u.get("userid")) : owned("addresses", "adrid", adrid, u, "收货地址");
        String consignee = p.s("consignee"), phone = p.s("phone"), address = p.s("address");
        if (consignee.isEmpty()) throw fail(E_INPUT, "请填写收货人");
        if (phone.isEmpty()) throw fail(E_INPUT, "请填写联系电话");
        if (address.isEmpty()) throw fail(E_INPUT, "请填写详细地址");
        a.with("consignee", consignee, "phone", phone, "address", address, "zipcode", p.s("zipcode"),
                "provinceid", p.i("provinceid", 0), "cityid", p.i("cityid", 0), "areaid", p.i("areaid", 0),
                "isdefault", p.s("isdefault").equals("1") ? "1" : "0");
        if (adrid == null) insert("addresses", a);
        setDefault("addresses", a, "isdefault", "1", "0");
        return ok();
    }

    /** Deletes a row the user owns; if it was the default, the first remaining one becomes default. */
    Map<String, Object> deleteOwned(Params p, String table, String key, String flag, String on, String off) {
        Rec u = user(p);
        Rec r = owned(table, key, p.s(key), u, table.equals("names") ? "姓名" : "收货地址");
        rowsOf(table).remove(r);
        if (r.s(flag).equals(on)) {
            rowsOf(table).stream().filter(x -> x.s("userid").equals(u.s("userid"))).findFirst().ifPresent(x -> x.put(flag, on));
        }
        return ok();
    }

    Map<String, Object> getUserNameList(Params p) {
        Rec u = user(p);
        List<Rec> rows = where("names", n -> n.s("userid").equals(u.s("userid")));
        rows.sort(Comparator.comparing((Rec n) -> !n.s("isdefault").equals("1")).thenComparing(n -> n.i("unid")));
        return list(rows.stream().map(n -> new Rec(n).with("id", n.get("unid"), "member_id", n.get("userid"))).collect(Collectors.toList()),
                NAME, "暂无常用姓名");
    }

    Map<String, Object> saveName(Params p, String unid) {
        Rec u = user(p);
        Rec n = unid == null ? new Rec().with("userid", u.get("userid")) : owned("names", "unid", unid, u, "姓名");
        String name = p.s("username"), phone = p.s("phone");
        if (name.isEmpty()) throw fail(E_INPUT, "请填写姓名");
        if (phone.isEmpty()) throw fail(E_INPUT, "请填写联系电话");
        n.with("username", name, "phone", phone, "isdefault", p.s("isdefault").equals("1") ? "1" : "0");
        if (unid == null) insert("names", n);
        setDefault("names", n, "isdefault", "1", "0");
        return ok();
    }

    // ------------------------------------------------------------------ regions

    Map<String, Object> getRegions(Params p) {
        int grade = p.i("grade", 1);
        String pid = p.s("pid");
        List<Rec> rows = where("regions", r -> r.i("grade") == grade && (grade == 1 && (pid.isEmpty() || pid.equals("0"))
                || r.s("pid").equals(pid)));
        return list(copies(rows), "grade:i name id:i", "暂无下级地区");
    }

    static String cityKey(String s) { return s.trim().replaceAll("市$", ""); }

    Map<String, Object> getAreaListByCname(Params p) {
        String cname = cityKey(p.s("cname"));
        Rec city = rowsOf("regions").stream().filter(r -> r.i("grade") == 2 && cityKey(r.s("name")).equals(cname)).findFirst().orElse(null);
        if (city == null) throw fail(EMPTY, "暂未开通该城市");
        return list(where("regions", r -> r.s("pid").equals(city.s("id"))), "id name grade:i", "该城市暂无区域");
    }

    Map<String, Object> getDistrictSpNum(Params p) {
        List<Rec> rows = new ArrayList<>();
        for (Rec d : rowsOf("districts")) {
            long n = rowsOf("shops").stream().filter(s -> s.s("district").equals(d.s("name")) && shopMatches(s, p)).count();
            rows.add(new Rec().with("name", d.s("name"), "num", n));
        }
        return list(rows, "num:i name", "暂无商圈");
    }

    // ------------------------------------------------------------------ shops

    Rec shop(Object spid) { return find("shops", "spid", spid); }

    Rec needShop(Params p) {
        Rec s = shop(p.s("spid"));
        if (s == null) throw fail(E_NOTFOUND, "餐厅不存在");
        return s;
    }

    long count(String table, String key, Object v) { String s = str(v); return rowsOf(table).stream().filter(r -> r.s(key).equals(s)).count(); }

    /** A shop as the list beans see it; distance (km) from the caller's coordinates when given. */
    Rec shopView(Rec s, Params p) {
        Rec t = find("sptypes", "tid", s.get("tid"));
        Rec v = new Rec(s).with("id", s.get("spid"), "typename", t == null ? "" : t.s("name"),
                "collectcount", count("collects", "spid", s.get("spid")), "praisecount", count("praises", "spid", s.get("spid")));
        double lat = p.d("latitude", 0), lng = p.d("longitude", 0);
        double km = lat == 0 && lng == 0 ? 0 : distanceKm(lat, lng, s.d("latitude"), s.d("longitude"));
        v.put("distance", twoDecimals(km));
        v.put("km", money(km));
        return v;
    }

    /**
     * Shared shop filter: tid ("" / "0" = all), cityid, areaid, district, name keyword, isbook=1 (bookable only) and
     * filterType, a string of option digits: 1 可立即订座 (isimmedreservation), 2 特色菜 (isfeaturefood),
     * 3 免预约 (isnomake), 4 可电话订座 (istel).
     */
    boolean shopMatches(Rec s, Params p) {
        String tid = p.s("tid"), city = p.s("cityid"), area = p.s("areaid"), district = p.s("district"), name = p.s("name");
        if (!tid.isEmpty() && !tid.equals("0") && !s.s("tid").equals(tid)) return false;
        if (!city.isEmpty() && !city.equals("0") && !s.s("cityid").equals(city)) return false;
        if (!area.isEmpty() && !area.equals("0") && !s.s("areaid").equals(area)) return false;
        if (!district.isEmpty() && !s.s("district").equals(district)) return false;
        if (!name.isEmpty() && !s.s("name").contains(name) && !s.s("address").contains(name) && !s.s("district").contains(name)) return false;
        if (p.s("isbook").equals("1") && !s.b("isimmedreservation")) return false;
        String f = p.s("filterType");
        if (f.contains("1") && !s.b("isimmedreservation")) return false;
        if (f.contains("2") && !s.b("isfeaturefood")) return false;
        if (f.contains("3") && !s.b("isnomake")) return false;
        if (f.contains("4") && !s.b("istel")) return false;
        return true;
    }

    /** sortType: 1 nearest, 2 best taste score, 3 most viewed, 4 most praised; otherwise by id. */
    static Comparator<Rec> shopOrder(String sortType) {
        return switch (sortType) {
            case "1" -> Comparator.comparingDouble((Rec r) -> r.d("km"));
            case "2" -> Comparator.comparingDouble((Rec r) -> -r.d("score1"));
            case "3" -> Comparator.comparingInt((Rec r) -> -r.i("browsecount"));
            case "4" -> Comparator.comparingInt((Rec r) -> -r.i("praisecount"));
            default -> Comparator.comparingInt((Rec r) -> r.i("spid"));
        };
    }

    List<Rec> shops(Params p, Comparator<Rec> order) {
        return rowsOf("shops").stream().filter(s -> shopMatches(s, p)).map(s -> shopView(s, p)).sorted(order).collect(Collectors.toList());
    }

    Map<String, Object> filterSpListPage(Params p) {
        return page(shops(p, shopOrder(p.s("sortType"))), p, 10, SHOP_FILTER, "没有找到符合条件的餐厅", false);
    }

    /** Popular shops: type 1 / 2 narrows to cmc_type 1 / 2 (any other value: all), hottest first. */
    Map<String, Object> reMenSpListPage(Params p) {
        String type = p.s("type");
        List<Rec> rows = shops(p, Comparator.comparing((Rec r) -> !r.b("ishot")).thenComparing(r -> -r.i("browsecount")));
        if (type.equals("1") || type.equals("2")) rows.removeIf(r -> !r.s("cmc_type").equals(type));
        return page(rows, p, 10, SHOP_LIST, "暂无精选餐厅", false);
    }

    Map<String, Object> getSpListByLikeName(Params p) {
        String kw = p.s("name");
        if (kw.isEmpty()) throw fail(EMPTY, "请输入搜索关键字");
        List<Rec> rows = new ArrayList<>();
        for (Rec s : shops(new Params(Map.of("cityid", p.s("cityid"), "areaid", p.s("areaid"), "name", kw)), shopOrder("")))
            rows.add(new Rec().with("spname", s.s("name"), "spid", s.get("spid"), "num", count("judges", "spid", s.get("spid"))));
        Map<String, Object> r = list(rows, "spname spid:i num:i", "没有找到相关餐厅");
        r.put("sum", rows.size());
        return r;
    }

    Map<String, Object> getSpTypeList(Params p) {
        List<Rec> rows = rowsOf("sptypes").stream().map(t -> new Rec(t).with("num", count("shops", "tid", t.get("tid")))).collect(Collectors.toList());
        return list(rows, "tid:i name logo2 logo1 num:i", "暂无分类");
    }

    Map<String, Object> getSpInfo(Params p) {
        Rec s = needShop(p);
        s.put("browsecount", s.i("browsecount") + 1);
        String uid = p.s("userid");
        Predicate<Rec> mine = r -> r.s("userid").equals(uid) && r.s("spid").equals(s.s("spid"));
        Rec v = shopView(s, p).with("ispraise", rowsOf("praises").stream().anyMatch(mine) ? 1 : 0,
                "iscollect", rowsOf("collects").stream().anyMatch(mine) ? 1 : 0);
        return ok("data", proj(v, SHOP_INFO));
    }

    /** type 1 = all photos; other values select that photo type (2 dishes, 3 environment). */
    Map<String, Object> getSpPhotos(Params p) {
        Rec s = needShop(p);
        String type = p.s("type");
        List<Rec> rows = where("photos", x -> x.s("spid").equals(s.s("spid")) && (type.isEmpty() || type.equals("1") || x.s("type").equals(type)));
        return list(rows, "photo", "暂无图片");
    }

    Map<String, Object> getSpDishTypeList(Params p) {
        Rec s = needShop(p);
        return list(where("dishtypes", d -> d.s("spid").equals(s.s("spid"))), "id:i name descrip", "该餐厅暂无菜品分类");
    }

    /** tid: dish type id; "-1" = featured dishes (ispsec 1); "" / "0" = all. An empty page is "0" + []. */
    Map<String, Object> getSpDishList(Params p) {
        Rec s = needShop(p);
        String tid = p.s("tid");
        List<Rec> rows = where("dishes", d -> d.s("spid").equals(s.s("spid")) && (tid.isEmpty() || tid.equals("0")
                || tid.equals("-1") && d.s("ispsec").equals("1") || d.s("dish_type").equals(tid)));
        return page(copies(rows).stream().map(d -> d.with("cmcid", d.get("spid"))).collect(Collectors.toList()), p, 10, DISH, "", true);
    }

    /** A dish; ct1/ct2/ct3 count its good/average/bad comments (productjudges type 1/2/3), ctype all of them. */
    Map<String, Object> getSpDishInfo(Params p) {
        Rec d = find("dishes", "id", p.s("pid"));
        if (d == null) throw fail(E_NOTFOUND, "菜品不存在");
        List<Rec> js = where("productjudges", j -> j.s("product_id").equals(d.s("id")));
        Rec v = new Rec(d).with("pid", d.get("id"), "cmcid", d.get("spid"), "ctype", js.size(),
                "ct1", js.stream().filter(j -> j.s("type").equals("1")).count(),
                "ct2", js.stream().filter(j -> j.s("type").equals("2")).count(),
                "ct3", js.stream().filter(j -> j.s("type").equals("3")).count());
        return ok("data", proj(v, DISH_INFO));
    }

    Rec authorView(Rec r, String userKey) {
        Rec u = find("users", "userid", r.get(userKey));
        return new Rec(r).with("nickname", u == null ? "匿名用户" : u.s("nickname"), "avatar", u == null ? "" : u.s("avatar"),
                "levelname", u == null ? "" : u.s("gradename"));
    }

    Map<String, Object> getProductJudgeListPage(Params p) {
        String pid = p.s("pid");
        List<Rec> rows = where("productjudges", j -> j.s("product_id").equals(pid));
        rows.sort(newest("logtime"));
        return page(rows.stream().map(j -> authorView(j, "member_id").with("judgeid", j.get("id"), "time", j.s("logtime"), "status", "1"))
                .collect(Collectors.toList()), p, 10, PJUDGE, "", true);
    }

    // ------------------------------------------------------------------ flash-sale products

    Rec product(Object proid) { return find("products", "proid", proid); }

    /** 1 not started, 2 on sale, 3 ended. */
    static int state(Rec pr) {
        long now = System.currentTimeMillis();
        return now < parse(pr.s("betime")) ? 1 : now < parse(pr.s("entime")) ? 2 : 3;
    }

    Rec productView(Rec pr) {
        Rec s = shop(pr.get("spid"));
        return new Rec(pr).with("state", state(pr), "server_date", now(), "logo", pr.s("small_picture"),
                "befnum", pr.i("paysum"), "aftnum", Math.max(0, pr.i("overall") - pr.i("paysum")), "spname", s == null ? "" : s.s("name"));
    }

    /** All shops' deals, on-sale first, then upcoming, then ended. befnum = sold, aftnum = left. */
    Map<String, Object> getSpProductListPage(Params p) {
        List<Rec> rows = rowsOf("products").stream().map(this::productView)
                .sorted(Comparator.comparingInt((Rec r) -> r.i("state") == 2 ? 0 : r.i("state") == 1 ? 1 : 2).thenComparing(r -> r.i("proid")))
                .collect(Collectors.toList());
        return page(rows, p, 10, PRODUCT_ITEM, "暂无抢鲜活动", false);
    }

    Map<String, Object> getProductListBySpid(Params p) {
        Rec s = needShop(p);
        List<Rec> rows = rowsOf("products").stream().filter(pr -> pr.s("spid").equals(s.s("spid"))).map(this::productView).collect(Collectors.toList());
        return list(rows, PRODUCT_SP, "该餐厅暂无抢鲜活动");
    }

    Map<String, Object> getAdertListByType(Params p) {
        String type = p.s("type");
        return list(where("adverts", a -> type.isEmpty() || a.s("type").equals(type)), ADVERT, "暂无广告");
    }

    /** Home: data1 home adverts (type 0, else all), data2 boutique shops, data3 hot shops (nearest first when located). */
    Map<String, Object> getIndex(Params p) {
        List<Rec> ads = where("adverts", a -> a.s("type").equals("0"));
        if (ads.isEmpty()) ads = rowsOf("adverts");
        boolean located = p.d("latitude", 0) != 0 || p.d("longitude", 0) != 0;
        List<Rec> all = shops(p, located ? shopOrder("1") : shopOrder("3"));
        Map<String, Object> r = ok();
        r.put("data1", ads.stream().map(a -> proj(a, ADVERT)).collect(Collectors.toList()));
        r.put("data2", all.stream().filter(s -> s.b("isboutique")).map(s -> proj(s, "spid:i name logo infopath isimmedreservation"))
                .collect(Collectors.toList()));
        r.put("data3", all.stream().filter(s -> s.b("ishot")).map(s -> proj(s, "spid:i name logo")).collect(Collectors.toList()));
        return r;
    }

    // ------------------------------------------------------------------ comments, praise, collect

    Rec judgeView(Rec j) {
        return authorView(j, "userid").with("id", j.get("judgeid"), "cmcid", j.get("spid"), "member_id", j.get("userid"),
                "time", dateObject(j.s("logtime")), "status", "1");
    }

    Map<String, Object> getSpJudgeListPage(Params p) {
        Rec s = needShop(p);
        List<Rec> rows = where("judges", j -> j.s("spid").equals(s.s("spid")));
        rows.sort(newest("logtime"));
        return page(rows.stream().map(this::judgeView).collect(Collectors.toList()), p, 10, JUDGE, "", true);
    }

    static int stars(Params p, String k) { return Math.max(0, Math.min(5, p.i(k, 0))); }

    /** New comment; the shop's scores become the average of its comments; the first comment on a shop earns 5 points. */
    Map<String, Object> saveSpJudge(Params p) {
        Rec u = user(p);
        Rec s = needShop(p);
        String content = p.s("content");
        if (content.isEmpty()) throw fail(E_INPUT, "评论内容不能为空");
        boolean first = rowsOf("judges").stream().noneMatch(j -> j.s("spid").equals(s.s("spid")) && j.s("userid").equals(u.s("userid")));
        insert("judges", new Rec().with("spid", s.get("spid"), "userid", u.get("userid"), "content", content,
                "score1", stars(p, "score1"), "score2", stars(p, "score2"), "score3", stars(p, "score3"),
                "pictures", p.s("pictures"), "isfine", 0, "logtime", now()));
        List<Rec> js = where("judges", j -> j.s("spid").equals(s.s("spid")));
        for (String k : new String[]{"score1", "score2", "score3"})
            s.put(k, BigDecimal.valueOf(js.stream().mapToInt(j -> j.i(k)).average().orElse(0)).setScale(1, RoundingMode.HALF_UP).doubleValue());
        int points = first ? 5 : 0;
        if (points > 0) addPoints(u, points, "点评" + s.s("name"));
        return ok("data", Map.of("point", points));
    }

    Map<String, Object> getSubJudges(Params p) {
        Rec j = find("judges", "judgeid", p.s("judgeid"));
        if (j == null) throw fail(E_NOTFOUND, "评论不存在");
        List<Rec> rows = where("subjudges", x -> x.s("judgeid").equals(j.s("judgeid")));
        rows.sort(Comparator.comparing((Rec r) -> r.s("logtime")));
        List<Rec> views = rows.stream().map(x -> {
            Rec to = find("users", "userid", x.get("to_userid"));
            return authorView(x, "userid").with("to_nickname", to == null ? "" : to.s("nickname"), "to_avatar", to == null ? "" : to.s("avatar"));
        }).collect(Collectors.toList());
        Map<String, Object> r = page(views, p, 10, SUBJUDGE, "", true);
        r.put("count", rows.size());
        return r;
    }

    /** type 1 with typeid naming an existing comment = reply to it (to_userid defaults to its author);
     *  otherwise a complaint/suggestion (typeid 1 投诉, 2 建议) kept in the reflexes table. */
    Map<String, Object> saveReflex(Params p) {
        Rec u = user(p);
        String content = p.s("content");
        if (content.isEmpty()) throw fail(E_INPUT, "内容不能为空");
        Rec j = p.s("type").equals("1") ? find("judges", "judgeid", p.s("typeid")) : null;
        if (j != null) {
            String to = p.s("to_userid").isEmpty() ? j.s("userid") : p.s("to_userid");
            insert("subjudges", new Rec().with("judgeid", j.get("judgeid"), "userid", u.get("userid"), "to_userid", to,
                    "content", content, "logtime", now()));
        } else {
            insert("reflexes", new Rec().with("userid", u.get("userid"), "content", content, "to_userid", p.s("to_userid"),
                    "type", p.s("type"), "typeid", p.s("typeid"), "logtime", now()));
        }
        return ok();
    }

    /** Adds or removes the (user, shop) pair in praises / collects; repeating either is harmless. */
    Map<String, Object> mark(Params p, String table, boolean add) {
        Rec u = user(p);
        Rec s = needShop(p);
        Predicate<Rec> same = r -> r.s("userid").equals(u.s("userid")) && r.s("spid").equals(s.s("spid"));
        boolean has = rowsOf(table).stream().anyMatch(same);
        if (add && !has) insert(table, new Rec().with("userid", u.get("userid"), "spid", s.get("spid"), "logtime", now()));
        if (!add) rowsOf(table).removeIf(same);
        return ok();
    }

    Map<String, Object> getUserPraise(Params p) {
        Rec u = user(p);
        List<Rec> rows = new ArrayList<>();
        for (Rec x : where("praises", r -> r.s("userid").equals(u.s("userid")))) {
            Rec s = shopView(shop(x.get("spid")), p);
            rows.add(new Rec(x).with("type", s.s("typename"), "cmclogo", s.s("logo"), "cmcname", s.s("name"),
                    "score1", s.get("score1"), "score2", s.get("score2"), "score3", s.get("score3")));
        }
        rows.sort(Comparator.comparingInt((Rec r) -> -r.i("praiseid")));
        return page(rows, p, 10, "type cmclogo cmcname score1:d score2:d praiseid:i row_id:i userid:i spid:i score3:d", "暂无推荐的餐厅", false);
    }

    Map<String, Object> getUserCollect(Params p) {
        Rec u = user(p);
        List<Rec> rows = new ArrayList<>();
        for (Rec x : where("collects", r -> r.s("userid").equals(u.s("userid")))) {
            Rec s = shopView(shop(x.get("spid")), p);
            rows.add(new Rec(x).with("cmcname", s.s("name"), "cmclogo", s.s("logo"), "type", s.s("tid"), "typename", s.s("typename"),
                    "score1", s.get("score1"), "score2", s.get("score2"), "score3", s.get("score3"), "distance", s.d("km")));
        }
        rows.sort(Comparator.comparingInt((Rec r) -> -r.i("collectid")));
        return page(rows, p, 10, "cmcname userid:i spid:i score3 collectid:i cmclogo type score2 distance:d score1 row_id:i typename",
                "暂无收藏", false);
    }

    // ------------------------------------------------------------------ booking

    Map<String, Object> getSpPlaceList(Params p) {
        Rec s = needShop(p);
        Map<String, Object> r = list(where("places", x -> x.s("spid").equals(s.s("spid"))).stream()
                .map(x -> new Rec(x).with("cmcid", x.get("spid"))).collect(Collectors.toList()), "max_num:i name mix_consume cmcid:i id:i",
                "该餐厅暂无可预订的座位");
        r.put("server_date", now());
        return r;
    }

    Map<String, Object> saveBook(Params p) {
        Rec u = user(p);
        Rec s = needShop(p);
        if (!s.b("isimmedreservation")) throw fail(E_STATE, "该餐厅暂不支持在线订座");
        Rec place = find("places", "id", p.s("cid"));
        if (place == null || !place.s("spid").equals(s.s("spid"))) throw fail(E_INPUT, "请选择座位");
        if (p.s("bdate").isEmpty() || p.s("btime").isEmpty()) throw fail(E_INPUT, "请选择就餐日期和时间");
        int num = p.i("num", 0);
        if (num < 1) throw fail(E_INPUT, "请选择就餐人数");
        if (num > place.i("max_num")) throw fail(E_INPUT, place.s("name") + "最多容纳" + place.i("max_num") + "人");
        String mobile = p.s("mobile").isEmpty() ? u.s("mobile") : p.s("mobile");
        if (mobile.isEmpty()) throw fail(E_INPUT, "请填写联系电话");
        insert("bookings", new Rec().with("userid", u.get("userid"), "spid", s.get("spid"), "cid", place.get("id"), "bdate", p.s("bdate"),
                "btime", p.s("btime"), "num", num, "sex", p.s("sex"), "mobile", mobile, "username", p.s("username"), "remark", p.s("remark"),
                "status", "1", "logtime", now()));
        message(u, "订座申请已提交", "您在" + s.s("name") + "的订座（" + p.s("bdate") + " " + p.s("btime") + "，" + num + "人）已提交，等待商家确认。",
                "2", s.s("spid"));
        return ok();
    }

    /** status 1 待确认, 2 已确认 (3 cancelled is never listed unless asked for). */
    Map<String, Object> getUserBook(Params p) {
        Rec u = user(p);
        String st = p.s("status");
        List<Rec> rows = new ArrayList<>();
        for (Rec b : where("bookings", b -> b.s("userid").equals(u.s("userid")) && (st.isEmpty() ? !b.s("status").equals("3") : b.s("status").equals(st)))) {
            Rec s = shop(b.get("spid")), pl = find("places", "id", b.get("cid"));
            rows.add(new Rec(b).with("cname", pl == null ? "" : pl.s("name"), "cmcname", s == null ? "" : s.s("name"), "book_date", b.s("bdate"),
                    "book_time", b.s("btime"), "mix_consume", pl == null ? 0 : pl.i("mix_consume")));
        }
        rows.sort(Comparator.comparingInt((Rec r) -> -r.i("bookid")));
        return page(rows, p, 10, "cname status cmcname num:i book_date book_time row_id:i bookid:i userid:i mix_consume:i", "暂无订座记录", false);
    }

    Map<String, Object> cancelBook(Params p) {
        Rec b = owned("bookings", "bookid", p.s("bookid"), user(p), "订座记录");
        if (b.s("status").equals("3")) throw fail(E_STATE, "该订座已取消");
        b.put("status", "3");
        return ok();
    }

    Map<String, Object> countBook(Params p) {
        Rec u = user(p);
        u.put("bookcount", u.i("bookcount") + 1);
        return ok();
    }

    // ------------------------------------------------------------------ coupons

    static String randomCode(Random rnd, int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int j = 0; j < n; j++) b.append(abc.charAt(rnd.nextInt(abc.length())));
        return b.toString();
    }

    void fillCoupon(Rec c, long begin) {
        Rec def = find("coupons", "couponid", c.get("couponid"));
        c.putIfAbsent("couponcode", randomCode(rnd, 10));
        c.putIfAbsent("isused", "0");
        c.putIfAbsent("begin_date", fmt(begin, "yyyy-MM-dd"));
        c.putIfAbsent("end_date", fmt(begin + 86_400_000L * (def == null ? 30 : def.i("days")), "yyyy-MM-dd"));
    }

    Rec issueCoupon(Rec u, String couponid) {
        if (find("coupons", "couponid", couponid) == null) return null;
        Rec c = insert("usercoupons", new Rec().with("userid", u.get("userid"), "couponid", Integer.parseInt(couponid)));
        fillCoupon(c, System.currentTimeMillis());
        return c;
    }

    static boolean expired(Rec c) { return c.s("end_date").compareTo(fmt(System.currentTimeMillis(), "yyyy-MM-dd")) < 0; }

    Rec couponView(Rec c) {
        Rec def = find("coupons", "couponid", c.get("couponid"));
        Rec s = def == null ? null : shop(def.get("spid"));
        return new Rec(def == null ? Map.of() : def).with("codeid", c.get("codeid"), "userid", c.get("userid"), "couponcode", c.s("couponcode"),
                "isused", c.s("isused"), "begin_date", c.s("begin_date"), "end_date", c.s("end_date"),
                "status", c.s("isused").equals("1") ? "1" : expired(c) ? "2" : "0", "cmcname", s == null ? "全部商家通用" : s.s("name"));
    }

    /** The user's unused, unexpired coupons of a type (1 cash, 2 voucher), as views. */
    List<Rec> usableCoupons(Rec u, String type) {
        return where("usercoupons", c -> c.s("userid").equals(u.s("userid")) && c.s("isused").equals("0") && !expired(c)).stream()
                .map(this::couponView).filter(v -> type.isEmpty() || v.s("type").equals(type)).collect(Collectors.toList());
    }

    /** status 0 usable, 1 used or expired. pageno may start at 0 (the app sends 0 for the first page). */
    Map<String, Object> getUserCoupon(Params p) {
        Rec u = user(p);
        String type = p.s("type"), st = p.s("status");
        List<Rec> rows = where("usercoupons", c -> c.s("userid").equals(u.s("userid"))).stream().map(this::couponView)
                .filter(v -> (type.isEmpty() || v.s("type").equals(type)) && (st.isEmpty() || st.equals("0") == v.s("status").equals("0")))
                .sorted(Comparator.comparing((Rec r) -> r.s("end_date"))).collect(Collectors.toList());
        return page(rows, new Params(Map.of("pageno", String.valueOf(Math.max(1, p.i("pageno", 1))))), 20, COUPON,
                st.equals("0") ? "暂无可用的券" : "暂无已使用或过期的券", false);
    }

    /** Coupons usable on product pid: none if the product takes no coupon; shop-bound ones only for that shop's products. */
    Map<String, Object> getCouponlist(Params p) {
        Rec u = user(p);
        Rec pr = product(p.s("pid"));
        if (pr != null && pr.s("can_cupon").equals("0")) throw fail(EMPTY, "该商品不可使用优惠券");
        List<Rec> rows = usableCoupons(u, p.s("type")).stream()
                .filter(v -> pr == null || v.i("spid") == 0 || v.s("spid").equals(pr.s("spid"))).collect(Collectors.toList());
        return list(rows, COUPON_PICK, "暂无可用优惠券");
    }

    // ------------------------------------------------------------------ orders and payment
    // Order status: 1 未支付, 2 已支付, 3 已过期, 4 需退款, 5 已退款, 6 待发货, 7 已发货, 8 已完成, 9 已取消.
    // Products of protype 1 are redeemed with a code at the shop (paid -> 2); protype 2 are shipped (paid -> 6).

    static boolean paid(int status) { return status == 2 || status >= 6 && status <= 8; }

    /** Completes an order row from (userid, proid, num, status, logtime); used for seeded and paid orders. */
    void fillOrder(Rec o) {
        Rec pr = product(o.get("proid"));
        int num = Math.max(1, o.i("num"));
        long t = parse(o.s("logtime"));
        if (t == 0) { t = System.currentTimeMillis(); o.put("logtime", time(t)); }
        o.put("num", num);
        o.putIfAbsent("ordersn", fmt(t, "yyyyMMddHHmmss") + String.format("%04d", o.i("orderid")));
        double total = money(pr == null ? 0 : pr.d("favour_price") * num);
        o.putIfAbsent("total_amount", total);
        o.putIfAbsent("offer_amount", total);
        o.putIfAbsent("paytype", "1");
        o.putIfAbsent("ship_type", "");
        o.putIfAbsent("ship_code", "");
        int st = o.i("status");
        if (st == 7 || st == 8) {
            if (pr != null && pr.i("protype") == 2 && o.s("ship_code").isEmpty()) o.with("ship_type", "快递", "ship_code", "YD" + o.s("ordersn"));
        }
        if (paid(st) || st == 4 || st == 5) o.putIfAbsent("paytime", o.s("logtime"));
        if (paid(st) && pr != null && pr.i("protype") == 1) {
            o.putIfAbsent("code", String.format("%08d", rnd.nextInt(100_000_000)));
            o.putIfAbsent("code_status", st == 8 ? "1" : "0");
        }
    }

    Rec orderView(Rec o) {
        Rec pr = product(o.get("proid"));
        Rec s = pr == null ? null : shop(pr.get("spid"));
        return new Rec(o).with("cmcname", s == null ? "" : s.s("name"), "splogo", s == null ? "" : s.s("logo"),
                "pname", pr == null ? "" : pr.s("name"), "picture", pr == null ? "" : pr.s("small_picture"), "plogo", pr == null ? "" : pr.s("small_picture"),
                "overall", pr == null ? 0 : pr.i("overall"), "paysum", pr == null ? 0 : pr.i("paysum"), "protype", pr == null ? 0 : pr.i("protype"),
                "type", pr == null ? "" : pr.s("protype"), "favour_price", pr == null ? 0 : pr.d("favour_price"),
                "end_date", pr == null ? "" : pr.s("entime"), "paytime", o.s("paytime"), "code", o.s("code"), "code_status", o.s("code_status"));
    }

    Rec myOrder(Params p, Rec u) {
        Rec o = find("orders", "orderid", p.s("orderid"));
        if (o == null || !o.s("userid").equals(u.s("userid"))) throw fail(E_NOTFOUND, "订单不存在");
        return o;
    }

    /** status (tab): 0/"" all, 1 待付款 {1}, 2 待收货 {2,6,7}, 3 退款 {4,5}, 4 完成 {8}. */
    Map<String, Object> getUserOrder(Params p) {
        Rec u = user(p);
        Set<Integer> want = switch (p.s("status")) {
            case "1" -> Set.of(1);
            case "2" -> Set.of(2, 6, 7);
            case "3" -> Set.of(4, 5);
            case "4" -> Set.of(8);
            default -> null;
        };
        List<Rec> rows = where("orders", o -> o.s("userid").equals(u.s("userid")) && (want == null || want.contains(o.i("status"))));
        rows.sort(newest("logtime"));
        return page(rows.stream().map(this::orderView).collect(Collectors.toList()), p, 10, ORDER, "暂无订单", false);
    }

    /** My flash-sale purchases. status 1 进行中 (unpaid), 2 成功 (paid: code shown), 3 失败 (expired/refund/cancelled). */
    Map<String, Object> getComeOnStageList(Params p) {
        Rec u = user(p);
        String st = p.s("status");
        List<Rec> rows = where("orders", o -> o.s("userid").equals(u.s("userid")) && switch (st) {
            case "1" -> o.i("status") == 1;
            case "2" -> paid(o.i("status"));
            case "3" -> Set.of(3, 4, 5, 9).contains(o.i("status"));
            default -> true;
        });
        rows.sort(newest("logtime"));
        return page(rows.stream().map(this::orderView).collect(Collectors.toList()), p, 10, STAGE, "暂无抢鲜记录", false);
    }

    Map<String, Object> cancelOrder(Params p) {
        Rec o = myOrder(p, user(p));
        if (o.i("status") != 1) throw fail(E_STATE, "只有未支付的订单可以取消");
        o.put("status", 9);
        Rec pr = product(o.get("proid"));
        if (pr != null) pr.put("paysum", Math.max(0, pr.i("paysum") - o.i("num")));
        return ok();
    }

    Map<String, Object> confirmOrder(Params p) {
        Rec o = myOrder(p, user(p));
        if (o.i("status") != 7) throw fail(E_STATE, "订单尚未发货，无法确认收货");
        o.put("status", 8);
        return ok();
    }

    /** Payment parameters for an unpaid order (no real payment provider here: fields are generated, never a secret). */
    Rec payParams(Rec o) {
        String nonce = randomCode(rnd, 16), ts = String.valueOf(System.currentTimeMillis() / 1000);
        o.putIfAbsent("payid", "PAY" + o.s("ordersn"));
        Rec v = new Rec().with("appid", "stub-app", "partnerid", "stub-partner", "prepayid", "stub-prepay-" + o.s("ordersn"),
                "noncestr", nonce, "packagename", "Sign=WXPay", "signType", "MD5", "timestamp", ts, "orderid", o.s("orderid"),
                "appSecret", "", "payid", o.s("payid"));
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(("appid=stub-app&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stub-partner"
                    + "&prepayid=" + v.s("prepayid") + "&timestamp=" + ts).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : h) b.append(String.format("%02X", x));
            v.put("sign", b.toString());
        } catch (Exception e) {
            v.put("sign", "");
        }
        return v;
    }

    Map<String, Object> doPayOrder(Params p) {
        Rec o = myOrder(p, user(p));
        if (o.i("status") != 1) throw fail(E_STATE, paid(o.i("status")) ? "订单已支付" : "订单当前状态不可支付");
        Rec pr = product(o.get("proid"));
        if (pr != null && state(pr) == 3) throw fail(E_STATE, "抢购已结束，订单已失效");
        return ok("data", proj(payParams(o), PAY));
    }

    /** Marks an unpaid order paid (2, or 6 for shipped goods); repeating it for a paid order is harmless. */
    Map<String, Object> paySuccess(Params p) {
        Rec u = user(p);
        Rec o = myOrder(p, u);
        if (paid(o.i("status"))) return ok();
        if (o.i("status") != 1) throw fail(E_STATE, "订单当前状态不可支付");
        Rec pr = product(o.get("proid"));
        o.with("status", pr != null && pr.i("protype") == 2 ? 6 : 2, "paytime", now());
        fillOrder(o);
        u.put("amount", money(u.d("amount") + o.d("offer_amount")));
        message(u, "支付成功", "订单" + o.s("ordersn") + "已支付成功" + (o.s("code").isEmpty() ? "" : "，兑换码：" + o.s("code")) + "。", "3",
                pr == null ? "" : pr.s("spid"));
        return ok();
    }

    // ------------------------------------------------------------------ balance, accounts, withdrawals, points

    Map<String, Object> getUserBalance(Params p) {
        Rec u = user(p);
        Rec a = rowsOf("accounts").stream().filter(x -> x.s("userid").equals(u.s("userid")) && x.s("isdefault").equals("0")).findFirst().orElse(null);
        Rec v = a == null ? new Rec().with("ishave", "1") : new Rec(a).with("ishave", "0", "member_id", a.get("userid"));
        v.put("balance", u.d("balance"));
        return ok("data", proj(v, "ishave username isdefault member_id:i id:i type account balance:d"));
    }

    /** Withdrawal accounts; isdefault "0" = default, "1" = not (as the app uses it). */
    Map<String, Object> getUserAccount(Params p) {
        Rec u = user(p);
        List<Rec> rows = where("accounts", a -> a.s("userid").equals(u.s("userid")));
        rows.sort(Comparator.comparing((Rec a) -> !a.s("isdefault").equals("0")).thenComparing(a -> a.i("id")));
        return list(rows.stream().map(a -> new Rec(a).with("member_id", a.get("userid"))).collect(Collectors.toList()), ACCOUNT, "暂无提现账号，请先添加");
    }

    Map<String, Object> saveAccount(Params p, String id) {
        Rec u = user(p);
        Rec a = id == null ? new Rec().with("userid", u.get("userid")) : owned("accounts", "id", id, u, "提现账号");
        String name = p.s("username"), account = p.s("account");
        if (name.isEmpty()) throw fail(E_INPUT, "请填写真实姓名");
        if (account.isEmpty()) throw fail(E_INPUT, "请填写账号");
        a.with("username", name, "account", account, "type", p.s("type").isEmpty() ? "1" : p.s("type"),
                "isdefault", p.s("isdefault").equals("0") ? "0" : "1");
        if (id == null) insert("accounts", a);
        setDefault("accounts", a, "isdefault", "0", "1");
        return ok();
    }

    Map<String, Object> deleteAccount(Params p) {
        Rec a = find("accounts", "id", p.s("accountid"));
        if (a == null) throw fail(E_NOTFOUND, "提现账号不存在");
        rowsOf("accounts").remove(a);
        if (a.s("isdefault").equals("0"))
            rowsOf("accounts").stream().filter(x -> x.s("userid").equals(a.s("userid"))).findFirst().ifPresent(x -> x.put("isdefault", "0"));
        return ok();
    }

    /** Every refusal here is e0216 (the only code the app shows). The balance is held at once; the record is pending (status 0). */
    Map<String, Object> saveWithdraw(Params p) {
        Rec u = user(p);
        double amount;
        try { amount = Double.parseDouble(p.s("amount")); } catch (NumberFormatException e) { throw fail(E_WITHDRAW, "请输入正确的提现金额"); }
        if (!(amount > 0)) throw fail(E_WITHDRAW, "提现金额必须大于0");
        if (amount > u.d("balance") + 1e-9) throw fail(E_WITHDRAW, "提现金额超过可用余额（￥" + twoDecimals(u.d("balance")) + "）");
        Rec a = find("accounts", "id", p.s("accountid"));
        if (a == null || !a.s("userid").equals(u.s("userid"))) throw fail(E_WITHDRAW, "请选择提现账号");
        u.put("balance", money(u.d("balance") - amount));
        insert("withdrawals", new Rec().with("userid", u.get("userid"), "accountid", a.get("id"), "username", p.s("username").isEmpty() ? a.s("username") : p.s("username"),
                "account", a.s("account"), "amount", money(amount), "type", p.s("type").isEmpty() ? "1" : p.s("type"), "status", "0", "apply_time", now()));
        return ok();
    }

    /** status 0 处理中, 1 已完成. */
    Map<String, Object> getUserWithdraw(Params p) {
        Rec u = user(p);
        String st = p.s("status");
        List<Rec> rows = where("withdrawals", w -> w.s("userid").equals(u.s("userid")) && (st.isEmpty() || w.s("status").equals(st)));
        rows.sort(newest("apply_time"));
        return page(rows.stream().map(w -> new Rec(w).with("bankno", w.s("account"), "name", w.s("username"), "amount", twoDecimals(w.d("amount"))))
                .collect(Collectors.toList()), p, 10, WITHDRAW, st.equals("1") ? "暂无已完成的提现" : "暂无提现记录", false);
    }

    Map<String, Object> getUserPoint(Params p) {
        Rec u = user(p);
        List<Rec> rows = where("pointlogs", l -> l.s("userid").equals(u.s("userid")));
        rows.sort(Comparator.comparingInt((Rec l) -> -l.i("pointid")));
        return page(copies(rows), p, 10, POINT, "暂无积分记录", false);
    }

    // ------------------------------------------------------------------ lottery
    // Prize types: 0 谢谢参与, 5 再来一次 (no award); 1 积分券, 2 现金券, 3 优惠券 (voucher), 4 实物券.

    void fillAward(Rec a) {
        Rec prize = find("prizes", "id", a.get("prizeid"));
        long t = parse(a.s("logtime"));
        if (t == 0) t = System.currentTimeMillis();
        a.putIfAbsent("claimed", false);
        a.putIfAbsent("code", String.format("%08d", rnd.nextInt(100_000_000)));
        a.putIfAbsent("begin_date", fmt(t, "yyyy-MM-dd"));
        a.putIfAbsent("end_date", fmt(t + 30 * 86_400_000L, "yyyy-MM-dd"));
        a.putIfAbsent("name", prize == null ? "" : prize.s("name"));
        a.putIfAbsent("type", prize == null ? "" : prize.s("type"));
    }

    Map<String, Object> getLotteryDetailList(Params p) {
        Rec u = find("users", "userid", p.s("userid"));
        List<Rec> prizes = copies(rowsOf("prizes"));
        prizes.sort(Comparator.comparingInt(r -> r.i("id")));
        Map<String, Object> r = list(prizes, PRIZE, "暂无奖品");
        r.put("num", u == null ? 0 : u.i("draws"));
        Rec last = u == null ? null : rowsOf("awards").stream().filter(a -> a.s("userid").equals(u.s("userid"))).reduce((x, y) -> y).orElse(null);
        r.put("zjid", last == null ? 0 : last.i("prizeid"));
        return r;
    }

    Map<String, Object> getLotteryLogList(Params p) {
        List<Rec> rows = copies(rowsOf("lotterylogs"));
        rows.sort(newest("logtime"));
        return page(rows, p, 10, "content member_id:i row_id:i id:i logtime lottery_id:i", "暂无中奖记录", false);
    }

    static String masked(String mobile) { return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "用户"; }

    /** One draw, weighted by chance. 再来一次 gives the draw back; real prizes create an unclaimed award (arid). */
    Map<String, Object> getWinning(Params p) {
        Rec u = user(p);
        if (u.i("draws") <= 0) throw fail(E_NODRAW, "您的抽奖次数已用完");
        List<Rec> prizes = rowsOf("prizes");
        int total = prizes.stream().mapToInt(x -> Math.max(0, x.i("chance"))).sum();
        if (total <= 0) throw fail(E_STATE, "抽奖活动未开始");
        int roll = rnd.nextInt(total);
        Rec won = prizes.get(prizes.size() - 1);
        for (Rec x : prizes) {
            roll -= Math.max(0, x.i("chance"));
            if (roll < 0) { won = x; break; }
        }
        int type = won.i("type");
        if (type != 5) u.put("draws", u.i("draws") - 1);
        String arid = "";
        if (type != 0 && type != 5) {
            Rec a = insert("awards", new Rec().with("userid", u.get("userid"), "prizeid", won.get("id"), "claimed", false, "logtime", now()));
            fillAward(a);
            arid = a.s("arid");
            insert("lotterylogs", new Rec().with("member_id", u.get("userid"), "lottery_id", won.get("id"),
                    "content", masked(u.s("mobile")) + " 抽中了 " + won.s("name") + " ", "logtime", now()));
        }
        Rec v = new Rec(won).with("arid", arid, "num", u.i("draws"));
        return ok("data", proj(v, "name chance:i arid id:i num:i type:i"));
    }

    /** Claims an award after sharing: points are credited, coupons issued, goods get a redeem code. */
    Map<String, Object> updateLotteryDraw(Params p) {
        Rec u = user(p);
        Rec a = owned("awards", "arid", p.s("arid"), u, "中奖记录");
        if (a.b("claimed")) throw fail(E_STATE, "奖品已领取");
        Rec prize = find("prizes", "id", a.get("prizeid"));
        if (prize == null) throw fail(E_NOTFOUND, "奖品不存在");
        switch (prize.s("type")) {
            case "1" -> addPoints(u, prize.i("integral"), "大转盘中奖：" + prize.s("name"));
            case "2", "3" -> {
                Rec c = issueCoupon(u, prize.s("couponid"));
                if (c != null) a.put("codeid", c.get("codeid"));
            }
            default -> { }
        }
        a.put("claimed", true);
        return ok();
    }

    Map<String, Object> getUserLottery(Params p) {
        Rec u = user(p);
        List<Rec> rows = new ArrayList<>();
        for (Rec a : where("awards", x -> x.s("userid").equals(u.s("userid")) && x.b("claimed"))) {
            Rec prize = find("prizes", "id", a.get("prizeid"));
            Rec c = find("usercoupons", "codeid", a.get("codeid"));
            Rec def = c == null ? (prize == null ? null : find("coupons", "couponid", prize.get("couponid"))) : find("coupons", "couponid", c.get("couponid"));
            rows.add(new Rec(a).with("introduction", prize == null ? "" : prize.s("introduction"),
                    "integral", prize == null ? "" : prize.s("integral"), "denomination", def == null ? "" : def.s("denomination"),
                    "code", c != null ? c.s("couponcode") : a.s("code"), "status", c != null && c.s("isused").equals("1") ? "2" : "1",
                    "begin_date", c != null ? c.s("begin_date") : a.s("begin_date"), "end_date", c != null ? c.s("end_date") : a.s("end_date")));
        }
        rows.sort(Comparator.comparingInt((Rec r) -> -r.i("arid")));
        return page(rows, p, 10, USER_PRIZE, "暂无礼品", false);
    }

    // ------------------------------------------------------------------ messages, share, upload

    /** Newest first; the returned page is marked read. */
    Map<String, Object> getUserMessage(Params p) {
        Rec u = user(p);
        List<Rec> rows = where("messages", m -> m.s("userid").equals(u.s("userid")));
        rows.sort(newest("logtime"));
        List<Rec> views = rows.stream().map(m -> {
            Rec s = shop(m.get("spid"));
            return new Rec(m).with("name", s == null ? "" : s.s("name"), "infopath", s == null ? "" : s.s("infopath"),
                    "isimmedreservation", s != null && s.b("isimmedreservation") ? 1 : 0, "selstatu", s == null ? 0 : m.i("selstatu"));
        }).collect(Collectors.toList());
        Map<String, Object> r = page(views, p, 10, MESSAGE, "暂无消息", false);
        Set<String> shown = new HashSet<>();
        for (Object o : (List<?>) r.get("data")) shown.add(str(((Map<?, ?>) o).get("msgid")));
        for (Rec m : rows) if (shown.contains(m.s("msgid"))) m.put("status", "1");
        return r;
    }

    Map<String, Object> shareContent(Params p) {
        Rec s = find("shares", "type", p.s("type").isEmpty() ? "1" : p.s("type"));
        if (s == null) throw fail(E_NOTFOUND, "暂无分享内容");
        return ok("data", proj(s, "content url imgurl title"));
    }

    /** FileName + FileContext (base64 image) -> {"State":"ok","Url":"/upload/yyyyMMdd/<id>.<ext>"}; served back by GET. */
    Map<String, Object> upload(Map<String, String> params) {
        Map<String, Object> r = new LinkedHashMap<>();
        String name = params.getOrDefault("FileName", "").trim(), content = params.getOrDefault("FileContext", "");
        byte[] bytes = null;
        if (!content.isBlank()) {
            String b64 = content.replaceAll("^data:[^,]*,", "").replace(' ', '+');
            try { bytes = Base64.getMimeDecoder().decode(b64); } catch (IllegalArgumentException ignored) { }
        }
        String ext = bytes == null || bytes.length < 4 ? null
                : (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8 ? "jpg"
                : (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G' ? "png"
                : bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F' ? "gif"
                : bytes.length >= 12 && bytes[0] == 'R' && bytes[1] == 'I' && bytes[8] == 'W' && bytes[9] == 'E' ? "webp" : null;
        if (name.isEmpty() || content.isBlank()) {
            r.put("State", "err");
            r.put("Message", "缺少文件名或文件内容");
        } else if (ext == null) {
            r.put("State", "err");
            r.put("Message", "文件内容不是有效的图片");
        } else {
            String path;
            synchronized (this) {
                path = "/upload/" + fmt(System.currentTimeMillis(), "yyyyMMdd") + "/" + (files.size() + 1) + "_" + randomCode(rnd, 6).toLowerCase() + "." + ext;
                files.put(path, bytes);
            }
            r.put("State", "ok");
            r.put("Url", path);
        }
        return r;
    }
}
