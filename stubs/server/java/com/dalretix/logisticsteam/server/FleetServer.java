/*
 * Stands in for the fleet API (UrlConstants.BASE_URL, paths under /app/api/) and the video server
 * (UrlConstants.SD_VIDEO) on one loopback port. Every reply is computed from FleetData (the data
 * file and the track rule): {"code":0,"msg":"...","data":...} with the app models' field names.
 * Start: FleetServer.start(0), getBaseUrl() for fleet.server and fleet.video, stop().
 */
package com.dalretix.logisticsteam.server;

import com.dalretix.logisticsteam.server.FleetData.Day;
import com.dalretix.logisticsteam.server.FleetData.User;
import com.dalretix.logisticsteam.server.FleetData.Vehicle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FleetServer {
    /** The formats of the app's DateUtils: gps times, days (format_3) and months (getMonthDay). */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

    private final HttpServer http;
    private final FleetData db;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private FleetServer(int port) throws IOException {
        db = new FleetData();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static FleetServer start(int port) throws IOException {
        FleetServer server = new FleetServer(port);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for both fleet.server and fleet.video. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets the stand-in's clock to the given time (epoch ms); the real clock keeps running from it. */
    public void setClock(long epochMillis) {
        FleetData.clockShift = epochMillis - System.currentTimeMillis();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FleetServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("fleet API stand-in at " + server.getBaseUrl());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "msg", "成功", "data", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static double r1(double d) {
        return Math.round(d * 10) / 10.0;
    }

    private static String time(long ms) {
        return TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), FleetData.ZONE));
    }

    private static long ms(String s) {
        if (s.length() == 10) s += " 00:00:00";
        return LocalDateTime.parse(s, TIME).atZone(FleetData.ZONE).toInstant().toEpochMilli();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            String body = buf.toString("UTF-8");
            // route: the path with its numbers replaced by #, the numbers in ids
            List<Integer> ids = new ArrayList<>();
            StringBuilder route = new StringBuilder(ex.getRequestMethod());
            for (String s : path.split("/")) {
                if (s.isEmpty()) continue;
                if (s.matches("-?\\d+")) {
                    ids.add(Integer.parseInt(s));
                    route.append(" #");
                } else route.append(' ').append(s);
            }
            String r = route.toString().replace(" app api ", " ");
            Integer uid = tokens.get(ex.getRequestHeaders().getFirst("auth"));
            if (r.equals("POST VehicleLocation getVideo.action")) reply = video(body);
            else if (r.equals("GET share vehicle #")) reply = share(ids.get(0), q.get("key"));
            else if (!path.startsWith("/app/api/")) {
                status = 404;
                reply = fail(404, "接口不存在");
            } else if (r.equals("POST open user login")) reply = login(body);
            else if (uid == null) reply = fail(401, "未登录或登录已失效,请重新登录");
            else reply = api(r, ids, q, body, uid);
        } catch (RuntimeException e) {
            reply = fail(500, "参数错误: " + e);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object api(String r, List<Integer> ids, Map<String, String> q, String body, int me) {
        User u = db.user(ids.isEmpty() ? me : ids.get(0));
        Vehicle v = ids.isEmpty() ? null : db.vehicle(ids.get(ids.size() - 1));
        switch (r) {
            case "GET user vehicles #": return u == null ? fail(1, "用户不存在") : ok(vehicleInfos(u));
            case "GET user info #": return u == null ? fail(1, "用户不存在") : ok(map("id", u.id, "account", u.account,
                    "userName", u.userName, "workUnitName", u.workUnitName, "createTime", u.createTime,
                    "overTime", u.overTime, "imgUrl", u.imgUrl));
            case "PUT user info #": return updatePwd(u, me, body);
            case "GET index alarm stats #": return u == null ? fail(1, "用户不存在") : ok(alarmStats(u));
            case "GET index today mileage #": return u == null ? fail(1, "用户不存在") : ok(todayMileage(u, q));
            case "GET alarm detail #": return u == null ? fail(1, "用户不存在") : ok(alarmDetail(u, q));
            case "GET allDayTrack #": return v == null ? fail(1, "车辆不存在") : allDayTrack(v, q);
            case "GET subsectionTrackList #": return v == null ? fail(1, "车辆不存在") : ok(subsections(v, q.get("date")));
            case "GET getTrack #": return v == null ? fail(1, "车辆不存在") : ok(points(v, q));
            case "GET vehicle position #": return v == null ? fail(1, "车辆不存在")
                    : ok(location(v, q.containsKey("uid") ? Integer.parseInt(q.get("uid")) : me, true));
            case "POST focus #": return focus(u, body);
            case "GET unit list #": return u == null ? fail(1, "用户不存在") : ok(unitList(u));
            case "GET unit list # #": return u == null ? fail(1, "用户不存在") : ok(oneTeam(u, ids.get(1), q));
            case "GET report vehicleAnalyse #": return v == null ? fail(1, "车辆不存在") : ok(vehicleAnalyse(v, db.user(me)));
            case "GET report vehicle ranking # #": return u == null || v == null ? fail(1, "用户或车辆不存在") : ranking(u, v);
            case "GET report unitAnalyse #": return u == null ? fail(1, "用户不存在") : ok(unitAnalyse(u));
            default: return fail(404, "接口不存在");
        }
    }

    // ---- users ----

    private Object login(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String account = req.has("account") ? req.get("account").getAsString() : "";
        String password = req.has("password") ? req.get("password").getAsString() : "";
        for (User u : db.data.users) {
            if (!u.account.equals(account)) continue;
            if (!u.password.equals(password)) return fail(1, "密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u.id);
            return ok(map("id", u.id, "auth", token, "createTime", u.createTime, "overTime", u.overTime,
                    "userName", u.userName, "workUnitName", u.workUnitName, "imgUrl", u.imgUrl));
        }
        return fail(1, "账号不存在");
    }

    private Object updatePwd(User u, int me, String body) {
        if (u == null || u.id != me) return fail(1, "只能修改自己的密码");
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String old = req.has("oldPassword") ? req.get("oldPassword").getAsString() : "";
        String p1 = req.has("newPassword") ? req.get("newPassword").getAsString() : "";
        String p2 = req.has("newPassword2") ? req.get("newPassword2").getAsString() : "";
        if (!u.password.equals(old)) return fail(1, "原密码错误");
        if (p1.isEmpty()) return fail(2, "新密码不能为空");
        if (!p1.equals(p2)) return fail(3, "两次输入的新密码不一致");
        u.password = p1;
        return map("code", 0, "msg", "密码修改成功");
    }

    private Object focus(User u, String body) {
        if (u == null) return fail(1, "用户不存在");
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        Vehicle v = db.vehicle(Integer.parseInt(req.get("vehicleId").getAsString()));
        if (v == null || !u.units.contains(v.unitId)) return fail(1, "车辆不存在");
        String action = req.get("action").getAsString();
        if (action.equals("focus")) db.focus.get(u.id).add(v.id);
        else if (action.equals("cancel")) db.focus.get(u.id).remove(v.id);
        else return fail(2, "未知操作: " + action);
        return map("code", 0, "msg", action.equals("focus") ? "关注成功" : "已取消关注");
    }

    private List<Object> vehicleInfos(User u) {
        List<Object> list = new ArrayList<>();
        for (Vehicle v : db.vehicles(u)) {
            boolean f = db.focus.get(u.id).contains(v.id);
            list.add(map("id", v.id, "VehicleId", v.id, "registrationNo", v.plate, "commNo", v.commNo,
                    "workunitId", "" + v.unitId, "workunitName", unitName(v.unitId), "isPublicNet", v.isPublicNet,
                    "paramValue", v.paramValue, "hadFocus", f, "hadFocusInt", f ? 1 : 0));
        }
        return list;
    }

    private String unitName(int id) {
        for (FleetData.Unit t : db.data.units) if (t.id == id) return t.name;
        return "";
    }

    // ---- positions and alarms ----

    private int now(Vehicle v) {
        return db.count(v, FleetData.today());
    }

    /** The latest point: today's last one, or yesterday's when there is none yet. */
    private Map<String, Object> location(Vehicle v, int uid, boolean share) {
        LocalDate today = FleetData.today();
        int c = now(v);
        Day d = db.day(v, c > 0 ? today : today.minusDays(1));
        int i = (c > 0 ? c : db.count(v, today.minusDays(1))) - 1;
        boolean online = FleetData.now() - d.t[i] <= db.rules.onlineMinutes * 60000L;
        Map<String, Object> m = map("gpsFlag", 1, "terminalId", v.terminalId, "head", d.head[i], "gpsTime", time(d.t[i]),
                "gpsSpeed", d.speed[i], "longitude", d.lon[i], "latitude", d.lat[i], "registrationNo", v.plate,
                "commNo", v.commNo, "onLine", online, "state", !online ? "离线" : d.speed[i] > 0 ? "行驶" : "停车",
                "hadFocus", db.focus.containsKey(uid) && db.focus.get(uid).contains(v.id),
                "mileage", r1(c > 0 ? d.cum[c - 1] : 0));
        if (share) {
            long key = FleetData.now() + 3600000L;
            m.put("shareKey", key);
            m.put("shareUrl", getBaseUrl() + "/share/vehicle/" + v.id + "?key=" + key);
        }
        return m;
    }

    /** The page behind shareUrl: the vehicle's position while the key's deadline lasts. */
    private Object share(int vid, String key) {
        Vehicle v = db.vehicle(vid);
        if (v == null || key == null || Long.parseLong(key) < FleetData.now()) return fail(1, "分享已失效");
        return ok(location(v, -1, false));
    }

    private boolean online(Vehicle v) {
        return (boolean) location(v, -1, false).get("onLine");
    }

    /** Today's alarms of the vehicle so far: {point index, type}. */
    private List<int[]> todayAlarms(Vehicle v) {
        int c = now(v);
        List<int[]> list = new ArrayList<>();
        if (c == 0) return list;
        for (int[] a : db.day(v, FleetData.today()).alarms) if (a[0] < c) list.add(a);
        return list;
    }

    /** AlarmBean per type: {alarmTypeId, alarmCount, alarmTime of the latest}. */
    private List<Object> alarmBeans(Day d, List<int[]> alarms, boolean allTypes) {
        List<Object> list = new ArrayList<>();
        for (String type : db.rules.alarmNames.keySet()) {
            int t = Integer.parseInt(type), n = 0;
            long last = 0;
            for (int[] a : alarms) {
                if (a[1] != t) continue;
                n++;
                last = d.t[a[0]];
            }
            if (n > 0 || allTypes) list.add(map("alarmTypeId", t, "alarmCount", n, "alarmTime", n > 0 ? time(last) : null));
        }
        return list;
    }

    private Object alarmStats(User u) {
        int online = 0;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String t : db.rules.alarmNames.keySet()) counts.put(t, 0);
        List<Object> locations = new ArrayList<>();
        for (Vehicle v : db.vehicles(u)) {
            Map<String, Object> loc = location(v, u.id, false);
            locations.add(loc);
            if ((boolean) loc.get("onLine")) online++;
            for (int[] a : todayAlarms(v)) counts.merge("" + a[1], 1, Integer::sum);
        }
        List<Object> types = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            types.add(map("alarmTypeId", Integer.parseInt(e.getKey()), "alarmCount", e.getValue()));
        }
        return map("vehicleAlarm", map("vehicleCount", db.vehicles(u).size(), "onlineCount", online,
                "alarmTypeCountList", types), "vehicleLocationList", locations);
    }

    private static <T> List<T> page(List<T> list, Map<String, String> q) {
        if (!q.containsKey("limit")) return list;
        int limit = Integer.parseInt(q.get("limit"));
        int from = (q.containsKey("pageNumber") ? Integer.parseInt(q.get("pageNumber")) - 1 : 0) * limit;
        return from >= list.size() || from < 0 ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + limit));
    }

    private List<Object> todayMileage(User u, Map<String, String> q) {
        List<Vehicle> list = new ArrayList<>(db.vehicles(u));
        LocalDate today = FleetData.today();
        list.sort(Comparator.comparingDouble((Vehicle v) -> -db.mileage(v, today)));
        List<Object> out = new ArrayList<>();
        for (Vehicle v : page(list, q)) out.add(map("registrationNo", v.plate, "todayMileage", r1(db.mileage(v, today))));
        return out;
    }

    /** alarmtypeid: one type; -1: types other than 2 and 3; none or -2: any type. */
    private List<Object> alarmDetail(User u, Map<String, String> q) {
        int type = q.containsKey("alarmtypeid") ? Integer.parseInt(q.get("alarmtypeid")) : -2;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Vehicle v : db.vehicles(u)) {
            List<int[]> alarms = new ArrayList<>();
            for (int[] a : todayAlarms(v)) {
                if (type == -2 || a[1] == type || (type == -1 && a[1] != 2 && a[1] != 3)) alarms.add(a);
            }
            if (alarms.isEmpty()) continue;
            Day today = db.day(v, FleetData.today());
            int i = alarms.get(alarms.size() - 1)[0];
            list.add(map("id", v.id, "registrationNo", v.plate, "gpsSpeed", today.speed[i], "latitude", today.lat[i],
                    "longitude", today.lon[i], "onLine", online(v), "timeLong", today.t[i],
                    "alarmInfoList", alarmBeans(today, alarms, false)));
        }
        list.sort(Comparator.comparingLong(m -> -(long) m.get("timeLong")));
        return new ArrayList<>(page(list, q));
    }

    // ---- tracks ----

    /** Point indexes of day d within [from, to] (and before now): {first, last}, or null. */
    private int[] window(Vehicle v, LocalDate d, long from, long to) {
        long base = d.atStartOfDay(FleetData.ZONE).toInstant().toEpochMilli();
        int i0 = (int) Math.max(0, (from - base + db.stepMs() - 1) / db.stepMs());
        int i1 = (int) Math.min(db.count(v, d) - 1, Math.floorDiv(to - base, db.stepMs()));
        return i0 <= i1 ? new int[]{i0, i1} : null;
    }

    private Object allDayTrack(Vehicle v, Map<String, String> q) {
        long from = ms(q.get("startTime")), to = ms(q.get("endTime"));
        List<Object> points = new ArrayList<>();
        Map<String, Integer> alarms = new LinkedHashMap<>();
        String first = null, last = null;
        double km = 0;
        int minutes = 0;
        for (LocalDate d = LocalDate.parse(q.get("startTime").substring(0, 10)); !d.isAfter(LocalDate.parse(q.get("endTime").substring(0, 10))); d = d.plusDays(1)) {
            int[] w = window(v, d, from, to);
            if (w == null) continue;
            Day day = db.day(v, d);
            List<int[]> segs = db.segments(day, w[0], w[1]);
            if (segs.isEmpty()) continue;
            int s = segs.get(0)[0], e = segs.get(segs.size() - 1)[1];
            if (first == null) first = time(day.t[s]);
            last = time(day.t[e]);
            km += day.cum[e] - day.cum[s];
            for (int[] g : segs) minutes += (int) ((day.t[g[1]] - day.t[g[0]]) / 60000);
            for (int i = s; i <= e; i++) points.add(point(v, day, i));
            for (int[] a : day.alarms) if (a[0] >= s && a[0] <= e) alarms.merge("" + a[1], 1, Integer::sum);
        }
        if (first == null) return fail(1, "该时间段没有行驶轨迹");
        List<Object> beans = new ArrayList<>();
        for (Map.Entry<String, Integer> a : alarms.entrySet()) {
            beans.add(map("alarmTypeId", Integer.parseInt(a.getKey()), "alarmCount", a.getValue()));
        }
        return ok(map("firstStartTime", first, "lastStopTime", last, "registrationNo", v.plate,
                "totalMeleage", String.valueOf(r1(km)), "totalTime", minutes, "location", points, "alarm", beans));
    }

    private Map<String, Object> point(Vehicle v, Day d, int i) {
        return map("gpsTime", time(d.t[i]), "latitude", d.lat[i], "longitude", d.lon[i], "gpsSpeed", d.speed[i],
                "head", d.head[i], "registrationNo", v.plate, "commNo", v.commNo, "terminalId", v.terminalId, "gpsFlag", 1);
    }

    private List<Object> subsections(Vehicle v, String date) {
        LocalDate d = LocalDate.parse(date.substring(0, 10));
        List<Object> list = new ArrayList<>();
        int[] w = window(v, d, Long.MIN_VALUE / 2, Long.MAX_VALUE / 2);
        if (w == null) return list;
        Day day = db.day(v, d);
        for (int[] g : db.segments(day, w[0], w[1])) {
            int[] n = new int[3];
            for (int[] a : day.alarms) if (a[0] >= g[0] && a[0] <= g[1]) n[a[1] == 2 ? 0 : a[1] == 3 ? 1 : 2]++;
            list.add(map("startTime", time(day.t[g[0]]), "endTime", time(day.t[g[1]]),
                    "mileage", r1(day.cum[g[1]] - day.cum[g[0]]), "time", (int) ((day.t[g[1]] - day.t[g[0]]) / 60000),
                    "speedAlarm", n[0], "tiredAlarm", n[1], "ortherAlarm", n[2],
                    "startLat", day.lat[g[0]], "startLon", day.lon[g[0]], "endLat", day.lat[g[1]], "endLon", day.lon[g[1]],
                    "vId", v.id));
        }
        return list;
    }

    /** TrackVideo points in [startTime, endTime]. */
    private List<Object> points(Vehicle v, Map<String, String> q) {
        long from = ms(q.get("startTime")), to = ms(q.get("endTime"));
        List<Object> list = new ArrayList<>();
        for (LocalDate d = LocalDate.parse(q.get("startTime").substring(0, 10)); !d.isAfter(LocalDate.parse(q.get("endTime").substring(0, 10))); d = d.plusDays(1)) {
            int[] w = window(v, d, from, to);
            if (w == null) continue;
            Day day = db.day(v, d);
            for (int i = w[0]; i <= w[1]; i++) {
                list.add(map("gpsTime", time(day.t[i]), "latitude", day.lat[i], "longitude", day.lon[i],
                        "gpsSpeed", day.speed[i], "head", day.head[i]));
            }
        }
        return list;
    }

    // ---- teams ----

    private String alarmText(Vehicle v) {
        StringBuilder sb = new StringBuilder();
        Map<Integer, Integer> n = new LinkedHashMap<>();
        for (int[] a : todayAlarms(v)) n.merge(a[1], 1, Integer::sum);
        for (Map.Entry<Integer, Integer> e : n.entrySet()) {
            if (sb.length() > 0) sb.append(',');
            sb.append(db.rules.alarmNames.get("" + e.getKey())).append(e.getValue()).append("次");
        }
        return sb.toString();
    }

    private List<Object> unitList(User u) {
        List<Object> list = new ArrayList<>();
        for (int unit : u.units) {
            int count = 0, online = 0;
            List<Object> alarmed = new ArrayList<>(), locations = new ArrayList<>();
            for (Vehicle v : db.vehicles(u)) {
                if (v.unitId != unit) continue;
                Map<String, Object> loc = location(v, u.id, false);
                count++;
                locations.add(loc);
                if ((boolean) loc.get("onLine")) online++;
                if (!todayAlarms(v).isEmpty()) alarmed.add(v.commNo);
            }
            list.add(map("teamName", unitName(unit), "workUnitID", unit, "vehicleCount", count, "onlineVehicleCount", online,
                    "alarmVehicleCount", alarmed.size(), "alarmCommNoList", alarmed, "vehicleLocationList", locations));
        }
        return list;
    }

    private List<Object> oneTeam(User u, int unit, Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        LocalDate today = FleetData.today();
        for (Vehicle v : db.vehicles(u)) {
            if (v.unitId != unit) continue;
            double month = 0;
            for (LocalDate d = today.withDayOfMonth(1); d.isBefore(today); d = d.plusDays(1)) month += db.mileage(v, d);
            Map<String, Object> loc = location(v, u.id, false);
            list.add(map("id", v.id, "registrationNo", v.plate, "terminalId", v.terminalId, "colour", v.colour,
                    "simNo", v.commNo, "commNo", v.commNo, "isPublicNet", v.isPublicNet, "paramValue", v.paramValue,
                    "workunitId", "" + unit, "workunitName", unitName(unit), "vehicleTeamName", unitName(unit),
                    "driver", v.driver, "alarmTypeStr", alarmText(v), "longitude", loc.get("longitude"),
                    "latitude", loc.get("latitude"), "head", loc.get("head"), "onLine", loc.get("onLine"),
                    "todayMileage", loc.get("mileage"), "monthMileage", r1(month)));
        }
        return new ArrayList<>(page(list, q));
    }

    // ---- reports ----

    private double monthKm(Vehicle v, YearMonth m) {
        double km = 0;
        LocalDate today = FleetData.today();
        for (LocalDate d = m.atDay(1); !d.isAfter(m.atEndOfMonth()) && !d.isAfter(today); d = d.plusDays(1)) km += db.mileage(v, d);
        return km;
    }

    /** The six whole months before this one, oldest first (DateUtils.getMonthDay(6)). */
    private static List<YearMonth> sixMonths() {
        List<YearMonth> list = new ArrayList<>();
        for (int i = 6; i >= 1; i--) list.add(YearMonth.now(FleetData.ZONE).minusMonths(i));
        return list;
    }

    private Object vehicleAnalyse(Vehicle v, User u) {
        LocalDate today = FleetData.today();
        List<Object> days = new ArrayList<>();
        double daySum = 0;
        for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
            double km = db.mileage(v, d);
            daySum += km;
            days.add(map("analysedate", d.toString(), "mileage", r1(km)));
        }
        List<Object> months = new ArrayList<>();
        double monthSum = 0;
        List<Vehicle> all = u == null ? List.of(v) : db.vehicles(u);
        for (YearMonth m : sixMonths()) {
            double km = monthKm(v, m), others = 0;
            for (Vehicle o : all) others += monthKm(o, m);
            monthSum += km;
            months.add(map("monthInfo", MONTH.format(m), "mileage", r1(km), "avgMonthMileage", r1(others / all.size())));
        }
        return map("daySumMileage", r1(daySum), "dayAvgMileage", r1(daySum / today.getDayOfMonth()),
                "monthSumMileage", r1(monthSum), "monthAvgMileage", r1(monthSum / 6),
                "dayAndMileageList", days, "monthAndMileageList", months);
    }

    private Object ranking(User u, Vehicle v) {
        YearMonth now = YearMonth.now(FleetData.ZONE);
        List<Vehicle> list = new ArrayList<>(db.vehicles(u));
        if (!list.contains(v)) return fail(1, "车辆不属于该用户");
        Map<Vehicle, Double> km = new HashMap<>();
        for (Vehicle o : list) km.put(o, monthKm(o, now));
        list.sort(Comparator.comparingDouble((Vehicle o) -> -km.get(o)));
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            rows.add(map("ranking", i + 1, "registrationNo", list.get(i).plate, "mileage", r1(km.get(list.get(i)))));
        }
        int n = rows.size();
        return ok(map("ranking", rows.get(list.indexOf(v)), "head", rows.subList(0, Math.min(3, n)),
                "last", rows.subList(Math.max(0, n - 3), n)));
    }

    private Object unitAnalyse(User u) {
        LocalDate today = FleetData.today();
        List<Object> days = new ArrayList<>(), months = new ArrayList<>();
        for (int unit : u.units) {
            double sum = 0;
            List<Object> list = new ArrayList<>();
            for (Vehicle v : db.vehicles(u)) {
                if (v.unitId == unit) for (int i = 0; i < 30; i++) sum += db.mileage(v, today.minusDays(i));
            }
            days.add(map("unitId", unit, "unitName", unitName(unit), "dayTime", today.minusDays(29) + "~" + today,
                    "daySunMileage", r1(sum), "dayAvgMileage", r1(sum / 30)));
            for (YearMonth m : sixMonths()) {
                double km = 0;
                for (Vehicle v : db.vehicles(u)) if (v.unitId == unit) km += monthKm(v, m);
                list.add(map("unitId", unit, "unitName", unitName(unit), "dayTime", MONTH.format(m),
                        "monthSumMileage", r1(km), "monthAvgMileage", r1(km / m.lengthOfMonth())));
            }
            months.add(map("unitId", unit, "unitName", unitName(unit), "list", list));
        }
        return map("unitDayList", days, "unitMonthListHashMap", months);
    }

    // ---- video server ----

    /** Body: JsonUtil.getJsonParam of an SdcarBean: {"param":{sim, carPlate, deviceType, cameraNo}}. */
    private Object video(String body) {
        JsonObject p = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("param");
        Map<String, String> f = new HashMap<>();
        for (String k : p.keySet()) f.put(k.toLowerCase(), p.get(k).isJsonNull() ? "" : p.get(k).getAsString());
        for (Vehicle v : db.data.vehicles) {
            if (!v.commNo.equals(f.get("sim")) && !v.plate.equals(f.get("carplate"))) continue;
            int camera = (int) Double.parseDouble(f.getOrDefault("camerano", "0"));
            if (v.isPublicNet > 2 || v.cameras == 0 || !v.paramValue.equals(f.get("devicetype"))) return fail(2, "该车辆没有标清摄像头");
            if (camera < 1 || camera > v.cameras) return fail(3, "该车辆没有" + camera + "号摄像头");
            return ok("rtsp://127.0.0.1:8554/sd/" + v.commNo + "/" + camera);
        }
        return fail(1, "车辆不存在");
    }
}
