/*
 * Stands in for the app's REST server, which can't be had here. It answers the same form-encoded
 * POST calls as the real one (see com.solrarex.bookai.webService.ApiInterface) with JSON built
 * from the request and its own state. State lives in memory for one run only; the seed data
 * (settings, pages, packages, phone directory, a few users) comes from seed.json beside this class.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.BiFunction;

public final class ApiServer {

    private static final DateTimeFormatter TICKET_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String BAD_TOKEN = "نشست شما معتبر نیست، لطفا دوباره وارد شوید";

    /** One account. profile keys are the getProfileSetting reply names; settings the saveSetting field names. */
    private static final class User {
        String token, code, deviceId, password, expire, lastLogin = "";
        int credit;
        boolean vip;
        final Map<String, String> profile = new LinkedHashMap<>();
        final Map<String, Object> settings = new LinkedHashMap<>();
        final List<Ticket> tickets = new ArrayList<>();
    }

    /** A support ticket, serialized as model.Message. */
    private static final class Ticket {
        int id;
        String title, name, email, mobile, message, answer = "", date;
    }

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    /** Calls by path; all but OPEN get the caller's User, never null. */
    private final Map<String, BiFunction<User, Map<String, String>, Map<String, Object>>> calls = new HashMap<>();
    private static final Set<String> OPEN = Set.of("getStatus", "getPage");
    private static final Set<String> INT_STATUS = Set.of("getSetting", "getProfileSetting", "getSupports");

    private JsonObject seed;
    private Map<String, User> users;
    private Map<String, String> directory;
    private int nextTicketId;

    private ApiServer(HttpServer http) {
        this.http = http;
        calls.put("getStatus", (u, p) -> getStatus(p));
        calls.put("getPage", (u, p) -> getPage(p));
        calls.put("sendChat", (u, p) -> chat(u, p, "متن"));
        calls.put("sendTextImage", (u, p) -> chat(u, p, "تصویر"));
        calls.put("sendTextSAudio", (u, p) -> chat(u, p, "صوت"));
        calls.put("getBalance", this::getBalance);
        calls.put("savePassword", this::savePassword);
        calls.put("getSetting", this::getSetting);
        calls.put("saveSetting", this::saveSetting);
        calls.put("getProfileSetting", this::getProfile);
        calls.put("saveProfileSetting", this::saveProfile);
        calls.put("sendSupport", this::sendSupport);
        calls.put("getSupports", this::getSupports);
        calls.put("removeSupport", this::removeSupport);
        calls.put("searchNumber", this::searchNumber);
        calls.put("sendRemoveNumber", this::removeNumber);
        reset();
    }

    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ApiServer server = new ApiServer(http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests: the newest app version, which decides whether getStatus asks for an update. */
    public synchronized void setNewestVersion(String version) {
        seed.addProperty("newestVersion", version);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Drops all state and reloads the seed. */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("deviceId").getAsString(), o.get("token").getAsString(), o.get("code").getAsString());
            u.credit = o.get("credit").getAsInt();
            u.vip = o.get("vip").getAsBoolean();
            u.expire = o.get("expire").getAsString();
        }
        directory = new LinkedHashMap<>();
        seed.getAsJsonObject("directory").entrySet().forEach(en -> directory.put(en.getKey(), en.getValue().getAsString()));
        nextTicketId = 1;
    }

    // ---- transport ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod()) && seed.getAsJsonObject("files").has(name)) {
                send(ex, 200, "image/png", Base64.getDecoder().decode(seed.getAsJsonObject("files").get(name).getAsString()));
                return;
            }
            if (!calls.containsKey(name) || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such call: " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            User user = users.get(arg(p, "token").isEmpty() ? arg(p, "api_key") : arg(p, "token"));
            Map<String, Object> reply = user == null && !OPEN.contains(name)
                    ? reply(INT_STATUS.contains(name) ? (Object) 0 : "0", BAD_TOKEN)
                    : calls.get(name).apply(user, p);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---- helpers ----

    /** A reply: status, message, then any further name/value pairs. */
    private static Map<String, Object> reply(Object status, String message, Object... more) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("message", message);
        for (int i = 0; i < more.length; i += 2) r.put((String) more[i], more[i + 1]);
        return r;
    }

    private String seedText(String key) {
        return seed.get(key).getAsString();
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    private static int intArg(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(arg(p, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private User newUser(String deviceId, String token, String code) {
        User u = new User();
        u.deviceId = deviceId;
        u.token = token;
        u.code = code;
        u.password = seedText("defaultPassword");
        u.credit = seed.get("newUserCredit").getAsInt();
        u.expire = seedText("newUserExpire");
        seed.getAsJsonObject("profile").entrySet().forEach(en -> u.profile.put(en.getKey(), en.getValue().getAsString()));
        users.put(token, u);
        return u;
    }

    /** Compares dotted version numbers part by part; missing or non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** Persian/Arabic digits to ASCII, separators dropped, +98/0098 to a leading 0. */
    private static String normalizePhone(String phone) {
        StringBuilder sb = new StringBuilder();
        for (char c : phone.toCharArray()) {
            if (c >= '۰' && c <= '۹') sb.append((char) ('0' + c - '۰'));
            else if (c >= '٠' && c <= '٩') sb.append((char) ('0' + c - '٠'));
            else if (c >= '0' && c <= '9') sb.append(c);
        }
        String s = sb.toString();
        if (s.startsWith("0098")) s = "0" + s.substring(4);
        else if (s.startsWith("98") && s.length() == 12) s = "0" + s.substring(2);
        return s;
    }

    // ---- endpoints ----

    private Map<String, Object> getStatus(Map<String, String> p) {
        User u = users.get(arg(p, "token"));
        if (u == null) {
            Set<String> taken = new HashSet<>();
            users.values().forEach(other -> taken.add(other.code));
            String code;
            do {
                code = String.valueOf(100000 + random.nextInt(900000));
            } while (taken.contains(code));
            u = newUser(arg(p, "device_id"), UUID.randomUUID().toString().replace("-", ""), code);
        }
        u.lastLogin = LocalDateTime.now().format(TICKET_DATE);
        Map<String, Object> r = reply("1", "", "token", u.token, "code", u.code, "expire", u.expire,
                "vip", u.vip, "countmessage", u.credit, "fgroup", seedText("fgroup"));
        String version = arg(p, "version");
        boolean update = !version.isEmpty() && compareVersions(version, seedText("newestVersion")) < 0;
        r.put("update", update);
        if (update) {
            r.put("updateUrl", seedText("updateUrl"));
            r.put("updateText", seedText("updateText"));
        }
        return r;
    }

    private Map<String, Object> getPage(Map<String, String> p) {
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(arg(p, "name"));
        if (page == null) return reply("0", "صفحه مورد نظر یافت نشد");
        return reply("1", "", "result", page);
    }

    /** The AI stand-in: quotes the text back with the mode name and its word count. */
    private Map<String, Object> chat(User u, Map<String, String> p, String mode) {
        String text = arg(p, "text");
        if (text.isEmpty()) return reply("0", "متن پیام خالی است");
        if (u.credit <= 0) return reply("0", "اعتبار پیام‌های شما به پایان رسیده است", "other", "expire");
        u.credit--;
        int words = text.split("\\s+").length;
        return reply("1", "پاسخ آزمایشی (حالت " + mode + "): «" + text + "» — " + words + " کلمه");
    }

    private Map<String, Object> getBalance(User u, Map<String, String> p) {
        return reply("1", "", "expire", u.expire, "vip", u.vip, "countmessage", u.credit,
                "alert", seedText("alert"), "result", seed.getAsJsonArray("packages"));
    }

    private Map<String, Object> savePassword(User u, Map<String, String> p) {
        String next = arg(p, "new_password");
        if (!u.password.equals(arg(p, "password"))) return reply("0", "رمز عبور فعلی اشتباه است");
        if (next.isEmpty()) return reply("0", "رمز عبور جدید را وارد کنید");
        if (!next.equals(arg(p, "re_password"))) return reply("0", "رمز عبور جدید و تکرار آن یکسان نیستند");
        u.password = next;
        return reply("1", "رمز عبور با موفقیت تغییر کرد");
    }

    private Map<String, Object> getSetting(User u, Map<String, String> p) {
        Map<String, Object> r = reply(1, "", "LastLogin", u.lastLogin);
        seed.getAsJsonObject("account").entrySet().forEach(en -> r.put(en.getKey(), en.getValue().getAsString()));
        r.put("HesabType", u.vip ? "ویژه" : "عادی");
        return r;
    }

    private Map<String, Object> saveSetting(User u, Map<String, String> p) {
        u.settings.put("user_name", arg(p, "user_name"));
        u.settings.put("display_name", arg(p, "display_name"));
        for (String key : List.of("dialer", "phone14", "ai_select_model", "dark_theme", "play_sound")) {
            u.settings.put(key, intArg(p, key));
        }
        return reply("1", "تنظیمات ذخیره شد");
    }

    private Map<String, Object> getProfile(User u, Map<String, String> p) {
        Map<String, Object> r = reply(1, "");
        r.putAll(u.profile);
        String avatar = u.profile.get("avatar");
        if (!avatar.isEmpty() && !avatar.contains("://")) r.put("avatar", "http://127.0.0.1:" + port() + "/" + avatar);
        return r;
    }

    private Map<String, Object> saveProfile(User u, Map<String, String> p) {
        u.profile.put("website", arg(p, "website"));
        u.profile.put("information", arg(p, "information"));
        u.profile.put("ShowProfile", intArg(p, "show_profile") == 1 ? "1" : "0");
        u.profile.put("Favorits", intArg(p, "favorits") == 1 ? "1" : "0");
        u.profile.put("Tabadol", intArg(p, "tabadol") == 1 ? "1" : "0");
        return reply("1", "پروفایل ذخیره شد");
    }

    private Map<String, Object> sendSupport(User u, Map<String, String> p) {
        List<String> missing = new ArrayList<>();
        if (arg(p, "title").isEmpty()) missing.add("عنوان");
        if (arg(p, "name").isEmpty()) missing.add("نام");
        if (arg(p, "message").isEmpty()) missing.add("متن پیام");
        if (!missing.isEmpty()) return reply("0", "لطفا این موارد را وارد کنید: " + String.join("، ", missing));
        Ticket t = new Ticket();
        t.id = nextTicketId++;
        t.title = arg(p, "title");
        t.name = arg(p, "name");
        t.email = arg(p, "email");
        t.mobile = arg(p, "mobile");
        t.message = arg(p, "message");
        t.date = LocalDateTime.now().format(TICKET_DATE);
        u.tickets.add(t);
        return reply("1", "پیام شما ثبت شد");
    }

    private Map<String, Object> getSupports(User u, Map<String, String> p) {
        return reply(1, "", "countmessage", u.credit, "messages", u.tickets);
    }

    private Map<String, Object> removeSupport(User u, Map<String, String> p) {
        int id = intArg(p, "id");
        return u.tickets.removeIf(t -> t.id == id)
                ? reply("1", "پیام حذف شد")
                : reply("0", "پیامی با این شناسه یافت نشد");
    }

    private Map<String, Object> searchNumber(User u, Map<String, String> p) {
        String phone = normalizePhone(arg(p, "phone"));
        String name = directory.get(phone);
        return name == null
                ? reply("0", "شماره " + phone + " در فهرست یافت نشد")
                : reply("1", "", "phone", phone, "name", name);
    }

    private Map<String, Object> removeNumber(User u, Map<String, String> p) {
        String phone = normalizePhone(arg(p, "phone"));
        return directory.remove(phone) != null
                ? reply("1", "شماره " + phone + " از فهرست حذف شد")
                : reply("0", "شماره " + phone + " در فهرست نیست");
    }
}
