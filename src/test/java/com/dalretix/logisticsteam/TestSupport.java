package com.dalretix.logisticsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dalretix.logisticsteam.Presenter.usercontroller.LoginPresenter;
import com.dalretix.logisticsteam.activity.MainTabActivity;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.fragment.FragmentHome;
import com.dalretix.logisticsteam.fragment.FragmentMyCarTeam;
import com.dalretix.logisticsteam.server.FleetServer;
import com.dalretix.logisticsteam.view.LoginView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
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

    /** GET of an API path (under /app/api/) from the stand-in with the stored login's auth: the reply's data. */
    public static JsonElement api(String path) {
        Request request = new Request.Builder().url(server().getBaseUrl() + "/app/api/" + path)
                .header("auth", BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.USER_AUTH, "")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(path + ": " + reply, 0, reply.get("code").getAsInt());
            return reply.get("data");
        } catch (IOException e) {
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
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }
}
