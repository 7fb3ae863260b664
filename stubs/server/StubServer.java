// Stand-in for the app's backend (API, version check, portal pages, files, OSS upload), serving stubs/server/data.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 后台替身：在回环地址上按客户端的解析方式应答（原样 JSON、动作成功为 true、"没有"为空响应体）。
 * 数据取自 data.json（系统属性 gdc.stubData 可改路径，相对于仓库根目录），文件取自其旁的 files/；
 * 状态只在内存中，{@link #reload()} 重新读入。
 */
public class StubServer {

    private static final File DATA = new File(System.getProperty("gdc.stubData", "stubs/server/data.json"));
    private static final File FILES = new File(DATA.getParentFile(), "files");
    private static final String[] VERSION_KEYS = {"alarm", "warning", "repair", "upkeep", "notice"};
    private static final String[] UPLOAD_KINDS = {"patrol", "repair", "upkeep", "check", "upkeep"};
    private static final String[] UPLOAD_TITLES = {"巡检记录", "维修记录", "保养记录", "检测记录", "维保记录"};
    private static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject o) -> o.getLongValue("ctime")).reversed();

    /** OSS 上传的对象：bucket/object → 内容 */
    public static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static JSONObject db;
    private static String root;
    private static Integer apkCode;
    private static Boolean apkForce;

    /** 每个 JVM 只启动一次（127.0.0.1，空闲端口），把 ApiUrls 的四个系统属性指向自己，返回 http://127.0.0.1:端口 */
    public static synchronized String start() throws Exception {
        if (root == null && (root = System.getProperty("gdc.stubRoot")) == null) {
            reload();
            // 在守护线程里建，其派发线程随之为守护线程，不拦 JVM 退出
            FutureTask<HttpServer> task = new FutureTask<>(() -> create(0));
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            thread.start();
            root = "http://127.0.0.1:" + task.get().getAddress().getPort();
            System.setProperty("gdc.stubRoot", root);
            System.setProperty("gdc.baseUrl", root + "/Android/");
            System.setProperty("gdc.serverIp", root.substring(7));
            System.setProperty("gdc.versionCheckUrl", root + "/APPService/versionCheck");
            System.setProperty("gdc.ossEndpoint", root);
        }
        return root;
    }

    /** 单独运行：java server.StubServer [端口，默认 18084] */
    public static void main(String[] args) throws IOException {
        reload();
        HttpServer server = create(args.length > 0 ? Integer.parseInt(args[0]) : 18084);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/Android/");
    }

    /** 版本检查给出的版本号与是否强制更新（测试用；null 恢复数据文件的值） */
    public static synchronized void setVersion(Integer code, Boolean force) {
        apkCode = code;
        apkForce = force;
    }

    /** 当前状态（数据文件内容加上此后的改动） */
    public static synchronized JSONObject data() {
        return db;
    }

    /** 丢弃改动，重读数据文件 */
    public static synchronized void reload() throws IOException {
        db = JSON.parseObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        // 数据里的时间相对于其 "now"，读入时平移到此刻
        long shift = System.currentTimeMillis() / 1000 * 1000 - millis(db.getString("now"));
        for (String key : new String[]{"alarms", "records", "notices"}) {
            all(key).forEach(o -> {
                o.put("ctime", millis(o.getString("time")) + shift);
                o.put("time", time(new Date(o.getLongValue("ctime"))));
            });
        }
        uploads.clear();
        setVersion(null, null);
    }

    private static HttpServer create(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replaceAll("/+", "/"), "UTF-8");
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if ("PUT".equals(ex.getRequestMethod())) {
                // OSS putObject，IP 地址端点用路径形式：PUT /<bucket>/<object>
                uploads.put(path.substring(1), body);
                ex.getResponseHeaders().set("ETag", '"' + hex("MD5", body).toUpperCase() + '"');
                ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
                send(ex, 200, null, new byte[0]);
                return;
            }
            if ("POST".equals(ex.getRequestMethod())) {
                p.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/files/")) {
                file(ex, new File(FILES, path.substring(7)));
                return;
            }
            byte[] uploaded = uploads.get(path.substring(1));
            if (uploaded != null) {
                send(ex, 200, "image/jpeg", uploaded);
                return;
            }
            Object out;
            synchronized (StubServer.class) {
                out = route(path, p);
            }
            if (out == null) {
                send(ex, 404, null, new byte[0]);
                return;
            }
            String text = (out instanceof String ? (String) out : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect))
                    .replace("${srv}", "http://" + ex.getRequestHeaders().getFirst("Host"));
            String type = !(out instanceof String) ? "application/json" : text.startsWith("<") ? "text/html" : "text/plain";
            send(ex, 200, type + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null, new byte[0]);
        }
    }

    private static Object route(String path, Map<String, String> p) throws Exception {
        JSONObject u = find("users", "id", p.get("userSign"));
        if (path.equals("/APPService/versionCheck")) {
            return version();
        }
        if (path.equals("/report")) {
            return report(u, p.getOrDefault("date", ""));
        }
        if (!path.startsWith("/Android/rest/")) {
            return portal(path, p);
        }
        String[] seg = path.substring(14).split("/");
        String a = seg[0], b = seg.length > 1 ? seg[1] : "";
        String plat = "busiData".equals(a) || "devicePatrol".equals(a) ? null : "energyData".equals(a) ? "energy" : a;
        switch (a + "/" + b) {
            case "androidLogin/":
                return login(p);
            case "baseData/company":
                return db.getJSONObject("company");
            case "baseData/org":
            case "busiData/allOrg":
                return all("orgs").filter(o -> u != null && u.getJSONArray("orgs").contains(o.get("id"))).collect(Collectors.toList());
            case "busiData/deviceLocation":
                return db.get("locations");
            case "busiData/deviceOrder":
                return db.get("orders");
            case "busiData/moreFilter":
                return db.get("moreFilters");
            case "busiData/er":
                return db.get("qr");
            case "busiData/bgImg":
                return db.get("splash");
            case "busiData/banner":
                return db.get("banners");
            case "busiData/adver":
                return db.get("ads");
            case "initApp/menuOpen":
                return u == null ? "" : u.get("menuOpen");
            case "initApp/isAlarm":
                return String.valueOf(alarms(u, null).anyMatch(x -> x.getIntValue("type") == 1 && x.getIntValue("state") == 0));
            case "initApp/soDaynum":
                return String.valueOf(millis(db.getJSONObject("company").getString("serviceStart")));
            case "busiData/notice":
                return page(all("notices").sorted(NEWEST), p);
            case "busiData/messageGroup":
                return messageGroups(u, JSON.parseObject(p.getOrDefault("version", "{}")));
            case "busiData/showMessage": {
                long version = Long.parseLong(p.getOrDefault("version", "0"));
                return items(u, Integer.parseInt(p.getOrDefault("type", "105"))).filter(x -> x.getLongValue("ctime") > version).collect(Collectors.toList());
            }
            case "busiData/doubleGraph":
            case "busiData/singleGraph":
            case "initApp/showAlarm_graph": {
                JSONObject alarm = find("alarms", "id", p.get("bugId"));
                JSONObject[] dp = point(alarm != null ? alarm.getString("pointId") : p.get("pointId"));
                if (dp == null) {
                    return new JSONArray();
                }
                if (b.equals("doubleGraph")) {
                    return Arrays.asList(readings(dp[1], 0, false), readings(dp[1], 1, false));
                }
                JSONArray list = b.equals("singleGraph") ? readings(dp[1], 1, true) : new JSONArray();
                list.addAll(readings(dp[1], 0, b.equals("singleGraph")));
                return list;
            }
            case "busiData/document": {
                JSONObject d = device(p, null);
                return docs(d == null ? null : d.getJSONArray("docs"));
            }
            case "doc/ruleList":
                return docs(db.getJSONArray("rules"));
            case "videoMon/jumpVideo": {
                JSONObject d = device(p, u);
                return d == null ? "" : d.getString("video") == null ? "" : d.getString("video");
            }
            case "videoMon/videoShow":
                return devices(u, null).filter(d -> d.containsKey("video")).map(d -> {
                    JSONObject o = new JSONObject(true);
                    o.put("videoName", d.getString("device_name"));
                    o.put("videoUrl", d.getString("video"));
                    o.put("iconUrl", "${srv}/files/diagram.png");
                    return o;
                }).collect(Collectors.toList());
            case "page/report":
            case "page/monthReport": {
                String date = p.getOrDefault("date", "");
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                String start = db.getJSONObject("company").getString("serviceStart").replace("-", "");
                int n = b.equals("report") ? 8 : 6;
                boolean ok = date.matches("\\d{" + n + "}") && date.compareTo(start.substring(0, n)) >= 0 && date.compareTo(today.substring(0, n)) <= 0;
                return ok ? "${srv}/report?userSign=" + p.get("userSign") + "&date=" + date : "";
            }
            case "process/bugP":
            case "process/bugS": {
                JSONObject alarm = find("alarms", "id", p.get("bugId"));
                if (alarm == null || alarm.getIntValue("state") != 0 || device(alarm.getString("deviceId"), u) == null) {
                    return "false";
                }
                alarm.put("state", b.equals("bugP") ? 1 : 2);
                if (b.equals("bugS")) {
                    add("records", record("repair", alarm.getString("deviceId"), "报修：" + alarm.getString("title"), alarm.getString("content"), 0, u));
                }
                return "true";
            }
            case "process/todoP": {
                JSONObject todo = find("records", "id", p.get("todoId"));
                int type = Integer.parseInt(p.getOrDefault("type", "0"));
                // type 1 报修 2 保养 3 检测，恰是 UPLOAD_KINDS[type]
                if (todo == null || todo.getIntValue("state") != 0 || type < 1 || type > 3
                        || !todo.getString("kind").equals(UPLOAD_KINDS[type]) || device(todo.getString("deviceId"), u) == null) {
                    return "false";
                }
                todo.put("state", 1);
                todo.put("userName", u.getString("name"));
                return "true";
            }
            case "process/switchP": {
                JSONObject[] dp = point(p.get("pointId"));
                if (u == null || dp == null || !u.getString("opPsw").equalsIgnoreCase(p.get("psw"))
                        || dp[1].getIntValue("point_type") != 201 || device(dp[0].getString("id"), u) == null) {
                    return "false";
                }
                String now = p.getOrDefault("now", dp[1].getString("point_value"));
                dp[1].put("point_value", Double.parseDouble(now) > 0 ? "0" : "1");
                return "true";
            }
            case "process/changePSW":
                if (u == null || !u.getString("psw").equalsIgnoreCase(p.get("oldPsw")) || p.get("newPsw") == null) {
                    return "false";
                }
                u.put("psw", p.get("newPsw"));
                return "true";
            case "process/supS":
            case "process/errorLogSubmit": {
                JSONObject o = new JSONObject(true);
                o.putAll(p);
                o.put("time", time(new Date()));
                add(b.equals("supS") ? "suggestions" : "errorLogs", o);
                return "true";
            }
            case "process/binding": {
                JSONObject d = device(p.get("deviceId"), null);
                String card = p.get("cardId");
                if (d == null || card == null || card.isEmpty()) {
                    return "false";
                }
                all("devices").filter(x -> card.equalsIgnoreCase(x.getString("cardId"))).forEach(x -> x.remove("cardId"));
                d.put("cardId", card);
                return "true";
            }
            case "devicePatrol/isHaveSystem": {
                JSONObject d = device(p, u);
                return String.valueOf(d != null && d.containsKey("platform"));
            }
            case "devicePatrol/realTimeMon": {
                JSONObject d = device(p, null);
                if (d == null) {
                    return "";
                }
                JSONObject o = deviceVo(d);
                o.put("list_p", points(d));
                return o;
            }
            case "devicePatrol/normal_upload":
            case "devicePatrol/feedback_upload": {
                JSONObject c = JSON.parseObject(p.getOrDefault("condition", "{}"));
                int type = b.equals("normal_upload") ? 1 : Integer.parseInt(p.getOrDefault("type", "0"));
                JSONObject d = device(p.containsKey("cardId") ? p.get("cardId") : c.getString("cardId"), u);
                if (u == null || type < 1 || type > 5 || (d == null && type != 5)) {
                    return "false";
                }
                String kind = UPLOAD_KINDS[type - 1], deviceId = d == null ? null : d.getString("id");
                if (type > 1 && d != null) {
                    // 该设备同类的待办随之办结
                    all("records").filter(r -> r.getString("kind").equals(kind) && deviceId.equals(r.getString("deviceId")) && r.getIntValue("state") == 0)
                            .forEach(r -> r.put("state", 1));
                }
                JSONObject r = record(kind, deviceId, UPLOAD_TITLES[type - 1], c.getString("content") != null ? c.getString("content") : "正常", 1, u);
                r.put("oss", c.get("oss"));
                r.put("pointValue", c.get("pointValue"));
                add("records", r);
                return "true";
            }
            case "baseData/pointByD":
            case "energyData/loadMonitorSecond": {
                JSONObject d = device(p, null);
                return d == null ? new JSONArray() : points(d);
            }
            case "energyData/loadMonitorFirst":
                return filtered(u, plat, p.get("conditions")).map(StubServer::deviceVo).collect(Collectors.toList());
            case "energyData/energyStatistics":
                return filtered(u, plat, p.get("conditions")).map(StubServer::statistic).collect(Collectors.toList());
            default:
        }
        // 各平台通用：supplyPower / firePower / electricalFire，busiData 为全部平台
        switch (b) {
            case "realTimeMonFirst":
            case "deviceLedger":
                return filtered(u, plat, p.get("conditions")).map(StubServer::deviceVo).collect(Collectors.toList());
            case "realTimeMonSecond": {
                JSONObject d = device(p, u);
                return d == null ? new JSONArray() : points(d);
            }
            case "alarm":
            case "warning":
                return page(alarms(u, plat).filter(x -> x.getIntValue("type") == (b.equals("alarm") ? 1 : 2) && x.getIntValue("state") == 0), p);
            case "repair":
            case "change":
            case "check": {
                String kind = b.equals("change") ? "upkeep" : b;
                Set<String> ids = devices(u, plat).map(d -> d.getString("id")).collect(Collectors.toSet());
                return page(all("records").filter(r -> r.getString("kind").equals(kind) && r.getIntValue("state") == 0 && ids.contains(r.getString("deviceId"))).sorted(NEWEST), p);
            }
            default:
        }
        // 设备档案：devicePatrol 按 cardId，initApp 按 deviceId
        if (!"initApp".equals(a) && !"devicePatrol".equals(a) && !"busiData".equals(a)) {
            return null;
        }
        JSONObject d = device(p, null);
        switch (b) {
            case "basic_info":
            case "getDeviceInfo":
                return d == null ? "" : detail(d);
            case "change_ds":
                if (d == null) {
                    return "false";
                }
                d.getJSONObject("detail").put("device_state", Integer.parseInt(p.get("state")));
                return "true";
            case "main_parts":
                return d == null || !d.containsKey("parts") ? new JSONArray() : d.get("parts");
            case "device_doc":
                return docs(d == null ? null : d.getJSONArray("docs"));
            case "position":
                return d == null || d.getString("position") == null ? "" : d.getString("position");
            case "alarmRec":
            case "alarmRecMore":
                return recent(all("alarms"), d, b);
            default:
                String kind = b.replace("RecMore", "").replace("Rec", "").replace("ByD", "");
                kind = kind.equals("change") ? "upkeep" : kind;
                if (!Arrays.asList("repair", "upkeep", "check", "patrol").contains(kind)) {
                    return null;
                }
                String k = kind;
                return recent(all("records").filter(r -> r.getString("kind").equals(k)), d, b.endsWith("Rec") ? b : "More");
        }
    }

    private static Object login(Map<String, String> p) {
        JSONObject u = find("users", "userName", p.get("userName")), o = new JSONObject(true);
        if (u == null || !u.getString("psw").equalsIgnoreCase(p.get("psw"))) {
            o.put("errorCode", 101);
        } else if (!u.getBooleanValue("initialised")) {
            o.put("errorCode", 103);
        } else {
            o.put("id", u.getString("id"));
            o.put("comId", db.getJSONObject("company").getString("id"));
            o.put("errorCode", 0);
        }
        return o;
    }

    private static JSONObject version() {
        JSONObject v = (JSONObject) db.getJSONObject("version").clone();
        File apk = new File(FILES, v.getString("file"));
        if (apkCode != null) {
            v.put("apkCode", apkCode);
            v.put("apkVersion", apkCode / 100 + "." + apkCode % 100);
        }
        if (apkForce != null) {
            v.put("force", apkForce);
        }
        v.put("apkSize", apk.length());
        v.put("downloadUrl", "${srv}/files/" + apk.getName());
        return v;
    }

    /** 某日（yyyyMMdd）或某月（yyyyMM）的报表页：该用户设备在那段时间的报警与待办 */
    private static String report(JSONObject u, String date) {
        String prefix = date.length() < 6 ? "-" : date.substring(0, 4) + "-" + date.substring(4, 6) + (date.length() > 6 ? "-" + date.substring(6) : "");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>报表</title></head><body><h2>")
                .append(date.length() > 6 ? "日报 " : "月报 ").append(prefix).append("</h2><table>");
        Set<String> ids = devices(u, null).map(d -> d.getString("id")).collect(Collectors.toSet());
        Stream.concat(all("alarms"), all("records")).filter(x -> x.getString("time").startsWith(prefix) && ids.contains(x.getString("deviceId")))
                .sorted(NEWEST).forEach(x -> html.append("<tr><td>").append(x.getString("time")).append("</td><td>")
                .append(x.getString("title")).append("</td><td>").append(x.getString("content")).append("</td></tr>"));
        return html.append("</table></body></html>").toString();
    }

    /** 门户页面：/thinksaas/ 认出用户名与密码，/video 填入设备名 */
    private static String portal(String path, Map<String, String> p) throws Exception {
        String html = db.getJSONObject("pages").getString(path);
        if (html == null) {
            return null;
        }
        JSONObject u = find("users", "userName", p.get("username")), d = device(p, null);
        String name = path.equals("/video") ? (d == null ? "" : d.getString("device_name"))
                : u != null && p.get("password") != null && u.getString("psw").equals(hex("SHA-256", p.get("password").getBytes(StandardCharsets.UTF_8)))
                ? "欢迎，" + u.getString("name") : "请登录";
        return html.replace("{name}", name);
    }

    private static List<JSONObject> messageGroups(JSONObject u, JSONObject version) {
        return all("messageGroups").map(g -> {
            JSONObject o = (JSONObject) g.clone();
            long v = version.getLongValue(VERSION_KEYS[g.getIntValue("type") - 101]);
            List<JSONObject> fresh = items(u, g.getIntValue("type")).filter(x -> x.getLongValue("ctime") > v).collect(Collectors.toList());
            o.put("num", fresh.size());
            if (!fresh.isEmpty()) {
                o.put("recentMes", fresh.get(0).getString("content"));
                o.put("rtime", fresh.get(0).getLong("ctime"));
            }
            return o;
        }).collect(Collectors.toList());
    }

    /** 某类消息（101 报警 102 预警 103 报修 104 保养 105 通知 106 巡检），新的在前 */
    private static Stream<JSONObject> items(JSONObject u, int type) {
        if (type == 101 || type == 102) {
            return alarms(u, null).filter(x -> x.getIntValue("type") == type - 100);
        }
        if (type == 105) {
            return all("notices").sorted(NEWEST);
        }
        String kind = type == 103 ? "repair" : type == 104 ? "upkeep" : "check";
        Set<String> ids = devices(u, null).map(d -> d.getString("id")).collect(Collectors.toSet());
        return all("records").filter(r -> r.getString("kind").equals(kind) && ids.contains(r.getString("deviceId"))).sorted(NEWEST);
    }

    private static Stream<JSONObject> alarms(JSONObject u, String plat) {
        Set<String> ids = devices(u, plat).map(d -> d.getString("id")).collect(Collectors.toSet());
        return all("alarms").filter(x -> ids.contains(x.getString("deviceId"))).sorted(NEWEST);
    }

    /** 档案记录：Rec 为最近 10 条，More 为全部 */
    private static List<JSONObject> recent(Stream<JSONObject> list, JSONObject d, String op) {
        String id = d == null ? "" : d.getString("id");
        return list.filter(x -> id.equals(x.getString("deviceId"))).sorted(NEWEST).limit(op.endsWith("Rec") ? 10 : Long.MAX_VALUE).collect(Collectors.toList());
    }

    /** 用户可见（所属部门）的设备，plat 为 null 时不分平台 */
    private static Stream<JSONObject> devices(JSONObject u, String plat) {
        return all("devices").filter(d -> u != null && u.getJSONArray("orgs").contains(d.get("orgId"))
                && (plat == null || plat.equals(d.getString("platform"))));
    }

    /** ConditionsVo：部门、位置、排序、更多条件（文本 / 选项）、文本 */
    private static Stream<JSONObject> filtered(JSONObject u, String plat, String conditions) {
        Stream<JSONObject> list = devices(u, plat);
        JSONObject c = conditions == null ? new JSONObject() : JSON.parseObject(conditions);
        JSONArray orgs = c.getJSONArray("firstCondition"), locations = c.getJSONArray("secondCondition");
        if (orgs != null && !orgs.isEmpty()) {
            list = list.filter(d -> orgs.contains(d.get("orgId")));
        }
        if (locations != null && !locations.isEmpty()) {
            list = list.filter(d -> locations.contains(d.get("locationId")));
        }
        if (c.getString("fifthCondition") != null) {
            list = list.filter(d -> (d.getString("device_name") + d.getString("device_location")).contains(c.getString("fifthCondition").trim()));
        }
        for (Object o : c.containsKey("fourthCondition") ? c.getJSONArray("fourthCondition") : new JSONArray()) {
            JSONObject sel = (JSONObject) o, def = find("moreFilters", "id", sel.getString("id"));
            Map<String, Object> map = sel.getJSONObject("map");
            if (map == null) {
                continue;
            }
            if (sel.getIntValue("widget") == 4) {
                // 文本框：名称或位置含所填文字
                for (Object text : map.values()) {
                    list = list.filter(d -> (d.getString("device_name") + d.getString("device_location")).contains(String.valueOf(text).trim()));
                }
            } else if (def != null) {
                // 选项：设备该字段的值是所选的键之一
                String field = def.getString("field");
                list = list.filter(d -> map.containsKey(String.valueOf("state".equals(field) ? state(d) : d.get(field))));
            }
        }
        String[] keys = {"id", "device_name", "device_location", "state"};
        int order = c.getIntValue("thirdCondition");
        Comparator<JSONObject> cmp = Comparator.comparing(d -> order == 3 ? String.valueOf(2 - state(d)) : d.getString(keys[order < keys.length ? order : 0]));
        return list.sorted(order == 0 ? Comparator.comparing((JSONObject d) -> d.getLongValue("id")) : cmp);
    }

    /** 0 正常，1 有未处理的报警，2 离线 */
    private static int state(JSONObject d) {
        return d.getIntValue("state") == 2 ? 2 : all("alarms").anyMatch(x -> x.getString("deviceId").equals(d.getString("id"))
                && x.getIntValue("type") == 1 && x.getIntValue("state") == 0) ? 1 : 0;
    }

    private static JSONObject deviceVo(JSONObject d) {
        JSONObject o = pick(d, "id", "device_name", "device_location", "sid");
        o.put("state", state(d));
        o.put("pointState", d.getIntValue("state") == 2 ? 1 : 0);
        // extend：默认测点 id:当前值:单位
        points(d).stream().filter(x -> x.getBooleanValue("displayIcon")).findFirst().ifPresent(x ->
                o.put("extend", x.getString("id") + ":" + x.getString("point_value") + ":" + x.getString("point_unit")));
        return o;
    }

    private static List<JSONObject> points(JSONObject d) {
        JSONArray list = d.containsKey("points") ? d.getJSONArray("points") : new JSONArray();
        return list.stream().map(x -> {
            JSONObject o = pick((JSONObject) x, "id", "point_name", "point_type", "point_unit", "point_value");
            o.put("device_id", d.getString("id"));
            o.put("device_name", d.getString("device_name"));
            o.put("device_location", d.getString("device_location"));
            o.put("orgId", d.get("orgId"));
            o.put("point_state", d.getIntValue("state") == 2 ? 1 : 0);
            o.put("displayIcon", o.getIntValue("point_type") < 200);
            return o;
        }).collect(Collectors.toList());
    }

    private static JSONObject detail(JSONObject d) {
        JSONObject o = pick(d, "id");
        o.put("sign", d.getString("device_name"));
        o.put("SId", d.getString("sid"));
        o.put("org", d.get("orgId"));
        o.put("orgName", find("orgs", "id", d.getString("orgId")).getString("name"));
        o.put("position", d.getString("device_location"));
        o.putAll(d.getJSONObject("detail"));
        return o;
    }

    /** PointStatitic：今日 / 昨日由读数累计（2 小时一个读数），本月 / 上月取自数据文件 */
    private static JSONObject statistic(JSONObject d) {
        JSONObject pt = d.getJSONArray("points").getJSONObject(0), o = new JSONObject(true);
        o.put("name", d.getString("device_name"));
        o.put("now", pt.getString("point_value"));
        o.put("dData", String.format(Locale.ROOT, "%.1f", readings(pt, 0, false).stream().mapToDouble(x -> ((JSONObject) x).getDoubleValue("value") * 2).sum()));
        o.put("ldData", String.format(Locale.ROOT, "%.1f", readings(pt, 1, false).stream().mapToDouble(x -> ((JSONObject) x).getDoubleValue("value") * 2).sum()));
        o.put("mData", pt.getString("mData"));
        o.put("lmData", pt.getString("lmData"));
        o.put("unit", "kWh");
        o.put("state", state(d));
        o.put("pointState", d.getIntValue("state") == 2 ? 1 : 0);
        return o;
    }

    /** PointRecVo 列表：daysAgo 0 今日（到当前小时），1 昨日；时间为 HH:mm，或 dd:HH（单曲线） */
    private static JSONArray readings(JSONObject pt, int daysAgo, boolean dayHour) {
        JSONArray values = pt.getJSONArray(daysAgo == 0 ? "today" : "yesterday"), out = new JSONArray();
        Calendar now = Calendar.getInstance(), day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        for (int i = 0; values != null && i < values.size(); i++) {
            int hour = i * 24 / values.size();
            if (daysAgo == 0 && hour > now.get(Calendar.HOUR_OF_DAY)) {
                break;
            }
            JSONObject r = new JSONObject(true);
            r.put("time", dayHour ? String.format("%02d:%02d", day.get(Calendar.DAY_OF_MONTH), hour) : String.format("%02d:00", hour));
            r.put("value", values.getString(i));
            r.put("data_type", pt.getString("point_name"));
            r.put("data_unit", pt.getString("point_unit"));
            out.add(r);
        }
        return out;
    }

    private static List<JSONObject> docs(JSONArray list) {
        return (list == null ? new JSONArray() : list).stream().map(x -> {
            JSONObject doc = (JSONObject) x, o = new JSONObject(true);
            String file = doc.getString("file");
            o.put("name", doc.getString("name"));
            o.put("suffix", file.substring(file.lastIndexOf('.')));
            o.put("url", "${srv}/files/" + file);
            o.put("size", new File(FILES, file).length());
            return o;
        }).collect(Collectors.toList());
    }

    private static JSONObject record(String kind, String deviceId, String title, String content, int state, JSONObject u) {
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(all("records").mapToLong(x -> x.getLongValue("id")).max().orElse(0) + 1));
        r.put("kind", kind);
        r.put("deviceId", deviceId);
        r.put("title", title);
        r.put("content", content);
        r.put("time", time(new Date()));
        r.put("ctime", millis(r.getString("time")));
        r.put("state", state);
        r.put("userName", u.getString("name"));
        return r;
    }

    /** 按 cardId（不分大小写）或 deviceId 找设备；u 不为 null 时只找该用户可见的 */
    private static JSONObject device(Map<String, String> p, JSONObject u) {
        return p.containsKey("cardId") ? device(p.get("cardId"), u) : device(p.get("deviceId"), u);
    }

    /** key 为设备 id、资产编号或卡号 */
    private static JSONObject device(String key, JSONObject u) {
        return (u == null ? all("devices") : devices(u, null)).filter(d -> key != null && (key.equals(d.getString("id"))
                || key.equalsIgnoreCase(d.getString("cardId")) || key.equals(d.getJSONObject("detail").getString("assetId"))))
                .findFirst().orElse(null);
    }

    private static JSONObject[] point(String id) {
        for (JSONObject d : all("devices").collect(Collectors.toList())) {
            for (Object x : d.containsKey("points") ? d.getJSONArray("points") : new JSONArray()) {
                if (((JSONObject) x).getString("id").equals(id)) {
                    return new JSONObject[]{d, (JSONObject) x};
                }
            }
        }
        return null;
    }

    private static Stream<JSONObject> all(String key) {
        return db.getJSONArray(key).stream().map(o -> (JSONObject) o);
    }

    private static JSONObject find(String key, String field, String value) {
        return all(key).filter(o -> value != null && value.equals(o.getString(field))).findFirst().orElse(null);
    }

    private static void add(String key, JSONObject o) {
        ((JSONArray) db.computeIfAbsent(key, k -> new JSONArray())).add(o);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, from.get(k));
        }
        return o;
    }

    private static List<JSONObject> page(Stream<JSONObject> list, Map<String, String> p) {
        List<JSONObject> all = list.collect(Collectors.toList());
        if (!p.containsKey("pageNum")) {
            return all;
        }
        int size = Integer.parseInt(p.getOrDefault("pageSize", "50"));
        int from = Math.min(all.size(), (Integer.parseInt(p.get("pageNum")) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** 文件下载，支持 Range（断点续传） */
    private static void file(HttpExchange ex, File f) throws IOException {
        if (!f.isFile()) {
            send(ex, 404, null, new byte[0]);
            return;
        }
        byte[] all = Files.readAllBytes(f.toPath());
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = all.length - 1, code = 200;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0]);
            to = r[1].isEmpty() ? to : Math.min(to, Integer.parseInt(r[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                send(ex, 416, null, new byte[0]);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        send(ex, code, type == null ? "application/octet-stream" : type, Arrays.copyOfRange(all, from, to + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String kv : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            int i = kv.indexOf('=');
            map.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String hex(String algorithm, byte[] data) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte x : MessageDigest.getInstance(algorithm).digest(data)) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
