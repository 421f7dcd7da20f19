/*
 * Stands in for the fleet API's data (and the video server's camera list): loads the users, teams
 * and vehicles of /fleet-data.json and the places of /places.tsv, and makes each vehicle's GPS
 * points for any day by rule (same vehicle and date, same points), cut at the current time today.
 */
package com.dalretix.logisticsteam.server;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class FleetData {

    static class User {
        int id;
        String account, password, userName, workUnitName, createTime, overTime, imgUrl;
        List<Integer> units, focus;
    }

    static class Unit {
        int id;
        String name;
    }

    static class Vehicle {
        int id, terminalId, unitId, home, isPublicNet, cameras, offlineMinutes;
        String plate, commNo, colour, driver, paramValue;
    }

    static class Rules {
        int stepMinutes, onlineMinutes, stopMinutes, speedLimit, fatigueMinutes, fencePlace, otherAlarmType;
        double fenceKm;
        Map<String, String> alarmNames;
    }

    static class Root {
        List<User> users;
        List<Unit> units;
        List<Vehicle> vehicles;
        Rules rules;
    }

    /** One vehicle's points of one day, one every stepMinutes from 00:00; alarms by point index. */
    static final class Day {
        long[] t;
        double[] lat, lon, cum; // cum: km driven since 00:00
        float[] speed;
        int[] head;
        List<int[]> alarms = new ArrayList<>(); // {point index, alarm type}
    }

    static final ZoneId ZONE = ZoneId.systemDefault();
    /** Offset of the stand-in's clock from the real one (FleetServer.setClock), 0 by default. */
    static volatile long clockShift;

    static long now() {
        return System.currentTimeMillis() + clockShift;
    }

    static LocalDate today() {
        return java.time.Instant.ofEpochMilli(now()).atZone(ZONE).toLocalDate();
    }
    final Root data;
    final Rules rules;
    final List<double[]> places = new ArrayList<>();
    final Map<Integer, Set<Integer>> focus = new HashMap<>();
    private final Map<String, Day> days = new LinkedHashMap<String, Day>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Day> e) {
            return size() > 160;
        }
    };
    private final Map<String, Double> pastMileage = new HashMap<>();

    FleetData() throws IOException {
        data = new Gson().fromJson(read("/fleet-data.json", "stubs/server/data/fleet-data.json"), Root.class);
        rules = data.rules;
        for (String line : read("/places.tsv", "stubs/lib/resources/places.tsv").split("\n")) {
            String[] f = line.trim().split("\t");
            if (f.length < 3) continue;
            places.add(new double[]{Double.parseDouble(f[1]), Double.parseDouble(f[2])});
        }
        for (User u : data.users) focus.put(u.id, new HashSet<>(u.focus));
    }

    private static String read(String resource, String file) throws IOException {
        InputStream in = FleetData.class.getResourceAsStream(resource);
        if (in == null) in = new FileInputStream(file);
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) sb.append(l).append('\n');
        }
        return sb.toString();
    }

    User user(int id) {
        for (User u : data.users) if (u.id == id) return u;
        return null;
    }

    Vehicle vehicle(int id) {
        for (Vehicle v : data.vehicles) if (v.id == id) return v;
        return null;
    }

    List<Vehicle> vehicles(User u) {
        List<Vehicle> list = new ArrayList<>();
        for (Vehicle v : data.vehicles) if (u.units.contains(v.unitId)) list.add(v);
        return list;
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    long stepMs() {
        return rules.stepMinutes * 60000L;
    }

    /** How many of the day's points exist now (an offline vehicle's stop offlineMinutes before). */
    int count(Vehicle v, LocalDate d) {
        long last = now() - v.offlineMinutes * 60000L - d.atStartOfDay(ZONE).toInstant().toEpochMilli();
        return last < 0 ? 0 : (int) Math.min(1440 / rules.stepMinutes, last / stepMs() + 1);
    }

    Day day(Vehicle v, LocalDate d) {
        String key = v.id + "/" + d;
        Day day = days.get(key);
        if (day == null) days.put(key, day = generate(v, d));
        return day;
    }

    /** Km driven that day up to now (past days are kept, so month reports stay cheap). */
    double mileage(Vehicle v, LocalDate d) {
        int c = count(v, d);
        if (c == 0) return 0;
        if (c < 1440 / rules.stepMinutes) return day(v, d).cum[c - 1];
        String key = v.id + "/" + d;
        Double km = pastMileage.get(key);
        if (km == null) pastMileage.put(key, km = day(v, d).cum[c - 1]);
        return km;
    }

    /**
     * The rule: parked at home until a start between 06:00 and 08:30; then legs to other places
     * of the place table (the nearer of two picks) at 35..60 km/h (50..75 on legs over 40 km)
     * with noise; after a leg a stop of
     * stopMinutes+15..+105 minutes, or (one leg in four) straight on; after a finish time between
     * 16:00 and 18:00 the next leg goes home and the vehicle stays parked.
     */
    private Day generate(Vehicle v, LocalDate date) {
        int step = rules.stepMinutes, n = 1440 / step;
        Random r = new Random(v.id * 1000003L + date.toEpochDay() * 7919L);
        Day d = new Day();
        d.t = new long[n];
        d.lat = new double[n];
        d.lon = new double[n];
        d.cum = new double[n];
        d.speed = new float[n];
        d.head = new int[n];
        long base = date.atStartOfDay(ZONE).toInstant().toEpochMilli();
        int at = v.home, dest = -1, depart = 360 + r.nextInt(150), finish = 960 + r.nextInt(120);
        double lat = places.get(at)[0], lon = places.get(at)[1], legKm = 0, done = 0, legSpeed = 0, bend = 0;
        for (int i = 0; i < n; i++) {
            int m = i * step;
            float sp = 0;
            if (dest < 0 && m >= depart && !(m >= finish && at == v.home)) {
                if (m >= finish) dest = v.home;
                else dest = nearer(r, at, nearer(r, at, -1));
                legKm = km(lat, lon, places.get(dest)[0], places.get(dest)[1]);
                done = 0;
                legSpeed = 35 + r.nextInt(26) + (legKm > 40 ? 15 : 0);
                bend = r.nextGaussian() * 0.02;
            }
            if (dest >= 0) {
                sp = (float) Math.max(10, legSpeed + r.nextGaussian() * 10);
                done += sp * step / 60.0;
                double[] a = places.get(at), b = places.get(dest);
                if (done >= legKm) {
                    at = dest;
                    dest = -1;
                    lat = b[0];
                    lon = b[1];
                    sp = 0;
                    depart = m + step + (r.nextInt(4) == 0 ? 0 : rules.stopMinutes + 15 + r.nextInt(91));
                } else {
                    double f = done / legKm, off = bend * Math.sin(Math.PI * f);
                    lat = a[0] + (b[0] - a[0]) * f + off * (b[1] - a[1]);
                    lon = a[1] + (b[1] - a[1]) * f - off * (b[0] - a[0]);
                }
            }
            d.t[i] = base + i * stepMs();
            d.lat[i] = Math.round(lat * 1e6) / 1e6;
            d.lon[i] = Math.round(lon * 1e6) / 1e6;
            d.speed[i] = Math.round(sp * 10) / 10f;
            if (i > 0) {
                double km = km(d.lat[i - 1], d.lon[i - 1], d.lat[i], d.lon[i]);
                d.cum[i] = d.cum[i - 1] + km;
                d.head[i] = km == 0 ? d.head[i - 1] : (int) ((Math.toDegrees(Math.atan2(
                        (d.lon[i] - d.lon[i - 1]) * Math.cos(Math.toRadians(lat)), d.lat[i] - d.lat[i - 1])) + 360) % 360);
            }
        }
        // alarms from the points: speeding when the speed rises over the limit, fatigue when a
        // segment has gone on longer than fatigueMinutes, "other" when entering the fence place
        double[] fence = places.get(rules.fencePlace);
        boolean inside = km(d.lat[0], d.lon[0], fence[0], fence[1]) <= rules.fenceKm;
        for (int i = 1; i < n; i++) {
            if (d.speed[i] > rules.speedLimit && d.speed[i - 1] <= rules.speedLimit) d.alarms.add(new int[]{i, 2});
            boolean was = inside;
            inside = km(d.lat[i], d.lon[i], fence[0], fence[1]) <= rules.fenceKm;
            if (inside && !was) d.alarms.add(new int[]{i, rules.otherAlarmType});
        }
        for (int[] s : segments(d, 0, n - 1)) {
            int i = s[0] + rules.fatigueMinutes / step + 1;
            if (i <= s[1]) d.alarms.add(new int[]{i, 3});
        }
        d.alarms.sort((a, b) -> a[0] - b[0]);
        return d;
    }

    /** A random place other than at, or other, whichever is nearer to at. */
    private int nearer(Random r, int at, int other) {
        int p;
        do p = r.nextInt(places.size()); while (p == at);
        double[] a = places.get(at);
        return other < 0 || km(a[0], a[1], places.get(p)[0], places.get(p)[1])
                < km(a[0], a[1], places.get(other)[0], places.get(other)[1]) ? p : other;
    }

    /**
     * Driving segments among points i0..i1 as {start, end} indexes: start is the last point
     * before moving, end the first point after; a stop longer than stopMinutes splits them.
     */
    List<int[]> segments(Day d, int i0, int i1) {
        List<int[]> out = new ArrayList<>();
        int s = -1, last = -1;
        for (int i = i0; i <= i1; i++) {
            if (d.speed[i] <= 0) continue;
            if (s >= 0 && (i - last - 1) * rules.stepMinutes > rules.stopMinutes) {
                out.add(new int[]{s, last + 1});
                s = -1;
            }
            if (s < 0) s = Math.max(i0, i - 1);
            last = i;
        }
        if (s >= 0) out.add(new int[]{s, Math.min(last + 1, i1)});
        return out;
    }
}
