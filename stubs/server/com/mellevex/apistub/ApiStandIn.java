/*
 * Stands in for the app's API server (https://api.example/mz/) on 127.0.0.1, seeded from seed.json beside this
 * class. In-process: start(0), baseUrl(), stop(). Alone: java -cp out:gson.jar com.mellevex.apistub.ApiStandIn [8089]
 */
package com.mellevex.apistub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiStandIn {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] SEARCH_FIELDS = {"sqrName", "famingren", "diyidailiren", "dailijigoumingcheng"};
    private static final Map<String, String> DONE_MSGS = Map.of("sendMessage", "发送成功", "leavePhone", "提交成功");

    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Member {
        String id, mobile = "", company = "", pwd, unionid;
        /** Monitored patent id to monitor record id. */
        transient Map<String, String> monitors = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Map<String, JsonObject> patents = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>(), lastCodes = new HashMap<>(), wxCodes = new HashMap<>();
    private final List<Map<String, String>> leavePhones = new ArrayList<>();
    private Map<?, ?> wxOpenIds;
    private List<?> brands;
    private JsonArray banners;
    private JsonObject version;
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
        return leavePhones.stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    public synchronized void setLatestVersion(String versionName, boolean forced) {
        version.addProperty("versionName", versionName);
        version.addProperty("forced", forced);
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
            if (in == null) throw new IOException("seed.json not found");
            seed = GSON.fromJson(new InputStreamReader(in, UTF_8), JsonObject.class);
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = GSON.fromJson(o, Member.class);
            members.put(m.id, m);
            nextMemberId = Math.max(nextMemberId, Integer.parseInt(m.id) + 1);
            o.getAsJsonArray("monitors").forEach(id -> m.monitors.put(id.getAsString(), String.valueOf(nextMonitorId++)));
            // Messages are listed newest first; ids and times follow that order.
            List<JsonObject> list = rows(seed.getAsJsonArray("message_fields"), o.getAsJsonArray("messages"));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).addProperty("id", "m" + (i + 1));
                list.get(i).addProperty("createTime", String.format("2026-12-%02d 10:00", 25 - i));
            }
            messages.put(m.id, list);
        }
        for (JsonObject pt : rows(seed.getAsJsonArray("patent_fields"), seed.getAsJsonArray("patents"))) {
            pt.addProperty("imgUrl", "https://img.example/" + s(pt, "id") + "_thumb.jpg");
            patents.put(s(pt, "id"), pt);
        }
        wxOpenIds = GSON.fromJson(seed.get("wechat_users"), Map.class);
        brands = GSON.fromJson(seed.get("brands"), List.class);
        banners = seed.getAsJsonArray("banners");
        version = seed.getAsJsonObject("version");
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
        Map<String, Object> reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            boolean isJson = body.trim().startsWith("{");
            JsonObject json = isJson ? GSON.fromJson(body, JsonObject.class) : new JsonObject();
            String form = Objects.toString(ex.getRequestURI().getRawQuery(), "") + "&" + (isJson ? "" : body);
            Map<String, String> p = new LinkedHashMap<>();
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!pair.isEmpty()) p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            }
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            String op = route.equals("POST /action") ? str(p, "Action") : route;
            reply = map("code", 200, "msg", DONE_MSGS.getOrDefault(op, "success"), "data", serve(op, route, p, json));
        } catch (Refusal r) {
            reply = map("code", r.code, "msg", r.getMessage(), "data", null);
        } catch (JsonParseException | IllegalArgumentException e) {
            reply = map("code", 400, "msg", "请求格式错误", "data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = map("code", 500, "msg", "服务器错误", "data", null);
        }
        byte[] out = GSON.toJson(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized Object serve(String op, String route, Map<String, String> p, JsonObject json) {
        switch (op) {
        case "sendMessage": return sendMessage(p);
        case "pwdLogin": {
            Member m = byMobile(str(p, "login_name"));
            if (m == null) throw bad("账号不存在");
            if (m.pwd == null || !m.pwd.equalsIgnoreCase(str(p, "pwd"))) throw bad("密码错误");
            return view(m);
        }
        case "smsLogin": {
            String mobile = mobile(p);
            if (!str(p, "code").equals(pendingCodes.get(mobile))) throw bad("验证码错误");
            pendingCodes.remove(mobile);
            return loginByMobile(mobile);
        }
        case "wechatLogin": {
            String unionid = unionid(p);
            Member m = orNew(byUnionid(unionid));
            m.unionid = unionid;
            return view(m);
        }
        case "bindMobile": return bindMobile(p);
        case "changeMobile": {
            Member m = member(p.get("member_id"));
            String mobile = mobile(p);
            Member owner = byMobile(mobile);
            if (owner != null && owner != m) throw bad("该手机号已被绑定");
            checkCode(mobile, p, true);
            m.mobile = mobile;
            return view(m);
        }
        case "changePassword":
        case "resetPassword": {
            Member m = member(p.get("member_id"));
            if (m.mobile.isEmpty()) throw bad("请先绑定手机号");
            checkCode(m.mobile, p, false);
            String pwd = str(p, "new_pwd");
            if (pwd.isEmpty()) throw bad("请输入新密码");
            if (!pwd.equals(str(p, "new_pwd_confirm"))) throw bad("两次密码不一致");
            pendingCodes.remove(m.mobile);
            m.pwd = pwd;
            return null;
        }
        case "checkResetCode":
            checkCode(member(p.get("member_id")).mobile, p, false);
            return null;
        case "saveMemberInfo": {
            Member m = member(p.get("member_id"));
            m.company = str(p, "member_company");
            return map("member", view(m));
        }
        case "leavePhone":
            mobile(p);
            leavePhones.add(new LinkedHashMap<>(p));
            return null;
        case "brandList":
            return map("brands", page(brands, num(p, "page", 1), num(p, "page_size", 20)));
        case "patentList":
            return map("patents", page(new ArrayList<>(patents.values()), num(p, "page", 1), num(p, "page_size", 20))
                    .stream().map(ApiStandIn::card).collect(Collectors.toList()));
        case "POST /app/version": {
            String latest = s(version, "versionName");
            String[] x = latest.split("\\."), y = str(p, "copyrightNo").split("\\.");
            int c = 0;
            for (int i = 0; c == 0 && i < Math.max(x.length, y.length); i++) c = Long.compare(part(x, i), part(y, i));
            int updateType = c <= 0 ? 0 : version.get("forced").getAsBoolean() ? 2 : 1;
            return map("versionName", latest, "needUpdate", c > 0, "updateType", updateType,
                    "content", s(version, "content"), "downloadUrl", s(version, "downloadUrl"));
        }
        case "GET /banner/list": return banners;
        case "GET /message/unread":
            return memberMessages(p).stream().filter(m -> m.get("readStatus").getAsInt() == 0).count();
        case "GET /message/list": {
            List<JsonObject> all = memberMessages(p);
            return map("list", page(all, num(p, "current", 1), num(p, "size", 10)), "total", all.size());
        }
        case "POST /message/read":
            memberMessages(p).forEach(m -> m.addProperty("readStatus", 1));
            return null;
        case "POST /patent/detail": {
            String id = str(p, "id");
            JsonObject pt = patents.get(id);
            if (pt == null) throw new Refusal(404, "专利不存在");
            Member m = members.get(str(p, "memberId"));
            String monitorId = m == null ? null : m.monitors.get(id);
            Map<String, Object> d = map("id", monitorId, "patentId", id, "monitorStatus", monitorId == null ? "0" : "1");
            pt.entrySet().stream().filter(f -> !f.getKey().matches("id|price")).forEach(f -> d.put(f.getKey(), f.getValue()));
            return d;
        }
        case "GET /patent/search": {
            boolean byType = p.containsKey("searchType");
            int type = num(p, "searchType", 0);
            if (type >= SEARCH_FIELDS.length) throw bad("搜索类型错误");
            List<String> fields = byType ? List.of(SEARCH_FIELDS[type]) : List.of("shenqinghao", "mingcheng");
            String text = str(p, byType ? "searchText" : "keyword").trim();
            if (text.isEmpty()) throw bad("请输入搜索内容");
            return patents.values().stream().filter(pt -> fields.stream().anyMatch(f -> s(pt, f).contains(text)))
                    .map(ApiStandIn::card).collect(Collectors.toList());
        }
        case "POST /monitor/add": {
            if (!"patent".equals(str(p, "monitorType"))) throw bad("暂不支持该监测类型");
            Member m = member(p.get("memberId"));
            List<String> ids = new ArrayList<>();
            JsonElement given = json.get("ptOrTkIds");
            if (given != null && given.isJsonArray()) given.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
            if (ids.isEmpty()) throw bad("请选择要监测的专利");
            if (!patents.keySet().containsAll(ids)) throw new Refusal(404, "专利不存在");
            ids.forEach(id -> m.monitors.computeIfAbsent(id, k -> String.valueOf(nextMonitorId++)));
            return null;
        }
        case "POST /monitor/cancel": {
            Member m = members.get(str(p, "memberId"));
            if (m == null || !m.monitors.values().remove(str(p, "id"))) throw bad("监测记录不存在");
            return null;
        }
        case "POST /login/oneClick": {
            // "jv." and the mobile in URL-safe Base64: 11 bytes take 15 characters, padded or not.
            String token = str(p, "loginToken");
            boolean wellFormed = token.matches("jv\\.[\\w-]{15}=?");
            String mobile = wellFormed ? new String(Base64.getUrlDecoder().decode(token.substring(3)), UTF_8) : "";
            if (!MOBILE.matcher(mobile).matches()) throw bad("认证失败");
            return loginByMobile(mobile);
        }
        case "GET /wx/access_token": {
            // Unlike WeChat's own OAuth access_token endpoint, which takes appid, secret and
            // grant_type and returns access_token, expires_in, refresh_token, scope, openid and
            // unionid as flat fields, with errcode and errmsg on failure, this reads only the code
            // and wraps just openid and unionid in the code, msg and data envelope.
            String unionid = wxCodes.remove(str(p, "code"));
            if (unionid == null) throw bad("code 无效");
            return map("openid", wxOpenIds.get(unionid), "unionid", unionid);
        }
        default: throw route.equals("POST /action") ? bad("未知操作: " + op) : new Refusal(404, "接口不存在");
        }
    }

    private Object sendMessage(Map<String, String> p) {
        String type = str(p, "type");
        boolean toMember = type.equals("8");
        Member owner = toMember ? member(p.get("member_id")) : byMobile(mobile(p));
        if (toMember && owner.mobile.isEmpty()) throw bad("请先绑定手机号");
        String mobile = mobile(p);
        if (type.equals("11") && owner == null) throw bad("该手机号未注册");
        if (type.equals("9") && owner != null && !owner.id.equals(str(p, "member_id"))) throw bad("该手机号已被绑定");
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("[api] SMS " + mobile + " type " + type + ": " + code);
        return type.equals("11") ? view(owner) : null;
    }

    private Object bindMobile(Map<String, String> p) {
        String unionid = unionid(p), mobile = mobile(p);
        checkCode(mobile, p, true);
        Member wx = byUnionid(unionid), owner = byMobile(mobile);
        if (owner == null) {
            owner = orNew(wx);
            owner.mobile = mobile;
        } else if (wx != null && wx != owner) {
            wx.unionid = null;
            if (wx.mobile.isEmpty()) members.remove(wx.id);
        }
        owner.unionid = unionid;
        return view(owner);
    }

    /** The digits of a version's i-th part as a number; 0 if none or too many. */
    private static long part(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<JsonObject> memberMessages(Map<String, String> p) {
        String memberId = str(p, "memberId");
        if (memberId.isEmpty()) throw bad("参数错误: memberId");
        return messages.getOrDefault(memberId, List.of());
    }

    private void checkCode(String mobile, Map<String, String> p, boolean useUp) {
        String pending = pendingCodes.get(mobile);
        if (pending == null) throw bad("请先获取验证码");
        if (!pending.equals(str(p, "code"))) throw bad("验证码错误");
        if (useUp) pendingCodes.remove(mobile);
    }

    private Object loginByMobile(String mobile) {
        Member m = orNew(byMobile(mobile));
        m.mobile = mobile;
        return view(m);
    }

    private Member orNew(Member found) {
        if (found != null) return found;
        Member m = new Member();
        m.id = String.valueOf(nextMemberId++);
        members.put(m.id, m);
        return m;
    }

    private Member member(String id) {
        Member m = members.get(id);
        if (m == null) throw bad("账号不存在");
        return m;
    }

    private Member byMobile(String mobile) {
        return members.values().stream().filter(m -> !mobile.isEmpty() && m.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private Member byUnionid(String unionid) {
        return members.values().stream().filter(m -> unionid.equals(m.unionid)).findFirst().orElse(null);
    }

    private Map<String, Object> view(Member m) {
        return map("member_id", m.id, "member_mobile", m.mobile, "member_company", m.company, "monitor_num", m.monitors.size());
    }

    private static Map<String, Object> card(JsonObject pt) {
        return map("id", s(pt, "id"), "no", s(pt, "shenqinghao"), "title", s(pt, "mingcheng"),
                "img", s(pt, "imgUrl"), "price", s(pt, "price"));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String unionid(Map<String, String> p) {
        String unionid = str(p, "wx_union_id");
        if (unionid.isEmpty()) throw bad("认证失败");
        return unionid;
    }

    private static String mobile(Map<String, String> p) {
        String mobile = str(p, "mobile").trim();
        if (!MOBILE.matcher(mobile).matches()) throw bad("请输入正确的手机号");
        return mobile;
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        String v = str(p, key).trim();
        try {
            int n = v.isEmpty() ? dflt : Integer.parseInt(v);
            if (n > 0 || n == 0 && key.equals("searchType")) return n;
        } catch (NumberFormatException ignored) {
        }
        throw bad("参数错误: " + key);
    }

    private static String str(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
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
