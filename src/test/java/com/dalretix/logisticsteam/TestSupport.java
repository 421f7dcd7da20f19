package com.dalretix.logisticsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalretix.logisticsteam.Presenter.usercontroller.LoginPresenter;
import com.dalretix.logisticsteam.activity.MainTabActivity;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.fragment.FragmentHome;
import com.dalretix.logisticsteam.fragment.FragmentMyCarTeam;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.server.FleetServer;
import com.dalretix.logisticsteam.view.LoginView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the fleet API stand-in on a loopback port, a logged-in user, the looper. */
public final class TestSupport {
    public static final String ACCOUNT = "13871234567";
    public static final String PASSWORD = "123456";
    public static final int UID = 197;

    private static FleetServer server;

    private TestSupport() {
    }

    /** Starts the stand-in once and points fleet.server and fleet.video at it. */
    public static FleetServer server() {
        if (server == null) {
            try {
                server = FleetServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fleet.server", server.getBaseUrl());
            System.setProperty("fleet.video", server.getBaseUrl());
            // Jobs rest on a day with driving behind it: early in the day the stand-in's clock is set to 17:00.
            LocalDateTime five = LocalDate.now().atTime(17, 0);
            if (LocalDateTime.now().isBefore(five)) {
                server.setClock(five.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after the time limit. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the app's LoginPresenter, which stores the user and saves the vehicles locally. */
    public static void login(String account, String password) {
        server();
        final int[] code = {Integer.MIN_VALUE};
        final boolean[] done = {false};
        new LoginPresenter(new LoginView() {
            public void showLoading() {
            }

            public void hideLoading() {
                done[0] = true;
            }

            public void Success(String message, int c) {
                code[0] = c;
            }

            public void showError(String error) {
                done[0] = true;
            }
        }, RuntimeEnvironment.getApplication()).PostLogin(account, password);
        await("login", () -> done[0]);
        assertEquals("login of " + account, 0, code[0]);
    }

    public static void login() {
        login(ACCOUNT, PASSWORD);
    }

    /** Builds the activity that the given one started last, asserting its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The stand-in's raw reply to an API call (path under /app/api/) made with the stored auth. */
    public static String call(String method, String path, String json) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(server().getBaseUrl() + "/app/api/" + path)
                .header("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, ""));
        b.method(method, json == null ? null : okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json));
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the main tabs as after login. Their home and car-team fragments are app-wide singletons
     * (getInstance) that outlive a test, so first they are taken off the screen an earlier test left open.
     */
    public static MainTabActivity mainTabs() {
        releaseTabs();
        return start(MainTabActivity.class, new Intent());
    }

    /** Removes the singleton tab fragments from the activity holding them (call after a test that opened the tabs). */
    public static void releaseTabs() {
        for (Fragment f : new Fragment[]{FragmentHome.getInstance(), FragmentMyCarTeam.getInstance()}) {
            if (f.getFragmentManager() != null) f.getFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Sets the stand-in's clock to this time of today (its data then stays the same for two minutes);
     * null puts back the setting of server(). Tests that set it put it back in @After.
     */
    public static void clock(LocalTime time) {
        LocalDateTime at = LocalDate.now().atTime(time == null ? LocalTime.of(17, 0) : time);
        long ms = at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        server().setClock(time == null ? Math.max(System.currentTimeMillis(), ms) : ms);
    }

    /** The data of the stand-in's reply to GET /app/api/ + path, asked with the stored auth. */
    public static JsonElement api(String path) {
        JsonObject reply = JsonParser.parseString(call("GET", path, null)).getAsJsonObject();
        assertEquals(path + ": " + reply, 0, reply.get("code").getAsInt());
        return reply.get("data");
    }

    /** An intent as the vehicle lists make it: the vehicle stored at login in SEARCHINFO. */
    public static Intent withVehicle(int vehicleId) {
        Bundle b = new Bundle();
        b.putSerializable(IConstants.mSpre_Constants.SEARCHINFO,
                DataSupport.where("vehicleid = ?", "" + vehicleId).find(VehicleInfo.class).get(0));
        return new Intent().putExtras(b);
    }

    /** The texts of these TextViews under root, joined by spaces. */
    public static String text(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        return sb.toString();
    }

    public static String text(Activity a, int... ids) {
        return text(a.getWindow().getDecorView(), ids);
    }

    /** o written and read back by Java serialization, as putSerializable passes it between screens. */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T o) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(o);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        } catch (java.io.IOException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
