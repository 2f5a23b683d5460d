/*
 * Stands in for the app's API server (base https://api.example/mz/), which can't be had here:
 * a JDK HTTP server on 127.0.0.1 keeping its state in memory, seeded from seed.json beside this class.
 * Standalone:
 *   javac -encoding UTF-8 --release 11 -cp gson.jar -d out ApiStandIn.java
 *   cp seed.json out/com/mellevex/apistub/
 *   java -cp out:gson.jar com.mellevex.apistub.ApiStandIn [port]      (port defaults to 8089)
 * In-process: ApiStandIn.start(0) ... baseUrl() ... stop().
 */
package com.mellevex.apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiStandIn {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] DETAIL_FIELDS = {"imgUrl", "mingcheng", "anjianzhuangtai", "shenqinghao",
            "paymentDeadLine", "famingren", "sqrName", "diyidailiren", "dailijigoumingcheng", "shenqingri",
            "gonggaori", "announcementNo", "shouquangonggaori", "mainClassNum", "address", "dizhiCurrent",
            "zhaiyao", "type"};
    private static final String[] SEARCH_FIELDS = {"sqrName", "famingren", "diyidailiren", "dailijigoumingcheng"};

    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Done {
        final String msg;
        final Object data;

        Done(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private static final class Member {
        final String id;
        String mobile = "", company = "", pwd, unionid;

        Member(String id) {
            this.id = id;
        }
    }

    private static final class Monitor {
        final String id, memberId, patentId;

        Monitor(String id, String memberId, String patentId) {
            this.id = id;
            this.memberId = memberId;
            this.patentId = patentId;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, String> wxOpenIds = new LinkedHashMap<>();
    private final Map<String, JsonObject> patents = new LinkedHashMap<>();
    private final List<JsonObject> brands = new ArrayList<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final List<Monitor> monitors = new ArrayList<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> wxCodes = new HashMap<>();
    private final List<Map<String, String>> leavePhones = new ArrayList<>();
    private JsonArray banners;
    private String latestVersion, versionContent, downloadUrl;
    private boolean forced;
    private int nextMemberId = 1, nextMonitorId = 1;

    private ApiStandIn(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiStandIn start(int port) {
        try {
            return new ApiStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastSmsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized List<Map<String, String>> leavePhoneRequests() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : leavePhones) copy.add(new LinkedHashMap<>(r));
        return copy;
    }

    public synchronized void setLatestVersion(String versionName, boolean forced) {
        this.latestVersion = versionName;
        this.forced = forced;
    }

    public synchronized String issueWxCode(String unionid) {
        if (!wxOpenIds.containsKey(unionid)) throw new IllegalArgumentException("unknown WeChat unionid: " + unionid);
        String code = String.format("%016x", random.nextLong());
        wxCodes.put(code, unionid);
        return code;
    }

    private void load() throws IOException {
        JsonObject seed;
        try (InputStream in = ApiStandIn.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not found beside ApiStandIn.class");
            try (Reader r = new InputStreamReader(in, UTF_8)) {
                seed = GSON.fromJson(r, JsonObject.class);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member(s(o, "member_id"));
            m.mobile = s(o, "mobile");
            m.pwd = s(o, "pwd");
            m.company = s(o, "company");
            m.unionid = s(o, "unionid");
            members.put(m.id, m);
            nextMemberId = Math.max(nextMemberId, Integer.parseInt(m.id) + 1);
            for (JsonElement p : o.getAsJsonArray("monitors")) {
                monitors.add(new Monitor(String.valueOf(nextMonitorId++), m.id, p.getAsString()));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("wechat_users")) {
            wxOpenIds.put(s(e.getAsJsonObject(), "unionid"), s(e.getAsJsonObject(), "openid"));
        }
        for (JsonObject p : rows(seed.getAsJsonArray("patent_fields"), seed.getAsJsonArray("patents"))) {
            patents.put(s(p, "id"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("brands")) brands.add(e.getAsJsonObject());
        banners = seed.getAsJsonArray("banners");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("messages").entrySet()) {
            messages.put(e.getKey(), rows(seed.getAsJsonArray("message_fields"), e.getValue().getAsJsonArray()));
        }
        JsonObject v = seed.getAsJsonObject("version");
        latestVersion = s(v, "versionName");
        forced = v.get("forced").getAsBoolean();
        versionContent = s(v, "content");
        downloadUrl = s(v, "downloadUrl");
    }

    private static List<JsonObject> rows(JsonArray fields, JsonArray rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : rows) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < fields.size(); i++) o.add(fields.get(i).getAsString(), row.getAsJsonArray().get(i));
            out.add(o);
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String msg = "success";
        Object data = null;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            JsonObject json = new JsonObject();
            if (body.trim().startsWith("{")) {
                json = GSON.fromJson(body, JsonObject.class);
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                }
            } else {
                parseForm(body, p);
            }
            synchronized (this) {
                data = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), p, json);
            }
            if (data instanceof Done) {
                msg = ((Done) data).msg;
                data = ((Done) data).data;
            }
        } catch (Refusal r) {
            code = r.code;
            msg = r.getMessage();
        } catch (JsonParseException | IllegalArgumentException e) {
            code = 400;
            msg = "请求格式错误";
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            msg = "服务器错误";
        }
        Map<String, Object> reply = map("code", code, "msg", msg, "data", data);
        byte[] out = GSON.toJson(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private Object route(String route, Map<String, String> p, JsonObject json) {
        switch (route) {
            case "POST /action": return action(p);
            case "POST /app/version": return version(p);
            case "GET /banner/list": return banners;
            case "GET /message/unread":
                return memberMessages(need(p, "memberId")).stream()
                        .filter(m -> m.get("readStatus").getAsInt() == 0).count();
            case "GET /message/list": return messageList(p);
            case "POST /message/read":
                for (JsonObject m : memberMessages(need(p, "memberId"))) m.addProperty("readStatus", 1);
                return null;
            case "POST /patent/detail": return patentDetail(p);
            case "GET /patent/search": return search(p);
            case "POST /monitor/add": return monitorAdd(p, json);
            case "POST /monitor/cancel": {
                String id = str(p, "id"), memberId = str(p, "memberId");
                if (!monitors.removeIf(r -> r.id.equals(id) && r.memberId.equals(memberId))) throw bad("监测记录不存在");
                return null;
            }
            case "POST /login/oneClick": return oneClick(p);
            case "GET /wx/access_token": {
                String unionid = wxCodes.remove(str(p, "code"));
                if (unionid == null) throw bad("code 无效");
                return map("openid", wxOpenIds.get(unionid), "unionid", unionid);
            }
            default: throw new Refusal(404, "接口不存在");
        }
    }

    private Object action(Map<String, String> p) {
        String action = str(p, "Action");
        switch (action) {
            case "sendMessage": return sendMessage(p);
            case "pwdLogin": {
                Member m = byMobile(str(p, "login_name"));
                if (m == null) throw bad("账号不存在");
                if (m.pwd == null || !m.pwd.equalsIgnoreCase(str(p, "pwd"))) throw bad("密码错误");
                return view(m);
            }
            case "smsLogin": {
                String mobile = mobile(p);
                String pending = pendingCodes.get(mobile);
                if (pending == null || !pending.equals(str(p, "code"))) throw bad("验证码错误");
                pendingCodes.remove(mobile);
                Member m = byMobile(mobile);
                if (m == null) m = newMember();
                m.mobile = mobile;
                return view(m);
            }
            case "wechatLogin": {
                String unionid = str(p, "wx_union_id");
                if (unionid.isEmpty()) throw bad("认证失败");
                Member m = byUnionid(unionid);
                if (m == null) m = newMember();
                m.unionid = unionid;
                return view(m);
            }
            case "bindMobile": return bindMobile(p);
            case "changeMobile": {
                Member m = member(p.get("member_id"));
                String mobile = mobile(p);
                Member owner = byMobile(mobile);
                if (owner != null && owner != m) throw bad("该手机号已被绑定");
                checkCode(mobile, str(p, "code"), true);
                m.mobile = mobile;
                return view(m);
            }
            case "changePassword":
            case "resetPassword": {
                Member m = member(p.get("member_id"));
                if (m.mobile.isEmpty()) throw bad("请先绑定手机号");
                checkCode(m.mobile, str(p, "code"), false);
                String pwd = str(p, "new_pwd");
                if (pwd.isEmpty()) throw bad("请输入新密码");
                if (!pwd.equals(str(p, "new_pwd_confirm"))) throw bad("两次密码不一致");
                pendingCodes.remove(m.mobile);
                m.pwd = pwd;
                return null;
            }
            case "checkResetCode": {
                Member m = member(p.get("member_id"));
                checkCode(m.mobile, str(p, "code"), false);
                return null;
            }
            case "saveMemberInfo": {
                Member m = member(p.get("member_id"));
                m.company = str(p, "member_company");
                return map("member", view(m));
            }
            case "leavePhone":
                mobile(p);
                leavePhones.add(new LinkedHashMap<>(p));
                return new Done("提交成功", null);
            case "brandList":
                return map("brands", page(brands, num(p, "page", 1), num(p, "page_size", 20)));
            case "patentList": {
                List<Map<String, Object>> cards = new ArrayList<>();
                for (JsonObject pt : page(new ArrayList<>(patents.values()), num(p, "page", 1), num(p, "page_size", 20))) {
                    cards.add(card(pt));
                }
                return map("patents", cards);
            }
            default: throw bad("未知操作: " + action);
        }
    }

    private Object sendMessage(Map<String, String> p) {
        String type = str(p, "type"), mobile;
        Object data = null;
        if (type.equals("8")) {
            Member m = member(p.get("member_id"));
            if (m.mobile.isEmpty()) throw bad("请先绑定手机号");
            mobile = m.mobile;
        } else {
            mobile = mobile(p);
            Member owner = byMobile(mobile);
            if (type.equals("11")) {
                if (owner == null) throw bad("该手机号未注册");
                data = view(owner);
            } else if (type.equals("9") && owner != null && !owner.id.equals(str(p, "member_id"))) {
                throw bad("该手机号已被绑定");
            }
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("[api] SMS " + mobile + " type " + type + ": " + code);
        return new Done("发送成功", data);
    }

    private Object bindMobile(Map<String, String> p) {
        String unionid = str(p, "wx_union_id");
        if (unionid.isEmpty()) throw bad("认证失败");
        String mobile = mobile(p);
        checkCode(mobile, str(p, "code"), true);
        Member wx = byUnionid(unionid), owner = byMobile(mobile);
        if (owner == null) {
            if (wx == null) wx = newMember();
            wx.unionid = unionid;
            wx.mobile = mobile;
            return view(wx);
        }
        if (wx != null && wx != owner) {
            if (wx.mobile.isEmpty()) {
                members.remove(wx.id);
                String dropped = wx.id;
                monitors.removeIf(r -> r.memberId.equals(dropped));
            } else {
                wx.unionid = null;
            }
        }
        owner.unionid = unionid;
        return view(owner);
    }

    private Object version(Map<String, String> p) {
        boolean needUpdate = compareVersions(latestVersion, str(p, "copyrightNo")) > 0;
        return map("versionName", latestVersion, "needUpdate", needUpdate,
                "updateType", needUpdate ? (forced ? 2 : 1) : 0, "content", versionContent, "downloadUrl", downloadUrl);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? part(x[i]) : 0, i < y.length ? part(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static long part(String s) {
        String digits = s.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object messageList(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>(memberMessages(need(p, "memberId")));
        all.sort(Comparator.comparing((JsonObject m) -> s(m, "createTime")).reversed());
        return map("list", page(all, num(p, "current", 1), num(p, "size", 10)), "total", all.size());
    }

    private List<JsonObject> memberMessages(String memberId) {
        return messages.getOrDefault(memberId, List.of());
    }

    private Object patentDetail(Map<String, String> p) {
        String id = str(p, "id");
        JsonObject pt = patents.get(id);
        if (pt == null) throw new Refusal(404, "专利不存在");
        Monitor r = monitorOf(str(p, "memberId"), id);
        Map<String, Object> d = map("id", r == null ? null : r.id, "patentId", id, "monitorStatus", r == null ? "0" : "1");
        for (String f : DETAIL_FIELDS) d.put(f, s(pt, f));
        return d;
    }

    private Object search(Map<String, String> p) {
        List<String> fields;
        String text;
        if (p.containsKey("searchType")) {
            int type = num(p, "searchType", 0);
            if (type < 0 || type >= SEARCH_FIELDS.length) throw bad("搜索类型错误");
            fields = List.of(SEARCH_FIELDS[type]);
            text = str(p, "searchText").trim();
        } else {
            fields = List.of("shenqinghao", "mingcheng");
            text = str(p, "keyword").trim();
        }
        if (text.isEmpty()) throw bad("请输入搜索内容");
        return patents.values().stream()
                .filter(pt -> fields.stream().anyMatch(f -> s(pt, f).contains(text)))
                .map(ApiStandIn::card).collect(Collectors.toList());
    }

    private Object monitorAdd(Map<String, String> p, JsonObject json) {
        if (!"patent".equals(str(p, "monitorType"))) throw bad("暂不支持该监测类型");
        Member m = member(p.get("memberId"));
        Set<String> ids = new LinkedHashSet<>();
        if (json.has("ptOrTkIds") && json.get("ptOrTkIds").isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray("ptOrTkIds")) ids.add(e.getAsString());
        }
        if (ids.isEmpty()) throw bad("请选择要监测的专利");
        for (String id : ids) if (!patents.containsKey(id)) throw new Refusal(404, "专利不存在");
        for (String id : ids) {
            if (monitorOf(m.id, id) == null) monitors.add(new Monitor(String.valueOf(nextMonitorId++), m.id, id));
        }
        return null;
    }

    private Object oneClick(Map<String, String> p) {
        String token = str(p, "loginToken"), mobile = "";
        if (token.startsWith("jv.")) {
            try {
                mobile = new String(Base64.getUrlDecoder().decode(token.substring(3)), UTF_8);
            } catch (IllegalArgumentException e) {
                mobile = "";
            }
        }
        if (!MOBILE.matcher(mobile).matches()) throw bad("认证失败");
        Member m = byMobile(mobile);
        if (m == null) {
            m = newMember();
            m.mobile = mobile;
        }
        return view(m);
    }

    private void checkCode(String mobile, String code, boolean useUp) {
        String pending = pendingCodes.get(mobile);
        if (pending == null) throw bad("请先获取验证码");
        if (!pending.equals(code)) throw bad("验证码错误");
        if (useUp) pendingCodes.remove(mobile);
    }

    private Member newMember() {
        Member m = new Member(String.valueOf(nextMemberId++));
        members.put(m.id, m);
        return m;
    }

    private Member member(String id) {
        Member m = id == null ? null : members.get(id);
        if (m == null) throw bad("账号不存在");
        return m;
    }

    private Member byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        return members.values().stream().filter(m -> m.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private Member byUnionid(String unionid) {
        return members.values().stream().filter(m -> unionid.equals(m.unionid)).findFirst().orElse(null);
    }

    private Monitor monitorOf(String memberId, String patentId) {
        return monitors.stream().filter(r -> r.memberId.equals(memberId) && r.patentId.equals(patentId))
                .findFirst().orElse(null);
    }

    private Map<String, Object> view(Member m) {
        long monitorNum = monitors.stream().filter(r -> r.memberId.equals(m.id)).count();
        return map("member_id", m.id, "member_mobile", m.mobile, "member_company", m.company, "monitor_num", monitorNum);
    }

    private static Map<String, Object> card(JsonObject pt) {
        return map("id", s(pt, "id"), "no", s(pt, "shenqinghao"), "title", s(pt, "mingcheng"),
                "img", s(pt, "imgUrl"), "price", s(pt, "price"));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? List.of() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String mobile(Map<String, String> p) {
        String mobile = str(p, "mobile").trim();
        if (!MOBILE.matcher(mobile).matches()) throw bad("请输入正确的手机号");
        return mobile;
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        String v = str(p, key).trim();
        if (v.isEmpty()) return dflt;
        try {
            int n = Integer.parseInt(v);
            if (n >= 0 && (n > 0 || key.equals("searchType"))) return n;
        } catch (NumberFormatException ignored) {
        }
        throw bad("参数错误: " + key);
    }

    private static String need(Map<String, String> p, String key) {
        String v = str(p, key);
        if (v.isEmpty()) throw bad("参数错误: " + key);
        return v;
    }

    private static String str(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Refusal bad(String msg) {
        return new Refusal(400, msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
