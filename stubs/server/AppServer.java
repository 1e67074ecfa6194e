// Stand-in for the app's servers (https://service.example/card, https://api.example, the update
// server): a small HTTP server on the JDK's com.sun.net.httpserver that keeps accounts, verify codes,
// card packs, catalogues, cards, study records, plans, devices, listening packs, books, tasks, schools, uploads
// and settings in memory and answers every request from that state as {code, msg, data}.
// Verify codes are printed on the console (no SMS). The app reaches it with -Dapp.server=URL.
// Start: java -cp ~/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar:$HOME/.m2/repository/org/xerial/sqlite-jdbc/3.54.1.0/sqlite-jdbc-3.54.1.0.jar stubs/server/AppServer.java [port]
// (sqlite-jdbc reads the Anki packages that users import).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class AppServer {

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("AppServer on http://127.0.0.1:" + server.http.getAddress().getPort());
    }

    /** A refused request: the app reads code and msg and throws them as a BusinessException. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    interface Handler { Object handle(Req r); }

    /** One request: its method, the path after the route, and the query, form, JSON or multipart values in one map. */
    class Req {
        String method, tail = "", token;
        Map<String, Object> p = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> files = new ArrayList<>();
        String base;

        String str(String k) { Object v = p.get(k); return v == null ? null : v instanceof Double d && d == Math.floor(d) ? String.valueOf(d.longValue()) : String.valueOf(v); }
        Long lng(String k) { String s = str(k); return s == null || s.isEmpty() ? null : (long) Double.parseDouble(s); }
        int num(String k, int def) { Long v = lng(k); return v == null ? def : v.intValue(); }
        boolean bool(String k) { return Boolean.parseBoolean(str(k)) || "1".equals(str(k)); }
        long id() { return (long) Double.parseDouble(tail); }
        String need(String k) { String s = str(k); if (s == null || s.isEmpty()) throw new Fail(400, k + " 不能为空"); return s; }

        Map<String, Object> user() {
            Map<String, Object> u = token == null ? null : byToken.get(token);
            if (u == null) throw new Fail(401, "请先登录");
            return u;
        }
        long uid() { return (Long) user().get("userId"); }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, Handler> routes = new LinkedHashMap<>();
    HttpServer http;
    private long nextId = 1;
    private final SecureRandom random = new SecureRandom();

    // State
    final Map<String, Map<String, Object>> byToken = new LinkedHashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    /** The model last reported for each connected device id. */
    public final Map<String, Object> deviceModels = new HashMap<>();
    final Map<Long, Map<String, Object>> packs = new LinkedHashMap<>(), catalogs = new LinkedHashMap<>(),
            cards = new LinkedHashMap<>(), devices = new LinkedHashMap<>(), hearingPacks = new LinkedHashMap<>(),
            hearings = new LinkedHashMap<>(), books = new LinkedHashMap<>(), tasks = new LinkedHashMap<>(), schools = new LinkedHashMap<>(),
            files = new LinkedHashMap<>(), tags = new LinkedHashMap<>();
    /** userId -> (cardPackId -> planStudyState: 0 studying, 1 stopped). */
    final Map<Long, Map<Long, Integer>> planOf = new HashMap<>();
    final Map<String, Map<String, Object>> learnPlans = new HashMap<>(), versions = new HashMap<>();
    final List<Map<String, Object>> studyRecords = new ArrayList<>(), feedback = new ArrayList<>();
    /** The wallpaper images offered to devices, as paths of uploaded files. */
    final List<String> wallpapers = new ArrayList<>();
    /** The 智学 platform's accounts (the operator's admin/zxhx): user name, password, holder, and whether a teacher holds it. */
    final Map<Long, Map<String, Object>> zxhxAccounts = new LinkedHashMap<>();
    /** The startup advertisement's picture (the operator's admin/startupDiagram), as a path of an uploaded file; none until one is posted. */
    String startupDiagram;
    /** packId -> the pack's pictures (the operator's admin/cardPackImage): name, index on the card, bytes, and the pack version that last changed it. */
    final Map<Long, List<Map<String, Object>>> pictures = new HashMap<>();
    static final long MAX_SPACE = 1L << 30;
    static final String[] STATES = {"新卡", "陌生", "模糊", "熟悉", "掌握"};

    public HttpServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return http;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    private synchronized long newId() { return nextId++; }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^card/", "");
        if (path.startsWith("files/")) { sendFile(ex, path); return; }
        Object body;
        byte[] raw = null;
        synchronized (this) {
            try {
                Req r = read(ex);
                Handler h = routes.get(path);
                for (Iterator<String> it = routes.keySet().iterator(); h == null && it.hasNext(); ) {
                    String key = it.next();
                    if (key.endsWith("/") && path.startsWith(key)) { h = routes.get(key); r.tail = path.substring(key.length()); }
                }
                if (h == null) throw new Fail(404, "no such api: " + path);
                Object data = h.handle(r);
                if (data instanceof byte[] bytes) raw = bytes; // a file, sent as it is
                body = map("code", 200, "msg", "success", "data", data);
            } catch (Fail f) {
                body = map("code", f.code, "msg", f.getMessage(), "data", null);
            } catch (RuntimeException e) {
                body = map("code", 500, "msg", String.valueOf(e), "data", null);
            }
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " -> " + ((Map<?, ?>) body).get("code"));
        byte[] out = raw != null ? raw : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        Map<String, Object> f;
        synchronized (this) { f = files.get(Long.parseLong(path.split("/")[1])); }
        byte[] out = f == null ? new byte[0] : (byte[]) f.get("bytes");
        ex.sendResponseHeaders(f == null ? 404 : 200, f == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    @SuppressWarnings("unchecked")
    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        putForm(r.p, ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            readMultipart(r, raw, type.substring(type.indexOf("boundary=") + 9));
        } else if (text.startsWith("{")) {
            r.p.putAll(gson.fromJson(text, Map.class));
        } else if (text.startsWith("[")) {
            r.list = gson.fromJson(text, List.class);
            for (Object o : r.list) if (o instanceof Map<?, ?> m) m.forEach((k, v) -> r.p.put(String.valueOf(k), v)); // {key: value} elements
        } else {
            putForm(r.p, text);
        }
        return r;
    }

    private static void putForm(Map<String, Object> p, String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void readMultipart(Req r, byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content = part.substring(split + 4); // names in UTF-8
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                r.files.add(map("field", name, "name", fileName, "bytes", content.getBytes(StandardCharsets.ISO_8859_1)));
            } else if (name != null) {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> page(List<?> all, Req r) {
        Object nested = r.p.get("page");
        Req q = r;
        if (nested instanceof Map<?, ?> m) { q = new Req(); q.p.putAll((Map<String, Object>) m); }
        int num = Math.max(1, q.num("pageNum", 1)), size = q.num("pageSize", 20);
        int from = Math.min(all.size(), (num - 1) * size), to = Math.min(all.size(), from + size);
        return map("total", all.size(), "rows", new ArrayList<>(all.subList(from, to)), "isRefresh", num == 1, "hasMore", to < all.size());
    }

    static <T> List<Map<String, Object>> where(Map<T, Map<String, Object>> table, Predicate<Map<String, Object>> test) {
        return table.values().stream().filter(test).collect(Collectors.toList());
    }

    static boolean is(Map<String, Object> row, String key, Object value) {
        return value != null && String.valueOf(value).equals(String.valueOf(row.get(key)));
    }

    static Map<String, Object> owned(Map<Long, Map<String, Object>> table, long id, long userId, String what) {
        Map<String, Object> row = table.get(id);
        if (row == null || !is(row, "userId", userId)) throw new Fail(404, what + "不存在");
        return row;
    }

    static void copy(Req r, Map<String, Object> row, String... keys) {
        for (String k : keys) if (r.p.containsKey(k)) row.put(k, r.p.get(k) instanceof Double d && d == Math.floor(d) ? (Object) d.longValue() : r.p.get(k));
    }

    { // ---- accounts ----
        routes.put("api/dict/verificationCode", r -> {
            String mobile = r.need("mobile"), code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(mobile, code);
            System.out.println("verify code for " + mobile + ": " + code);
            return null;
        });
        routes.put("api/dict/check/mobile/code", r -> { checkCode(r, false); return true; });
        routes.put("public/user/login", r -> {
            int type = r.num("loginType", 0);
            Map<String, Object> u;
            if (type == 0) {
                checkCode(r, true);
                u = findUser("mobile", r.str("mobile"));
                if (u == null) u = newUser(r.str("mobile"));
            } else if (type == 1) {
                u = findUser("mobile", r.need("mobile"));
                if (u == null || u.get("password") == null || !u.get("password").equals(r.str("password"))) throw new Fail(1002, "账号或密码错误");
            } else if (type == 4 || type == 5) {
                String key = type == 4 ? "wechatId" : "qqId";
                u = findUser(key, r.need("openId"));
                if (u == null) { u = newUser(null); u.put(key, r.str("openId")); }
            } else if (type == 2) {
                u = newUser(null);
            } else {
                throw new Fail(1003, "不支持的登录方式");
            }
            return userView(u);
        });
        routes.put("api/dict/reset/password", r -> {
            checkCode(r, true);
            Map<String, Object> u = findUser("mobile", r.str("mobile"));
            if (u == null) throw new Fail(1004, "该手机号未注册");
            u.put("password", r.need("password"));
            return true;
        });
        routes.put("public/userInfo/setPassword", r -> { r.user().put("password", r.need("password")); return true; });
        routes.put("public/userInfo/bindingMobile", r -> {
            Map<String, Object> u = r.user();
            checkCode(r, true);
            Map<String, Object> holder = findUser("mobile", r.str("mobile"));
            if (holder != null && holder != u) { // the open id joins the account that has the number
                for (String k : new String[]{"wechatId", "qqId"}) if (u.get(k) != null) holder.put(k, u.get(k));
                byToken.remove(r.token);
                return userView(holder);
            }
            u.put("mobile", r.str("mobile"));
            return userView(u);
        });
        routes.put("public/userInfo/bindingOpenId/", r -> {
            Map<String, Object> u = r.user();
            String[] parts = r.tail.split("/");
            String key = "1".equals(parts[0]) ? "wechatId" : "2".equals(parts[0]) ? "qqId" : null;
            if (key == null || parts.length < 2) return false;
            Map<String, Object> holder = findUser(key, parts[1]);
            if (holder != null && holder != u) return false;
            u.put(key, parts[1]);
            return true;
        });
        routes.put("public/userInfo/unbindOpenId/", r -> {
            String key = "1".equals(r.tail) ? "wechatId" : "2".equals(r.tail) ? "qqId" : null;
            return key != null && r.user().put(key, null) != null;
        });
        routes.put("user/other/info", r -> map("hasBindingZxhx", r.user().get("zxhx") != null, "hasBindingMbSmart", r.user().get("miaoBi") != null));
        routes.put("user/getUserInfo", r -> map("className", r.user().get("className"), "isTeacher", is(zxhxAccounts.getOrDefault(asLong(r.user().get("zxhx")), Map.of()), "teacher", true) ? 0 : 1, "isStudent", r.user().get("miaoBi") != null ? 0 : 1));
        routes.put("user/updateUserInfo", r -> { r.user().put("nickName", r.need("nickName")); return true; });
        routes.put("public/userInfo/updateAvatar", r -> { r.user().put("headImage", r.need("avatar")); return true; });
        routes.put("public/userInfo/getUserStatus", r -> map("isPush", r.user().get("isPush")));
        routes.put("public/userInfo/updateIsPush", r -> { r.user().put("isPush", r.bool("isPush")); return true; });
        routes.put("api/dict/close/account", r -> {
            long uid = r.uid();
            byToken.values().removeIf(u -> is(u, "userId", uid));
            for (Map<Long, Map<String, Object>> t : List.of(packs, devices, hearingPacks, hearings, books, tasks, files))
                t.values().removeIf(row -> is(row, "userId", uid));
            planOf.remove(uid);
            return true;
        });
        routes.put("content/save/feedback", r -> {
            Map<String, Object> f = map("id", newId(), "userId", r.uid(), "feedbackType", r.lng("feedbackType"),
                    "feedbackContent", r.need("feedbackContent"), "urls", r.p.get("urls"), "createdTime", now());
            feedback.add(f);
            return f.get("id");
        });
        routes.put("content/privacy/pop/version", r -> versions.get("privacy" + r.str("appType")));
        routes.put("version", r -> versions.getOrDefault("app" + r.str("appType"),
                map("versionId", 0, "status", "1", "versionName", "", "versionNumber", "", "versionInformation", "", "forceUpdate", null, "downloadUrl", "")));
        routes.put("firmware/version", r -> Optional.ofNullable(versions.get("appdevice")).orElseThrow(() -> new Fail(404, "已是最新版本"))); // none published
        routes.put("auth/upgrade", r -> versions.get("app" + r.str("appType")));
        // The operator's side: publishes an app, firmware or privacy version, hands a task to a user, reads the SMS outbox.
        routes.put("admin/version", r -> { // a posted file (the firmware) is kept and becomes the version's downloadUrl; one posted as resourceFontUrl or resourceImgUrl, that field
            Map<String, Object> v = new LinkedHashMap<>(r.p);
            for (Map<String, Object> f : r.files) v.put(List.of("resourceFontUrl", "resourceImgUrl").contains(f.get("field")) ? (String) f.get("field") : "downloadUrl", r.base + keep(f, null));
            versions.put(r.need("key"), v);
            return true;
        });
        routes.put("admin/startupDiagram", r -> { // the posted picture (multipart) becomes the startup advertisement
            for (Map<String, Object> f : r.files) startupDiagram = keep(f, null);
            return startupDiagram != null;
        });
        routes.put("start/getStartupDiagram", r -> startupDiagram == null ? null : r.base + startupDiagram);
        routes.put("admin/sms", r -> codes.get(r.need("mobile"))); // the code texted to a number, as the phone receives it
        routes.put("admin/task", r -> {
            long id = newId();
            Map<String, Object> u = r.lng("userId") != null ? null : findUser("mobile", r.need("mobile")); // by id, or by the number the user signed in with
            if (r.lng("userId") == null && u == null) throw new Fail(404, "用户不存在");
            Map<String, Object> t = map("id", id, "taskId", id, "userId", u == null ? r.lng("userId") : u.get("userId"), "taskName", r.need("taskName"),
                    "remark", Optional.ofNullable(r.str("remark")).orElse(""), "teacherName", r.str("teacherName"), "cardPackIds", Optional.ofNullable(r.str("cardPackIds")).orElse(""),
                    "status", 1, "isRead", false, "startTime", now(), "cutOffTime", r.str("cutOffTime")); // 1 待接受, 2 学习中, 3 已完成, 4 已过期
            tasks.put(id, t);
            return id;
        });

        routes.put("admin/school", r -> { // a school on the school platform, where students bind their accounts
            long id = newId();
            schools.put(id, map("schoolId", id, "schoolName", r.need("schoolName"), "provinceName", r.str("provinceName"), "cityName", r.str("cityName"), "countyName", r.str("countyName")));
            return id;
        });

        // ---- school platform accounts: a user who binds a student account there is a student (tasks come to students) ----
        routes.put("user/third/schoolList", r -> where(schools, sc -> String.valueOf(sc.get("schoolName")).contains(Optional.ofNullable(r.str("schoolName")).orElse(""))));
        routes.put("user/third/binding/miaoBi", r -> {
            Map<String, Object> sc = schools.get(r.lng("schoolId"));
            if (sc == null) throw new Fail(404, "学校不存在");
            List<Map<String, Object>> accounts = accounts(r.user());
            accounts.add(map("id", newId(), "realName", r.need("studentName"), "userType", 2, "className", sc.get("schoolName"), "studentId", r.need("studentNo"),
                    "bindingState", true, "checkedState", accounts.isEmpty()));
            r.user().put("miaoBi", true);
            return true;
        });
        routes.put("admin/zxhx", r -> { // an account on the 智学 platform (teacher=1: a teacher's), bound in the app with its user name and password
            long id = newId();
            zxhxAccounts.put(id, map("id", id, "username", r.need("username"), "password", r.need("password"), "realName", r.str("realName"),
                    "schoolName", r.str("schoolName"), "className", r.str("className"), "teacher", r.bool("teacher")));
            return id;
        });
        routes.put("user/intel-hardware/student-bind", r -> { // the 智学 account of that user name and password joins the user's accounts (userType 1)
            Map<String, Object> a = zxhxAccounts.values().stream().filter(x -> is(x, "username", r.need("username")) && is(x, "password", r.need("password")))
                    .findFirst().orElseThrow(() -> new Fail(1005, "账号或密码错误"));
            List<Map<String, Object>> accounts = accounts(r.user());
            accounts.add(map("id", newId(), "realName", a.get("realName"), "userType", 1, "className", a.get("className"), "studentId", a.get("username"),
                    "bindingState", true, "checkedState", accounts.isEmpty()));
            r.user().put("zxhx", a.get("id"));
            Map<String, Object> v = new LinkedHashMap<>(a);
            v.remove("password");
            v.put("userId", String.valueOf(r.uid()));
            return v;
        });
        routes.put("user/binding/account/list", r -> accounts(r.user()));
        routes.put("user/update/checkStatus", r -> { accounts(r.user()).forEach(a -> a.put("checkedState", is(a, "id", r.lng("id")))); return true; });
        routes.put("user/unbind", r -> {
            Map<String, Object> u = r.user();
            accounts(u).removeIf(a -> is(a, "id", r.lng("id")));
            if (accounts(u).stream().noneMatch(a -> is(a, "userType", 2))) u.put("miaoBi", null);
            if (accounts(u).stream().noneMatch(a -> is(a, "userType", 1))) u.put("zxhx", null);
            return map("hasBindingZxhx", u.get("zxhx") != null, "hasBindingMbSmart", u.get("miaoBi") != null);
        });

        // ---- uploads ----
        Handler upload = r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : r.files) out.add(map("url", r.base + keep(f, r.uid()), "fileName", f.get("name")));
            if (out.isEmpty()) throw new Fail(400, "没有文件");
            return out;
        };
        routes.put("public/file/batchUpload", upload);
        routes.put("public/file/upload", r -> ((List<?>) upload.handle(r)).get(0));
        routes.put("file/upload", routes.get("public/file/upload"));
        routes.put("userSpace/getUserSpaceVo", r -> {
            long uid = r.uid();
            long used = where(files, f -> is(f, "userId", uid)).stream().mapToLong(f -> ((byte[]) f.get("bytes")).length).sum();
            return map("usedSpace", used, "maxSpace", MAX_SPACE);
        });
    }

    private void checkCode(Req r, boolean consume) {
        String mobile = r.need("mobile"), code = r.need("code");
        if (!code.equals(codes.get(mobile))) throw new Fail(1001, "验证码错误");
        if (consume) codes.remove(mobile);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> accounts(Map<String, Object> u) {
        return (List<Map<String, Object>>) u.computeIfAbsent("accounts", k -> new ArrayList<>());
    }

    /** The push service's side (JPush, for the app's alias: the user id as text): pushes that the operator sends to a user, held until the phone's push channel takes them. */
    final Map<String, List<Map<String, Object>>> pushes = new HashMap<>();

    { // ---- pushes ----
        routes.put("admin/push", r -> { // to userId or mobile: a custom message (message) or a notification (alert), with title and extras (a JSON object)
            Map<String, Object> u = r.lng("userId") != null ? null : findUser("mobile", r.need("mobile"));
            if (r.lng("userId") == null && u == null) throw new Fail(404, "用户不存在");
            if (r.str("message") == null) r.need("alert");
            String id = String.valueOf(newId());
            pushes.computeIfAbsent(String.valueOf(u == null ? r.lng("userId") : u.get("userId")), k -> new ArrayList<>())
                    .add(map("msgId", id, "title", r.str("title"), "message", r.str("message"), "alert", r.str("alert"), "extras", r.str("extras")));
            return id;
        });
        routes.put("push/pull", r -> Optional.ofNullable(pushes.remove(r.need("alias"))).orElse(List.of())); // the push channel takes what is held for its alias
    }

    private Map<String, Object> findUser(String key, String value) {
        return byToken.values().stream().filter(u -> value != null && value.equals(u.get(key))).findFirst().orElse(null);
    }

    private Map<String, Object> newUser(String mobile) {
        long id = newId();
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> u = map("userId", id, "uuid", token, "mobile", mobile, "nickName", "用户" + id, "headImage", null,
                "wechatId", null, "qqId", null, "className", null, "password", null, "isPush", true, "isNewUser", true);
        byToken.put(token, u);
        return u;
    }

    private static Map<String, Object> userView(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("password");
        v.put("parentNum", 0);
        u.put("isNewUser", false);
        return v;
    }

    { // ---- card packs, catalogues, cards, study ----
        Handler create = r -> {
            long uid = r.uid(), id = newPack(r, uid);
            planOf.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(id, 0);
            return id;
        };
        routes.put("admin/cardPack", r -> newPack(r, 0)); // the operator's side: an official pack for the store (grade, isFree; admin/tag files it)
        routes.put("add/user/cardPackage", create);
        routes.put("update/user/cardPackage", r -> {
            Map<String, Object> p = owned(packs, r.lng("id"), r.uid(), "卡包");
            copy(r, p, "name", "frontCover", "defaultImageIndex", "remark");
            return true;
        });
        routes.put("cardpack/updateInfo", r -> {
            Map<String, Object> p = owned(packs, r.lng("cardPackId"), r.uid(), "卡包");
            if (r.str("cardPackName") != null) p.put("name", r.str("cardPackName"));
            copy(r, p, "remark");
            if (r.lng("cardPackStatus") != null) plan(r).put((Long) p.get("cardPackId"), r.num("cardPackStatus", 0));
            return true;
        });
        routes.put("index/user/plan/cardPackList", r -> {
            List<Object> studying = new ArrayList<>(), stopped = new ArrayList<>();
            boolean own = r.num("isOfficialType", 0) == 1; // the my-pack tab asks for the user's own packs only
            plan(r).forEach((id, state) -> { // a plan entry carries its tags as text (none are kept)
                if (!packs.containsKey(id) || own && !is(packs.get(id), "userId", r.uid())) return;
                Map<String, Object> v = packView(id, r);
                v.put("tags", "");
                (state == 0 ? studying : stopped).add(v);
            });
            return map("studying", studying, "stopStudy", stopped);
        });
        routes.put("index/cardPack/newSearch", r -> {
            String key = r.str("keyWord");
            return page(packs.keySet().stream().filter(id -> (key == null || String.valueOf(packs.get(id).get("name")).contains(key))
                            && tagged((List<Map<String, Object>>) packs.get(id).getOrDefault("tags", List.of()), r))
                    .map(id -> packView(id, r)).collect(Collectors.toList()), r);
        });
        // The store's tags: a tree the operator builds (admin/tag); a tag's level is its depth (1 = a card type) and
        // stands as its tagGroupId. getTags type N answers the level-N tags under every tag searched.
        routes.put("admin/tag", r -> {
            long id = newId();
            Map<String, Object> parent = r.lng("parentId") == null ? null : tags.get(r.lng("parentId"));
            tags.put(id, map("tagId", id, "tagName", r.need("tagName"), "tagGroupId", parent == null ? 1 : asLong(parent.get("tagGroupId")) + 1, "parentId", r.lng("parentId")));
            for (String packId : Optional.ofNullable(r.str("cardPackIds")).orElse("").split(","))
                if (!packId.isBlank()) ((List<Object>) packs.get(pack(Long.parseLong(packId.trim()))).computeIfAbsent("tags", k -> new ArrayList<>())).add(tags.get(id));
            return id;
        });
        routes.put("getTags", r -> where(tags, t -> is(t, "tagGroupId", r.num("type", 1)) && tagged(List.of(t), r)));
        routes.put("cardPack/details", r -> packView(pack(r.lng("cardPackId")), r));
        routes.put("cardPack/details/byIds", r -> r.list.stream().map(id -> asLong(id)).filter(packs::containsKey).map(id -> packView(id, r)).collect(Collectors.toList()));
        routes.put("cardPack/user/packIds", r -> plan(r).keySet().stream().filter(packs::containsKey)
                .map(id -> map("id", id, "name", packs.get(id).get("name"))).collect(Collectors.toList()));
        routes.put("cardPack/addPlan", r -> { plan(r).putIfAbsent(pack(r.lng("cardPackId")), 0); return true; });
        routes.put("cardPack/remove", r -> {
            long id = r.lng("cardPackId");
            plan(r).remove(id);
            if (packs.containsKey(id) && is(packs.get(id), "userId", r.uid())) {
                packs.remove(id);
                catalogs.values().removeIf(c -> is(c, "cardPackId", id));
                cards.values().removeIf(c -> is(c, "cardPackId", id));
            }
            return true;
        });
        routes.put("cardPack/score", r -> {
            List<Double> scores = (List<Double>) packs.get(pack(r.lng("cardPackId"))).get("scores");
            scores.add(Double.parseDouble(r.need("score")));
            return (float) scores.stream().mapToDouble(d -> d).average().orElse(0);
        });
        routes.put("getCardPackScore/", r -> ((List<?>) packs.get(pack(r.id())).get("scores")).stream().mapToDouble(d -> (Double) d).average().orElse(0));
        routes.put("study/getCardPackTodayStudyCardId/", r -> today(r).filter(s -> is(s, "cardPackId", r.id())).map(s -> s.get("cardId")).distinct().collect(Collectors.toList()));
        routes.put("study/getCardPackStudyProgress/", r -> { // [cards studied at least once, all cards]
            List<Map<String, Object>> list = cardsIn(pack(r.id()), null);
            return List.of(list.stream().filter(c -> !is(c, "studyState", 0)).count(), list.size());
        });
        routes.put("study/getCardPackCompleteStudyData/", r -> { // the user's study of the pack: the cards studied, and the minutes spent
            long uid = r.uid(), id = pack(r.id());
            List<Map<String, Object>> done = studyRecords.stream().filter(s -> is(s, "userId", uid) && is(s, "cardPackId", id)).collect(Collectors.toList());
            return map("cardNum", done.stream().map(s -> s.get("cardId")).distinct().count(),
                    "totalTime", done.stream().mapToLong(s -> ((Number) s.get("studyTime")).longValue()).sum() / 60000f);
        });
        routes.put("study/getCardAddTime/", r -> { // seconds to the next review after 陌生/模糊/熟悉, doubling with the card's state
            int state = ((Number) card(r, r.id()).get("studyState")).intValue();
            return map("forgetAddTime", 60L << state, "rememberAddTime", 3600L << state, "knowAddTime", 86400L << state,
                    "forgetGrasp", false, "rememberGrasp", false, "knowGrasp", state == 3); // 熟悉 on a 熟悉 card: 掌握
        });
        routes.put("study/getCardPackReviewNum/", r -> cardsIn(pack(r.id()), null).stream().filter(c -> !is(c, "studyState", 0) && !is(c, "studyState", 4)).count());
        // a card past its best review time: being learned (neither new nor mastered) and not studied today
        Handler overdue = r -> cardsOf(r).stream().filter(c -> !is(c, "studyState", 0) && !is(c, "studyState", 4)
                && today(r).noneMatch(s -> is(s, "cardId", c.get("cardId")))).collect(Collectors.toList());
        routes.put("study/checkIsTimeoutCard", r -> !((List<?>) overdue.handle(r)).isEmpty());
        routes.put("study/resetTimeoutCard", r -> {
            ((List<Map<String, Object>>) overdue.handle(r)).forEach(c -> c.put("studyState", 0));
            return true;
        });
        routes.put("copy/card", r -> {
            Map<String, Object> c = new LinkedHashMap<>(card(r, r.lng("cardId")));
            ownPack(r, asLong(c.get("cardPackId")));
            long id = newId();
            c.putAll(map("cardId", id, "studyState", 0, "updatedTime", now()));
            cards.put(id, c);
            return map("id", id, "cardPackId", c.get("cardPackId"), "catalogId", c.get("catalogId"), "name", c.get("name"), "type", c.get("type"));
        });
        routes.put("catalogGenerateCardPack", r -> { // a new pack of the catalogue's sub-catalogues and cards
            Map<String, Object> root = catalog(r, r.lng("catalogId"));
            r.p.put("name", r.p.getOrDefault("cardPackName", root.get("name")));
            long packId = (Long) create.handle(r);
            Map<Long, Long> moved = new HashMap<>(Map.of((Long) root.get("id"), 0L));
            for (long old : subtree((Long) root.get("id"))) {
                Map<String, Object> c = catalogs.get(old);
                if (old == (Long) root.get("id")) continue;
                long id = newId();
                moved.put(old, id);
                catalogs.put(id, map("id", id, "cardPackId", packId, "parentId", asLong(c.get("parentId")), "name", c.get("name"), "sort", c.get("sort")));
            }
            for (Map<String, Object> c : catalogs.values()) if (is(c, "cardPackId", packId)) c.put("parentId", moved.get(asLong(c.get("parentId"))));
            for (Map<String, Object> c : cardsIn(asLong(root.get("cardPackId")), (Long) root.get("id"))) copyCard(c, packId, moved.get(asLong(c.get("catalogId"))));
            return true;
        });
        routes.put("statistical/getTodayStudyPlanData", r -> {
            List<Map<String, Object>> list = cardsOf(r);
            return map("forgetCardNum", list.stream().filter(c -> is(c, "studyState", 1)).count(),
                    "rememberCardNum", list.stream().filter(c -> is(c, "studyState", 2)).count(),
                    "knowCardNum", list.stream().filter(c -> is(c, "studyState", 3)).count(),
                    "cards", list.stream().filter(c -> !is(c, "studyState", 4)).collect(Collectors.toList()));
        });
        routes.put("statistical/getUserCardStudyRecordStatistical", r -> { // the last seven days
            long uid = r.uid();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -6);
            String from = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            List<Map<String, Object>> mine = studyRecords.stream().filter(s -> is(s, "userId", uid)).collect(Collectors.toList());
            Set<Object> before = mine.stream().filter(s -> ((String) s.get("day")).compareTo(from) < 0).map(s -> s.get("cardId")).collect(Collectors.toSet());
            List<Map<String, Object>> week = mine.stream().filter(s -> ((String) s.get("day")).compareTo(from) >= 0).collect(Collectors.toList());
            Map<Object, List<Map<String, Object>>> byDay = week.stream().collect(Collectors.groupingBy(s -> s.get("day"), TreeMap::new, Collectors.toList()));
            List<Object> times = new ArrayList<>(), states = new ArrayList<>();
            byDay.forEach((d, list) -> {
                times.add(map("time", d, "studyTime", list.stream().mapToLong(s -> ((Number) s.get("studyTime")).longValue()).sum() / 60000f));
                states.add(map("time", d, "forgetCardNum", list.stream().filter(s -> is(s, "studyState", 1)).count(),
                        "rememberCardNum", list.stream().filter(s -> is(s, "studyState", 2)).count(),
                        "knowCardNum", list.stream().filter(s -> is(s, "studyState", 3)).count()));
            });
            Set<Object> cardsOfWeek = week.stream().map(s -> s.get("cardId")).collect(Collectors.toSet());
            return map("studyNewCardNum", cardsOfWeek.stream().filter(c -> !before.contains(c)).count(),
                    "reviewCardNum", cardsOfWeek.stream().filter(before::contains).count(),
                    "studyTotalTime", week.stream().mapToLong(s -> ((Number) s.get("studyTime")).longValue()).sum() / 60000f,
                    "userCardStudyRecordStudyTimeVos", times, "userCardStudyRecordStudyStatusVos", states);
        });
        Handler startStop = r -> {
            long id = pack(r.lng("cardPackId"));
            if (!plan(r).containsKey(id)) throw new Fail(404, "卡包不在计划中");
            plan(r).put(id, r.num("type", r.num("isStart", 0))); // the app sends the new planStudyState
            return plan(r).get(id);
        };
        routes.put("cardPack/stopOrStartStudy", startStop);
        routes.put("cardPackScoreRecord/startOrStopStudyCardPack", startStop);

        routes.put("cardPackCatalog/getCardPackCatalogTree/", r -> tree(r.id(), 0L));
        routes.put("cardPackCatalog/save", r -> {
            long id = newId(), packId = ownPack(r, r.lng("cardPackId"));
            catalogs.put(id, map("id", id, "cardPackId", packId, "parentId", Optional.ofNullable(r.lng("parentId")).orElse(0L),
                    "name", r.need("name"), "sort", (int) where(catalogs, c -> is(c, "cardPackId", packId)).size()));
            return id;
        });
        routes.put("cardPackCatalog/update/", r -> {
            Map<String, Object> c = catalog(r, r.id());
            if (r.lng("parentId") != null && r.lng("parentId") != 0 && subtree(r.id()).contains(r.lng("parentId"))) throw new Fail(400, "不能移到自己的子目录下");
            copy(r, c, "name", "parentId");
            return true;
        });
        routes.put("cardPackCatalog/delete/", r -> {
            catalog(r, r.id());
            Set<Long> gone = subtree(r.id());
            catalogs.keySet().removeAll(gone);
            cards.values().removeIf(c -> gone.contains(asLong(c.get("catalogId"))));
            return true;
        });
        routes.put("cardPackCatalog/child/cardIds", r -> cardsOf(r).stream().map(c -> c.get("cardId")).collect(Collectors.toList()));
        routes.put("cardPack/catalogues", r -> {
            long packId = r.lng("cardPackId"), parent = Optional.ofNullable(r.lng("catalogueId")).orElse(Optional.ofNullable(r.lng("parentId")).orElse(0L));
            return where(catalogs, c -> is(c, "cardPackId", packId) && is(c, "parentId", parent)).stream()
                    .map(c -> map("catalogId", c.get("id"), "parentId", c.get("parentId"), "catalogue", c.get("name"),
                            "cardNum", cardsIn(packId, (Long) c.get("id")).size())).collect(Collectors.toList());
        });
        routes.put("cardPack/card/page", r -> {
            Long catalogue = r.lng("catalogueId");
            List<Map<String, Object>> list = where(cards, c -> is(c, "cardPackId", r.lng("cardPackId")) && (catalogue == null || catalogue == 0
                    ? is(c, "catalogId", 0) : subtree(catalogue).contains(asLong(c.get("catalogId")))));
            if (r.num("sortingRule", 1) == 2) Collections.reverse(list);
            return page(list, r);
        });
        routes.put("index/card/search", r -> page(search(r), r));
        routes.put("studyStates/statistics", r -> {
            List<Map<String, Object>> found = search(r);
            List<Object> out = new ArrayList<>(List.of(map("studyState", null, "num", found.size(), "stateChina", "全部", "studyStatusEnum", "ALL")));
            for (int s = 0; s < STATES.length; s++) {
                int state = s;
                out.add(map("studyState", s, "num", found.stream().filter(c -> is(c, "studyState", state)).count(), "stateChina", STATES[s], "studyStatusEnum", "STATE_" + s));
            }
            return out;
        });
        routes.put("save", r -> {
            long packId = ownPack(r, r.lng("cardPackId")), id = newId();
            Long catalogId = Optional.ofNullable(r.lng("catalogId")).orElse(0L);
            if (catalogId != 0) catalog(r, catalogId);
            Map<String, Object> c = map("cardId", id, "cardPackId", packId, "catalogId", catalogId, "studyState", 0);
            writeCard(r, c);
            cards.put(id, c);
            return id;
        });
        routes.put("update/", r -> { writeCard(r, card(r, r.id())); return true; });
        // An Anki package (.apkg: a zip whose collection.anki2 is an SQLite database, read through the sqlite-jdbc driver):
        // a question-and-answer pack named after the file, a card per note, its first two fields the question and the answer.
        routes.put("importAnkiData", r -> {
            Map<String, Object> file = r.files.stream().findFirst().orElseThrow(() -> new Fail(400, "file 不能为空"));
            try {
                java.nio.file.Path db = java.nio.file.Files.createTempFile("anki", ".anki2");
                try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream((byte[]) file.get("bytes")))) {
                    for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; )
                        if (e.getName().equals("collection.anki2")) java.nio.file.Files.copy(zip, db, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                r.p.putAll(map("name", String.valueOf(file.get("name")).replaceFirst("(?i)\\.apkg$", ""), "type", 3));
                long packId = (Long) create.handle(r);
                try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + db);
                     java.sql.ResultSet notes = c.createStatement().executeQuery("select flds from notes order by id")) {
                    while (notes.next()) {
                        String[] fields = (notes.getString(1) + "\u001f").split("\u001f", -1);
                        Req q = new Req();
                        q.p.putAll(map("name", text(fields[0]), "type", 3, "contentJson", gson.toJson(map("type", 3, "frontOrBack", "front", "cardContent", List.of(
                                map("filedName", "问题", "filedValue", fields[0], "frontOrBack", "front", "showContent", "front,back", "showOnAndroid", true),
                                map("filedName", "答案", "filedValue", fields[1], "frontOrBack", "front", "showContent", "back", "showOnAndroid", true))))));
                        long id = newId();
                        Map<String, Object> card = map("cardId", id, "cardPackId", packId, "catalogId", 0L, "studyState", 0);
                        writeCard(q, card);
                        cards.put(id, card);
                    }
                }
                return true;
            } catch (IOException | java.sql.SQLException e) {
                throw new Fail(400, "文件异常: " + e.getMessage());
            }
        });
        routes.put("details", r -> detail(card(r, r.lng("cardId"))));
        // The word and poem library that the word and poetry editors look up: the word (type 1) and poetry (type 2) cards held here.
        routes.put("search/word/content", r -> where(cards, c -> is(c, "type", 1) && r.need("wordContent").equalsIgnoreCase(String.valueOf(c.get("name"))))
                .stream().reduce((a, b) -> b).map(this::detail).orElse(null));
        routes.put("search/poetry/list", r -> where(cards, c -> is(c, "type", 2) && String.valueOf(c.get("name")).contains(r.need("title"))).stream().map(c -> {
            String[] by = field(c, "朝代作者").split("\\s+", 2);
            return map("id", c.get("cardId"), "title", c.get("name"), "dynasty", by[0], "writer", by.length > 1 ? by[1] : "");
        }).collect(Collectors.toList()));
        routes.put("poetry/content", r -> detail(Optional.ofNullable(cards.get(r.lng("poetryId"))).orElseThrow(() -> new Fail(404, "诗词不存在"))));
        routes.put("remove", r -> {
            packs.get(asLong(card(r, r.lng("cardId")).get("cardPackId"))).merge("version", 1, (a, b) -> (Integer) a + 1);
            cards.remove(r.lng("cardId"));
            return r.lng("cardId");
        });
        // ---- a pack on the card: its plan, content file and study states ----
        routes.put("cardPack/study/progress", r -> {
            long id = pack(r.lng("cardPackId"));
            List<Map<String, Object>> list = cardsIn(id, null);
            Object perDay = learnPlans.getOrDefault(r.uid() + ":" + id, Map.of()).get("currentCardPackPlanNum");
            return map("cardPackId", id, "cardNum", list.size(), "dayCardNum", perDay == null ? list.size() : perDay, "version", version(id),
                    "studyingIndex", list.stream().filter(c -> !is(c, "studyState", 0)).count());
        });
        routes.put("cardPack/latestVersion", r -> version(pack(r.lng("cardPackId"))));
        routes.put("cardPack/deviceVersion/info", r -> { // whether a picture changed after the version that the card holds
            long id = pack(r.lng("cardPackId"));
            return map("currentVersion", version(id), "hasImgFileUpdate", pictures.getOrDefault(id, List.of()).stream().anyMatch(x -> (Integer) x.get("version") > r.num("deviceVersion", 0)));
        });
        routes.put("admin/cardPackImage", r -> { // the operator's side: pictures of the pack (multipart, each named by its field: the same name changes it); a new pack version
            long id = pack(r.lng("cardPackId"));
            int version = (Integer) packs.get(id).merge("version", 1, (a, b) -> (Integer) a + 1);
            List<Map<String, Object>> held = pictures.computeIfAbsent(id, k -> new ArrayList<>());
            for (Map<String, Object> f : r.files) {
                Map<String, Object> picture = held.stream().filter(x -> is(x, "name", f.get("field"))).findFirst()
                        .orElseGet(() -> { Map<String, Object> x = map("name", f.get("field"), "index", held.size() + 1); held.add(x); return x; });
                picture.putAll(map("bytes", f.get("bytes"), "version", version));
            }
            return version;
        });
        routes.put("cardPack/imgData/file", r -> { // the pictures changed after the card's version, as the card takes them: an index of entries
            long id = pack(r.lng("cardPackId"));           // (offset, length, picture index: 4 bytes each) and the pictures one after another
            java.io.ByteArrayOutputStream index = new java.io.ByteArrayOutputStream(), images = new java.io.ByteArrayOutputStream();
            for (Map<String, Object> x : pictures.getOrDefault(id, List.of())) {
                if ((Integer) x.get("version") <= r.num("version", 0)) continue;
                byte[] bytes = (byte[]) x.get("bytes");
                index.writeBytes(java.nio.ByteBuffer.allocate(12).putInt(images.size()).putInt(bytes.length).putInt((Integer) x.get("index")).array());
                images.writeBytes(bytes);
            }
            return map("indexDataUrl", r.base + keep(map("name", id + "-index.bin", "bytes", index.toByteArray()), null),
                    "imgDataUrl", r.base + keep(map("name", id + "-images.bin", "bytes", images.toByteArray()), null));
        });
        routes.put("cardPack/downloadFile", r -> gson.toJson(cardsIn(pack(r.lng("cardPackId")), null).stream() // the cards, as the card shows them
                .map(c -> map("cardId", c.get("cardId"), "name", c.get("name"), "content", c.get("content"))).collect(Collectors.toList()))
                .getBytes(StandardCharsets.UTF_8));
        routes.put("cardPack/latest/studyStatus/list", r -> {
            long id = pack(r.lng("cardPackId"));
            List<Map<String, Object>> list = cardsIn(id, null);
            List<List<Object>> byState = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()); // 陌生, 模糊, 熟悉
            for (int i = 0; i < list.size(); i++) {
                Object cardId = list.get(i).get("cardId");
                int state = ((Number) list.get(i).get("studyState")).intValue();
                if (state >= 1 && state <= 3) byState.get(state - 1).add(map("cardIndex", i, "nextReviewTime", null,
                        "repetitionNum", studyRecords.stream().filter(s -> is(s, "cardId", cardId)).count()));
            }
            return map("cardPackId", id, "version", version(id), "forgetList", byState.get(0), "rememberList", byState.get(1), "conversantList", byState.get(2));
        });
        routes.put("resetCardStates", r -> {
            Map<String, Object> c = card(r, r.lng("cardId"));
            ownPack(r, asLong(c.get("cardPackId")));
            c.put("studyState", 0);
            return true;
        });
        routes.put("study/resetCardStatus", r -> {
            Long cardId = r.lng("cardId");
            ownPack(r, r.lng("cardPackId"));
            cardsOf(r).stream().filter(c -> cardId == null || is(c, "cardId", cardId)).forEach(c -> c.put("studyState", 0));
            return true;
        });
        routes.put("cardInfo/upplanStage", r -> { card(r, r.lng("cardId")).put("studyState", r.num("planStage", 0)); return true; });
        routes.put("cardPackPlan", r -> learnPlan(r, pack(r.lng("cardPackId"))));
        routes.put("saveOrUpdate/cardPackPlan", r -> {
            long packId = pack(r.lng("cardPackId"));
            Map<String, Object> p = learnPlans.computeIfAbsent(r.uid() + ":" + packId, k -> map("cardPackId", packId, "planId", newId()));
            copy(r, p, "currentCardPackPlanNum", "fields", "learningObjectives", "learningFrequency", "todayNewCardNum");
            p.put("cardNum", cardsIn(packId, null).size());
            plan(r).putIfAbsent(packId, 0);
            return p;
        });
        routes.put("study/getStudyCardIds", r -> cardsOf(r).stream().filter(c -> !is(c, "studyState", 4)).map(c -> c.get("cardId")).collect(Collectors.toList()));
        routes.put("study/saveStudyCard", r -> {
            Map<String, Object> c = card(r, r.lng("cardId"));
            int answer = r.num("studyState", 0), state = ((Number) c.get("studyState")).intValue(); // the answer: 0 陌生, 1 模糊, 2 熟悉
            c.put("studyState", answer == 2 && state == 3 ? 4 : answer + 1); // 熟悉 on a 熟悉 card: 掌握
            Long shown = r.lng("studyTime"), answered = r.lng("clickTime"); // the study screen sends when the card showed and was answered
            long spent = answered == null ? (shown == null ? 0 : shown) : answered - shown;
            studyRecords.add(map("userId", r.uid(), "cardPackId", c.get("cardPackId"), "cardId", c.get("cardId"),
                    "studyState", c.get("studyState"), "studyTime", spent, "day", now().substring(0, 10)));
            return true;
        });
        routes.put("statistical/getCardPackStatisticalData", r -> {
            List<Map<String, Object>> list = cardsOf(r);
            long packId = r.lng("cardPackId");
            return map("totalNum", list.size(), "graspNum", list.stream().filter(c -> is(c, "studyState", 4)).count(),
                    "readyStudyNum", list.stream().filter(c -> is(c, "studyState", 0)).count(),
                    "progressNum", list.stream().filter(c -> !is(c, "studyState", 0) && !is(c, "studyState", 4)).count(),
                    "todayStudyNum", today(r).filter(s -> is(s, "cardPackId", packId)).map(s -> s.get("cardId")).distinct().count());
        });
        routes.put("statistical/getIndexStatisticalData", r -> {
            Set<Long> studying = new HashSet<>();
            plan(r).forEach((id, state) -> { if (state == 0) studying.add(id); });
            return map("todayReadyNum", where(cards, c -> studying.contains(asLong(c.get("cardPackId"))) && !is(c, "studyState", 4)).size(),
                    "todayAlreadyNum", today(r).map(s -> s.get("cardId")).distinct().count(),
                    "todayStudyTime", today(r).mapToLong(s -> ((Number) s.get("studyTime")).longValue()).sum() / 60000f);
        });
    }

    static Long asLong(Object o) { return o == null ? null : o instanceof Number n ? n.longValue() : (long) Double.parseDouble(String.valueOf(o)); }

    private Map<Long, Integer> plan(Req r) { return planOf.computeIfAbsent(r.uid(), k -> new LinkedHashMap<>()); }

    /** The user's learning plan of the pack (its daily count is currentCardPackPlanNum), as saved or else as the plan page starts it. */
    private Map<String, Object> learnPlan(Req r, long packId) {
        return learnPlans.getOrDefault(r.uid() + ":" + packId, map("cardPackId", packId,
                "planId", 0, "currentCardPackPlanNum", plan(r).size(), "fields", List.of(), "todayNewCardNum", 0,
                "learningFrequency", null, "learningObjectives", null, "cardNum", cardsIn(packId, null).size()));
    }

    private long pack(Long id) {
        if (id == null || !packs.containsKey(id)) throw new Fail(404, "卡包不存在");
        return id;
    }

    private long ownPack(Req r, Long id) { return (Long) owned(packs, pack(id), r.uid(), "卡包").get("cardPackId"); }

    private Map<String, Object> catalog(Req r, long id) {
        Map<String, Object> c = catalogs.get(id);
        if (c == null) throw new Fail(404, "目录不存在");
        ownPack(r, asLong(c.get("cardPackId")));
        return c;
    }

    private Map<String, Object> card(Req r, Long id) {
        Map<String, Object> c = id == null ? null : cards.get(id);
        if (c == null) throw new Fail(404, "卡片不存在");
        pack(asLong(c.get("cardPackId")));
        return c;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> detail(Map<String, Object> c) {
        Map<String, Object> content = gson.fromJson(String.valueOf(c.get("contentJson")), Map.class);
        Map<String, Object> cat = catalogs.get(asLong(c.get("catalogId")));
        return map("id", c.get("cardId"), "name", c.get("name"), "type", c.get("type"), "cardCatalogId", String.valueOf(c.get("catalogId")),
                "cardCatalogName", (cat != null ? cat : packs.getOrDefault(asLong(c.get("cardPackId")), Map.of())).get("name"), // the root catalogue is the pack
                "contentList", content == null ? List.of() : content.get("cardContent"));
    }

    /** The text of a card's field [name] (its template's filedName; both are written as HTML), or "". */
    @SuppressWarnings("unchecked")
    private String field(Map<String, Object> c, String name) {
        List<Map<String, Object>> fields = (List<Map<String, Object>>) detail(c).get("contentList");
        return fields.stream().filter(f -> name.equals(text(f.get("filedName")))).map(f -> text(f.get("filedValue"))).findFirst().orElse("");
    }

    private static String text(Object html) { return String.valueOf(html).replaceAll("<[^>]*>", "").trim(); }

    /** A new, unstudied card of [c]'s content in pack [packId], catalogue [catalogId]. */
    private void copyCard(Map<String, Object> c, long packId, Long catalogId) {
        long id = newId();
        Map<String, Object> copy = new LinkedHashMap<>(c);
        copy.putAll(map("cardId", id, "cardPackId", packId, "catalogId", catalogId, "studyState", 0));
        cards.put(id, copy);
    }

    private void writeCard(Req r, Map<String, Object> c) {
        copy(r, c, "name", "type", "contentJson", "littleContent");
        if (r.lng("catalogId") != null) c.put("catalogId", r.lng("catalogId"));
        Map<String, Object> content = gson.fromJson(String.valueOf(c.get("contentJson")), Map.class);
        if (content != null && content.get("cardContent") instanceof List<?> fields) {
            c.put("content", fields.stream().map(f -> String.valueOf(((Map<?, ?>) f).get("filedValue"))).collect(Collectors.joining()));
            if (!r.p.containsKey("littleContent")) c.put("littleContent", fields.stream().map(f -> text(((Map<?, ?>) f).get("filedValue"))) // the card's text in lists
                    .filter(t -> !t.isEmpty()).collect(Collectors.joining(" ")));
        }
        c.put("updatedTime", now());
        packs.get(asLong(c.get("cardPackId"))).merge("version", 1, (a, b) -> (Integer) a + 1); // the pack's content changed
    }

    private int version(long packId) { return (Integer) packs.get(packId).getOrDefault("version", 0); }

    /** The catalogue and every catalogue under it. */
    private Set<Long> subtree(long root) {
        Set<Long> out = new LinkedHashSet<>(List.of(root));
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Map<String, Object> c : catalogs.values())
                if (out.contains(asLong(c.get("parentId"))) && out.add((Long) c.get("id"))) grew = true;
        }
        return out;
    }

    private List<Map<String, Object>> cardsIn(long packId, Long catalogId) {
        Set<Long> under = catalogId == null || catalogId == 0 ? null : subtree(catalogId);
        return where(cards, c -> is(c, "cardPackId", packId) && (under == null || under.contains(asLong(c.get("catalogId")))));
    }

    private List<Map<String, Object>> cardsOf(Req r) { return cardsIn(pack(r.lng("cardPackId")), r.lng("catalogId")); }

    private List<Map<String, Object>> tree(long packId, long parent) {
        return where(catalogs, c -> is(c, "cardPackId", packId) && is(c, "parentId", parent)).stream().map(c -> map("id", c.get("id"),
                "parentId", parent, "name", c.get("name"), "cardNum", cardsIn(packId, (Long) c.get("id")).size(), "sort", c.get("sort"),
                "children", tree(packId, (Long) c.get("id")))).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> search(Req r) {
        Long packId = r.lng("cardPackId"), uid = r.uid();
        List<?> catalogues = (List<?>) r.p.get("catalogues");
        String key = r.str("keyWord"), status = r.str("studyStatus");
        // the app sends back the studyStatusEnum of the statistics below: "ALL" or "STATE_<n>"
        Long state = status == null || status.isEmpty() || status.equals("ALL") ? null : (long) Double.parseDouble(status.replace("STATE_", ""));
        Set<Long> mine = plan(r).keySet();
        return where(cards, c -> (packId == null ? mine.contains(asLong(c.get("cardPackId"))) : is(c, "cardPackId", packId))
                && (catalogues == null || catalogues.stream().anyMatch(id -> subtree(asLong(id)).contains(asLong(c.get("catalogId")))))
                && (state == null || is(c, "studyState", state))
                && (key == null || String.valueOf(c.get("name")).contains(key) || String.valueOf(c.get("content")).contains(key)));
    }

    private java.util.stream.Stream<Map<String, Object>> today(Req r) {
        String day = now().substring(0, 10);
        long uid = r.uid();
        return studyRecords.stream().filter(s -> is(s, "userId", uid) && day.equals(s.get("day")));
    }

    private long newPack(Req r, long uid) {
        long id = newId();
        packs.put(id, map("cardPackId", id, "userId", uid, "name", r.need("name"), "type", r.num("type", 0),
                "frontCover", r.str("frontCover"), "defaultImageIndex", r.num("defaultImageIndex", 0), "remark", r.str("remark"),
                "scores", new ArrayList<Double>(), "createdTime", now(), "isFree", r.bool("isFree"), "grade", r.lng("grade"))); // the operator's: 限免, grade 1 free or 2 VIP
        return id;
    }

    /** Whether the given tags, with the tags above them, hold one of each searched entry's tagIds. */
    @SuppressWarnings("unchecked")
    private boolean tagged(List<Map<String, Object>> held, Req r) {
        Set<Long> lineage = new HashSet<>();
        for (Map<String, Object> h : held) for (Map<String, Object> t = h; t != null; t = tags.get(asLong(t.get("parentId")))) lineage.add(asLong(t.get("tagId")));
        for (Map<String, Object> search : (List<Map<String, Object>>) r.p.getOrDefault("tagSearches", List.of()))
            if (((List<Object>) search.getOrDefault("tagIds", List.of())).stream().noneMatch(id -> lineage.contains(asLong(id)))) return false;
        return true;
    }

    private Map<String, Object> packView(long id, Req r) {
        Map<String, Object> p = packs.get(pack(id));
        List<Map<String, Object>> list = cardsIn(id, null);
        Integer state = r.token == null ? null : plan(r).get(id);
        List<?> scores = (List<?>) p.get("scores");
        Map<String, Object> v = new LinkedHashMap<>(p);
        v.remove("scores");
        v.putAll(map("isAdd", state != null, "planStudyState", state == null ? 1 : state, "totalCardNum", list.size(),
                "totalStudyNum", list.stream().filter(c -> !is(c, "studyState", 0)).count(),
                "todayStudyNum", r.token == null ? 0 : today(r).filter(s -> is(s, "cardPackId", id)).map(s -> s.get("cardId")).distinct().count(),
                "starNum", scores.stream().mapToDouble(s -> (Double) s).average().orElse(0), "isMarkScore", !scores.isEmpty(),
                "usedNum", planOf.values().stream().filter(m -> m.containsKey(id)).count(), "tags", p.getOrDefault("tags", List.of()), "isContainImgResource", pictures.containsKey(id)));
        if (r.token != null) v.put("planNum", learnPlan(r, id).get("currentCardPackPlanNum")); // the daily count, as the pack page reads it
        return v;
    }

    { // ---- 词汇宝: a subscription (type 0) or a stage pack (type 1) of the cards the user studied in a period, answered 陌生 at least errorNum times ----
        Handler wrongCards = r -> { // the cards studied in the period that were answered 陌生 at least errorNum times
            long uid = r.uid();
            String from = Optional.ofNullable(r.str("startTime")).orElse(java.time.LocalDate.now().minusDays(r.num("taskCycle", 1) - 1).toString()).substring(0, 10);
            String to = Optional.ofNullable(r.str("endTime")).orElse(now()).substring(0, 10);
            Map<Object, Long> wrong = studyRecords.stream().filter(s -> is(s, "userId", uid) && from.compareTo((String) s.get("day")) <= 0 && to.compareTo((String) s.get("day")) >= 0)
                    .collect(Collectors.groupingBy(s -> s.get("cardId"), Collectors.summingLong(s -> is(s, "studyState", 1) ? 1 : 0)));
            return where(cards, c -> wrong.containsKey(c.get("cardId")) && wrong.get(c.get("cardId")) >= r.num("errorNum", 0));
        };
        routes.put("vocabulary/view", r -> subscription(r, r.num("type", 0)));
        routes.put("vocabulary/saveOrUpdate", r -> {
            Map<String, Object> v = subscription(r, r.num("subscriptionType", 0));
            copy(r, v, "errorNum", "taskCycle", "startTime", "endTime", "cardName");
            v.putAll(map("id", Optional.ofNullable(v.get("id")).orElseGet(this::newId), "status", "0", "checkTime", now()));
            if (r.num("subscriptionType", 0) == 1) { // 词汇宝阶段's 立即生成: a word pack named cardName, now, of the cards the preview lists
                List<Map<String, Object>> found = (List<Map<String, Object>>) wrongCards.handle(r);
                r.p.putAll(map("name", r.need("cardName"), "type", 1));
                long packId = (Long) routes.get("add/user/cardPackage").handle(r);
                for (Map<String, Object> c : found) copyCard(c, packId, 0L);
            }
            return true;
        });
        routes.put("vocabulary/cancel", r -> { subscription(r, r.num("type", 0)).put("status", "1"); return true; });
        routes.put("vocabulary/viewList", wrongCards);
    }

    /** The user's 词汇宝 subscription of [type]; status "1" until one is saved. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> subscription(Req r, int type) {
        Map<Integer, Map<String, Object>> all = (Map<Integer, Map<String, Object>>) r.user().computeIfAbsent("vocabulary", k -> new HashMap<Integer, Map<String, Object>>());
        return all.computeIfAbsent(type, t -> map("cardName", null, "endTime", null, "errorNum", null, "id", null, "startTime", null, "checkTime", null,
                "status", "1", "subscriptionType", t, "taskCycle", null));
    }

    { // ---- devices ----
        Handler bind = r -> {
            String id = r.need("deviceId");
            Map<String, Object> d = devices.values().stream().filter(x -> is(x, "deviceId", id)).findFirst().orElse(null);
            if (d != null && !is(d, "userId", r.uid())) throw new Fail(3003, "设备已被其他账号绑定");
            if (d == null) {
                d = map("deviceId", id, "deviceName", null, "modelName", r.str("modelName"), "isBinding", 1, "onLineStatus", 0, "isNeedUpdate", false);
                devices.put(newId(), d);
            }
            d.put("userId", r.uid());
            d.put("lastTransferDataTime", now());
            return true;
        };
        routes.put("bindingDevice", bind);
        routes.put("device/bind", bind);
        Handler status = r -> {
            String id = r.need("deviceId");
            Map<String, Object> d = devices.values().stream().filter(x -> is(x, "deviceId", id)).findFirst().orElse(null);
            return d == null ? 0 : is(d, "userId", r.uid()) ? 1 : 2;
        };
        routes.put("checkBindingStatus", status);
        routes.put("device/check-binding", status);
        routes.put("device/state", r -> map("mac", r.str("deviceId"), "state", status.handle(r)));
        routes.put("relieveBinding", r -> { device(r); devices.values().removeIf(d -> is(d, "deviceId", r.str("deviceId"))); return true; });
        routes.put("device/list", r -> where(devices, d -> is(d, "userId", r.uid())));
        routes.put("device/sendIotMsg", r -> { // kept on the device's queue; no device is commanded from here
            String id = r.need("deviceId");
            Map<String, Object> d = devices.values().stream().filter(x -> is(x, "deviceId", id) && is(x, "userId", r.uid())).findFirst()
                    .orElseThrow(() -> new Fail(404, "设备未绑定"));
            ((List<Object>) d.computeIfAbsent("messages", k -> new ArrayList<>())).add(new LinkedHashMap<>(r.p));
            return true;
        });
        routes.put("update/device/info", r -> { // the connected device's model, or a bound device's new name
            if (r.p.containsKey("deviceName")) { Map<String, Object> d = device(r); d.put("deviceName", r.need("deviceName")); return d; }
            deviceModels.put(r.need("deviceId"), r.p.get("deviceModel"));
            return true;
        });
        routes.put("device/update", r -> { device(r).put("deviceName", r.need("deviceName")); return true; });
        routes.put("device/wallpapers", r -> { r.uid(); return wallpapers.stream().map(w -> r.base + w).collect(Collectors.toList()); });
        routes.put("admin/wallpaper", r -> { // the operator's side: adds the posted image files to the wallpapers offered
            for (Map<String, Object> f : r.files) wallpapers.add(keep(f, null));
            return wallpapers.size();
        });
        routes.put("device/info", r -> {
            Map<String, Object> d = new LinkedHashMap<>(device(r));
            d.put("status", 1);
            d.put("versionInformation", "");
            Map<String, Object> latest = versions.get("appdevice");
            d.put("latestOtaVersion", latest == null ? null : latest.get("versionNumber"));
            return d;
        });
    }

    /** A task with its card packs: how many, how many are in the user's plan, how many are mastered through. */
    private Map<String, Object> taskView(Map<String, Object> t, Req r) {
        List<Long> ids = Arrays.stream(String.valueOf(t.get("cardPackIds")).split(",")).map(String::trim).filter(x -> x.matches("\\d+"))
                .map(Long::valueOf).filter(packs::containsKey).collect(Collectors.toList());
        Map<String, Object> v = new LinkedHashMap<>(t);
        v.put("cardPackNum", ids.size());
        v.put("planNum", (int) ids.stream().filter(plan(r)::containsKey).count());
        v.put("completedNum", (int) ids.stream().filter(id -> cardsIn(id, null).stream().allMatch(c -> is(c, "studyState", 4))).count());
        v.put("isCalcOld", false);
        v.put("cardPackAppVos", ids.stream().map(id -> packView(id, r)).collect(Collectors.toList()));
        return v;
    }

    /** A posted file kept for download (by [userId], or null for the operator's): its path on this server. */
    private String keep(Map<String, Object> f, Long userId) {
        long id = newId();
        files.put(id, map("id", id, "userId", userId, "name", f.get("name"), "bytes", f.get("bytes")));
        return "/files/" + id + "/" + f.get("name");
    }

    private static String baseName(Object fileName) { return String.valueOf(fileName).replaceFirst("\\.[^.]*$", ""); }

    private Map<String, Object> device(Req r) {
        return devices.values().stream().filter(d -> is(d, "deviceId", r.str("deviceId")) && is(d, "userId", r.uid())).findFirst()
                .orElseThrow(() -> new Fail(404, "设备未绑定"));
    }

    { // ---- listening packs and audios ----
        routes.put("hearingPackage/appPageList", r -> page(where(hearingPacks, h -> is(h, "userId", r.uid())).stream().map(h -> {
            List<Map<String, Object>> audios = where(hearings, a -> is(a, "hearingPackageId", h.get("id")));
            Map<String, Object> v = new LinkedHashMap<>(h);
            v.put("num", audios.size());
            v.put("fileSize", String.valueOf(audios.stream().mapToLong(a -> Optional.ofNullable(asLong(a.get("fileSize"))).orElse(0L)).sum()));
            return v;
        }).collect(Collectors.toList()), r));
        routes.put("hearingPackage/save", r -> {
            long id = newId();
            Map<String, Object> h = map("id", id, "userId", r.uid(), "name", r.need("name"), "frontCover", r.str("frontCover"),
                    "isSynchronization", false, "num", 0, "fileSize", "0");
            hearingPacks.put(id, h);
            return h;
        });
        routes.put("hearingPackage/update/", r -> { copy(r, owned(hearingPacks, r.id(), r.uid(), "听力包"), "name", "frontCover"); return true; });
        routes.put("hearingPackage/", r -> {
            owned(hearingPacks, r.id(), r.uid(), "听力包");
            hearingPacks.remove(r.id());
            hearings.values().removeIf(a -> is(a, "hearingPackageId", r.id()));
            return true;
        });
        routes.put("hearing/appPageList", r -> {
            owned(hearingPacks, r.lng("hearingPackageId"), r.uid(), "听力包");
            return page(where(hearings, a -> is(a, "hearingPackageId", r.lng("hearingPackageId"))), r);
        });
        routes.put("hearing/saveBatch", r -> {
            List<Object> ids = new ArrayList<>();
            for (Object o : r.list) {
                Req item = new Req();
                item.p.putAll((Map<String, Object>) o);
                long packId = (Long) owned(hearingPacks, item.lng("hearingPackageId"), r.uid(), "听力包").get("id"), id = newId();
                hearings.put(id, map("id", id, "userId", r.uid(), "hearingPackageId", packId, "fileName", item.str("fileName"),
                        "fileUrl", item.str("fileUrl"), "fileSize", item.lng("fileSize"), "duration", item.lng("duration"),
                        "textFileName", item.str("textFileName"), "textFileUrl", item.str("textFileUrl"), "textContent", item.str("textContent")));
                ids.add(id);
            }
            return ids;
        });
        routes.put("hearing/batchDelete", r -> hearings.values().removeIf(a -> is(a, "userId", r.uid()) && r.list.stream().anyMatch(id -> is(a, "id", asLong(id)))));
        routes.put("hearing/batchOperation", r -> {
            long target = (Long) owned(hearingPacks, r.lng("targetHearingPackageId"), r.uid(), "听力包").get("id");
            for (Object id : (List<?>) r.p.get("ids")) {
                Map<String, Object> a = owned(hearings, asLong(id), r.uid(), "音频");
                if (r.num("type", 1) == 2) a.put("hearingPackageId", target);
                else { long copyId = newId(); Map<String, Object> c = new LinkedHashMap<>(a); c.put("id", copyId); c.put("hearingPackageId", target); hearings.put(copyId, c); }
            }
            return true;
        });
        routes.put("hearing/deleteText/", r -> {
            Map<String, Object> a = owned(hearings, r.id(), r.uid(), "音频");
            for (String k : new String[]{"textFileName", "textFileUrl", "textContent"}) a.put(k, null);
            return true;
        });
        routes.put("hearing/importText/", r -> { // the pack's texts: each kept with its audio of the same name (unit1.txt or unit1.lrc with unit1.mp3)
            long packId = (Long) owned(hearingPacks, r.id(), r.uid(), "听力包").get("id");
            int kept = 0;
            for (Map<String, Object> f : r.files) {
                String name = String.valueOf(f.get("name")), url = r.base + keep(f, r.uid());
                for (Map<String, Object> a : where(hearings, x -> is(x, "hearingPackageId", packId) && baseName(x.get("fileName")).equals(baseName(name)))) {
                    a.putAll(map("textFileName", name, "textFileUrl", url, "textContent", new String((byte[]) f.get("bytes"), StandardCharsets.UTF_8)));
                    kept++;
                }
            }
            return kept > 0;
        });
        routes.put("hearing/", r -> owned(hearings, r.id(), r.uid(), "音频"));

        // ---- bookshelf ----
        routes.put("book/appPageList", r -> page(where(books, b -> is(b, "userId", r.uid())), r));
        routes.put("book/importBook", r -> {
            for (Map<String, Object> f : r.files) {
                long id = newId(), size = ((byte[]) f.get("bytes")).length;
                files.put(id, map("id", id, "userId", r.uid(), "name", f.get("name"), "bytes", f.get("bytes")));
                String name = String.valueOf(f.get("name"));
                // a text book: its words counted, its chapter headings (第…章/回/节/卷) as the catalogue
                String text = name.endsWith(".txt") ? new String((byte[]) f.get("bytes"), StandardCharsets.UTF_8) : null;
                List<String> dir = text == null ? null : text.lines().map(String::trim).filter(l -> l.matches("第[0-9零一二三四五六七八九十百千]+[章回节卷].*")).collect(Collectors.toList());
                books.put(id, map("id", id, "userId", r.uid(), "name", name.replaceFirst("\\.[^.]*$", ""), "fileName", name,
                        "fileType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "", "fileSize", size,
                        "size", text == null ? size : text.codePoints().filter(c -> !Character.isWhitespace(c)).count(), "dir", dir == null ? null : gson.toJson(dir),
                        "fileUrl", r.base + "/files/" + id + "/" + name, "author", null, "remark", null, "frontCover", null, "isSynchronization", false));
            }
            return !r.files.isEmpty();
        });
        routes.put("book/update/", r -> { copy(r, owned(books, r.id(), r.uid(), "书籍"), "name", "author", "remark", "frontCover"); return true; });
        routes.put("book/", r -> {
            Map<String, Object> b = owned(books, r.id(), r.uid(), "书籍");
            if (!"DELETE".equals(r.method)) return b;
            books.remove(r.id());
            return true;
        });

        // ---- tasks ----
        routes.put("userTask/appPageList", r -> page(where(tasks, t -> is(t, "userId", r.uid()) && (r.lng("status") == null || is(t, "status", r.lng("status"))))
                .stream().map(t -> taskView(t, r)).collect(Collectors.toList()), r));
        routes.put("userTask/getToBeAcceptedNum", r -> where(tasks, t -> is(t, "userId", r.uid()) && is(t, "status", 1)).size());
        routes.put("userTask/getUnreadNum", r -> where(tasks, t -> is(t, "userId", r.uid()) && is(t, "isRead", false)).size());
        routes.put("userTask/oneKeyRead", r -> { where(tasks, t -> is(t, "userId", r.uid())).forEach(t -> t.put("isRead", true)); return true; });
        routes.put("userTask/acceptTask", r -> { owned(tasks, r.lng("id"), r.uid(), "任务").put("status", 2); return true; });
        routes.put("userTask/", r -> taskView(owned(tasks, r.id(), r.uid(), "任务"), r));
    }
}
