// Stand-in server for the app's backend (the visit API, photo uploads, the signed insurance API and the
// two Tencent web APIs): a JDK HttpServer on 127.0.0.1 that works in memory from standin-seed.json.
// This file is the frame: start/stop, routing, form and multipart parsing, JSON and date helpers, files.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.function.UnaryOperator;

/**
 * StandInServer.start() binds a free port, loads the seed and serves; baseUrl() is what the tests
 * put in the callon.server property. The few accessors below let tests check what the app left on
 * the server.
 */
public class StandInServer {

    /** The app's own paths, kept when callon.server swaps scheme and host. */
    static final String VISIT = "/cx-sales/1.7/";
    static final String UPLOAD = "/fs.callon.upload";
    static final String GATEWAY = "/api/gateway";
    static final String INSURANCE_UPLOAD = "/api/upload";
    static final String PLACE_SEARCH = "/ws/place/v1/search";
    static final String GEOCODER = "/ws/geocoder/v1";

    static final Gson GSON = new Gson();
    /** Rows per page of the app's paged lists. */
    static final int PAGE = 10;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject seed;
    final List<JsonObject> accounts = new ArrayList<>();
    final List<JsonObject> stores = new ArrayList<>();
    final List<JsonObject> visits = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final Path files;
    private final VisitApi visitApi;
    private final InsuranceApi insuranceApi;
    private final TencentWebApi tencentApi;
    private HttpServer http;
    private int seq = 5000;
    private String maintenance;

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin-seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) accounts.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("stores")) stores.add(e.getAsJsonObject().deepCopy());
        // Seeded visits and messages carry "daysAgo" so that the counts hold whatever day the run is.
        for (JsonElement e : seed.getAsJsonArray("visits")) visits.add(dated(e.getAsJsonObject(), "signInDate"));
        for (JsonElement e : seed.getAsJsonArray("messages")) messages.add(dated(e.getAsJsonObject(), "inDate"));
        for (JsonElement e : seed.getAsJsonArray("orders")) orders.add(InsuranceApi.seeded(e.getAsJsonObject(), seed.getAsJsonArray("commission")));
        files = Files.createTempDirectory("standin-files");
        visitApi = new VisitApi(this);
        insuranceApi = new InsuranceApi(this);
        tencentApi = new TencentWebApi(this);
    }

    private static JsonObject dated(JsonObject o, String key) {
        JsonObject c = o.deepCopy();
        String clock = c.has("clock") ? c.remove("clock").getAsString() : "09:30:00";
        // A few carry a fixed "date" instead, so that some visits stay inside the app's date pickers (which end on 2027-03-28).
        LocalDate day = c.has("date") ? LocalDate.parse(c.remove("date").getAsString()) : LocalDate.now().minusDays(c.remove("daysAgo").getAsInt());
        c.addProperty(key, day.format(DAY) + " " + clock);
        return c;
    }

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- accessors for tests ----

    public synchronized List<JsonObject> stores() { return copies(stores); }

    public synchronized List<JsonObject> visits() { return copies(visits); }

    public synchronized List<JsonObject> orders() { return copies(orders); }

    public synchronized List<JsonObject> messages() { return copies(messages); }

    public synchronized List<JsonObject> accounts() { return copies(accounts); }

    /** The SMS code last sent to a phone and not yet spent on a login. */
    public synchronized String smsCode(String phone) {
        return visitApi.smsCode(phone);
    }

    /** Holds the account as no longer valid (false) or valid again; an invalid one gets SALUES_VALID. */
    public synchronized void setAccountValid(String phone, boolean valid) {
        account(phone).addProperty("valid", valid);
    }

    /** Publishes a release: queryVersion answers it from now on. */
    public synchronized void publishVersion(String versionNo, String versionDesc) {
        seed.getAsJsonObject("version").addProperty("versionNo", versionNo);
        seed.getAsJsonObject("version").addProperty("versionDesc", versionDesc);
    }

    /** Puts the visit API under maintenance (SERVICE_UNAVAILABLE with this text), or back in service with null. */
    public synchronized void setMaintenance(String desc) {
        maintenance = desc;
    }

    /** The picture code the server last drew for an order, type "1" (compulsory) or "2" (commercial). */
    public synchronized String verificationCode(String order, String type) {
        JsonObject o = insuranceApi.find(order), codes = o == null ? null : o.getAsJsonObject("_codes");
        return codes == null || !codes.has(type) ? null : codes.getAsJsonObject(type).get("code").getAsString();
    }

    /** Adds a copy of an order under a new number and plate, placed now, for a test that changes it; returns the number. */
    public synchronized String copyOrder(String order, String licenseNo) {
        JsonObject o = insuranceApi.find(order).deepCopy();
        String id = nextId("CXS");
        o.addProperty("order", id);
        o.addProperty("licenseNo", licenseNo);
        o.addProperty("inDate", LocalDateTime.now().format(TIME));
        orders.add(o);
        return id;
    }

    /** Hands a store to a salesman ("" for none), as a manager's handover does; for a test. */
    public synchronized void setStoreOwner(String store, String phone) {
        visitApi.store(store).addProperty("salseBelong", phone);
    }

    /** Sets an order's status, as another phone's action on it would; for a test. */
    public synchronized void setOrderStatus(String order, String status) {
        insuranceApi.find(order).addProperty("status", status);
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }

    // ---- HTTP ----

    /** One request: its path, its params (query, form or multipart fields) and uploaded files. */
    static class Req {
        String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
    }

    static class Part {
        String name, filename;
        byte[] bytes;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            String path = r.path;
            if (path.startsWith(VISIT) && maintenance != null) {
                send(ex, err("SERVICE_UNAVAILABLE", maintenance));
            } else if (path.startsWith(VISIT)) {
                send(ex, visitApi.handle(path.substring(VISIT.length()), r.p));
            } else if (path.equals(UPLOAD)) {
                send(ex, visitApi.upload(r));
            } else if (path.equals(GATEWAY)) {
                send(ex, insuranceApi.gateway(r.p));
            } else if (path.equals(INSURANCE_UPLOAD)) {
                send(ex, insuranceApi.upload(r));
            } else if (path.equals(PLACE_SEARCH)) {
                send(ex, tencentApi.search(r.p));
            } else if (path.equals(GEOCODER)) {
                send(ex, tencentApi.geocoder(r.p));
            } else if (path.startsWith("/files/")) {
                Path f = files.resolve(path.substring(7)).normalize();
                if (f.startsWith(files) && Files.isRegularFile(f)) {
                    reply(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f));
                } else {
                    reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/pay/") || path.startsWith("/zaic/")) {
                insuranceApi.webPage(ex, path);
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, err("SYSTEM_ERROR", "系统异常：" + e));
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body on its boundary; parts with a filename are files, the rest fields. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, mark, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = headerParam(head, "name");
            part.filename = headerParam(head, "filename");
            int end = next - 2; // the CRLF before the next boundary
            part.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            if (part.filename != null) r.files.add(part);
            else if (part.name != null) r.p.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, JsonObject json) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- state shared by the APIs ----

    VisitApi visit() {
        return visitApi;
    }

    InsuranceApi insurance() {
        return insuranceApi;
    }

    synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    JsonObject account(String phone) {
        for (JsonObject a : accounts) if (a.get("phone").getAsString().equals(phone)) return a;
        return null;
    }

    JsonObject accountByUuid(String uuid) {
        for (JsonObject a : accounts) if (a.get("uuid").getAsString().equals(uuid)) return a;
        return null;
    }

    static boolean valid(JsonObject account) {
        return !account.has("valid") || account.get("valid").getAsBoolean();
    }

    /** The salesmen (type "1") who work in a city; all of them when city is null or empty. */
    List<JsonObject> salesmen(String city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : accounts) {
            if (!"1".equals(s(a, "type"))) continue;
            boolean in = city == null || city.isEmpty();
            for (JsonElement c : a.getAsJsonArray("citys")) in |= s(c.getAsJsonObject(), "cityCode").equals(city);
            if (in) out.add(a);
        }
        return out;
    }

    /** The records of one of the seed's lists. */
    List<JsonObject> seedList(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The seed's record of a city code, or null. */
    JsonObject city(String code) {
        for (JsonElement c : seed.getAsJsonArray("cities")) if (s(c.getAsJsonObject(), "code").equals(code)) return c.getAsJsonObject();
        return null;
    }

    /**
     * An upload: each file stored under dir (relative to the file root) by the name that named makes
     * of its safe file name; the stored names come back comma-joined.
     */
    JsonObject upload(Req r, String dir, UnaryOperator<String> named) {
        if (r.files.isEmpty()) return err("PARAM_ERROR", "没有上传文件");
        StringJoiner names = new StringJoiner(",");
        try {
            Path d = files.resolve(dir);
            Files.createDirectories(d);
            for (Part f : r.files) {
                String name = named.apply(safeName(f.filename));
                Files.write(d.resolve(name), f.bytes);
                names.add(name);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return with(ok(), "fileNames", names.toString());
    }

    /** The address the app loads a stored file from. */
    String fileUrl(String relative) {
        return baseUrl() + "files/" + relative;
    }

    private static String safeName(String name) {
        String n = name == null ? "file" : name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        return n.isEmpty() || n.startsWith(".") ? "file" + n : n;
    }

    // ---- JSON helpers ----

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static JsonObject with(JsonObject o, String k, Object v) {
        put(o, k, v);
        return o;
    }

    /** o with all members of more (e.g. a code and desc) put in. */
    static JsonObject with(JsonObject o, JsonObject more) {
        for (Map.Entry<String, JsonElement> e : more.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject ok() {
        return obj("code", "SUCCESS", "desc", "成功");
    }

    static JsonObject err(String code, String desc) {
        return obj("code", code, "desc", desc);
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** A string member, "" when absent or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String s, double dflt) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Page n (from 1; the first when n is none) of a list, size rows a page. */
    static List<JsonObject> page(List<JsonObject> all, String n, int size) {
        int from = ((int) Math.max(1, num(n, 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(all.size(), from), Math.min(all.size(), from + size)));
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** A value that arrives as JSON text (a list, a map or a bean) as a JSON element; null when it is none. */
    static JsonElement json(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            String t = e.getAsString().trim();
            if (t.isEmpty()) return null;
            try {
                return JsonParser.parseString(t);
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return e;
    }

    /** Comma list or JSON array of strings. */
    static List<String> list(String v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.trim().isEmpty()) return out;
        JsonElement e = v.trim().startsWith("[") ? json(new com.google.gson.JsonPrimitive(v)) : null;
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        } else {
            for (String x : v.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        }
        return out;
    }

    // ---- dates ----

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The day of "yyyy-MM-dd..." (also with / or ., and months and days without a leading 0); null when it is not one. */
    static LocalDate day(String s) {
        try {
            return LocalDate.parse(s.trim().replace('/', '-').replace('.', '-').split("[ T]")[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A bound of a range given as yyyy, yyyy-MM or yyyy-MM-dd: its first day, or its last when end. */
    static LocalDate bound(String s, boolean end) {
        if (s == null || s.trim().isEmpty()) return null;
        String t = s.trim().replace('/', '-').replace('.', '-');
        try {
            if (t.length() == 4) return end ? LocalDate.of(Integer.parseInt(t), 12, 31) : LocalDate.of(Integer.parseInt(t), 1, 1);
            if (t.length() == 7) {
                LocalDate first = LocalDate.parse(t + "-01", DAY);
                return end ? first.withDayOfMonth(first.lengthOfMonth()) : first;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return day(t);
    }

    /**
     * The app's period codes (MyStoreActivity, the trend and ranking tabs): 1 today, 2 yesterday,
     * 3 this week, 4 this month, 5 this year, 6 last week, 7 last month, 8 last year; anything else
     * (0, empty) is no limit (null). The range holds both ends.
     */
    static LocalDate[] period(String code) {
        LocalDate t = LocalDate.now();
        LocalDate monday = t.with(DayOfWeek.MONDAY);
        switch (code == null ? "" : code.trim()) {
            case "1": return new LocalDate[]{t, t};
            case "2": return new LocalDate[]{t.minusDays(1), t.minusDays(1)};
            case "3": return new LocalDate[]{monday, monday.plusDays(6)};
            case "4": return new LocalDate[]{t.withDayOfMonth(1), t.withDayOfMonth(t.lengthOfMonth())};
            case "5": return new LocalDate[]{t.withDayOfYear(1), t.withDayOfYear(t.lengthOfYear())};
            case "6": return new LocalDate[]{monday.minusWeeks(1), monday.minusDays(1)};
            case "7": {
                LocalDate m = t.minusMonths(1);
                return new LocalDate[]{m.withDayOfMonth(1), m.withDayOfMonth(m.lengthOfMonth())};
            }
            case "8": {
                LocalDate y = t.minusYears(1);
                return new LocalDate[]{y.withDayOfYear(1), y.withDayOfYear(y.lengthOfYear())};
            }
            default: return null;
        }
    }

    static boolean within(LocalDate d, LocalDate from, LocalDate to) {
        return d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }
}
