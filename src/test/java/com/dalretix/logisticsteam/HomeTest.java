/*
 * Exercises the home fragment, the today's-mileage list and the alarm list against the test
 * server, and calls the home and alarm presenters directly. The screen tests log in, open the main
 * tabs, wait with await until data arrives, and compare the views with the server's own answers
 * fetched through api. Because the server's data can change between fetches, assertOneOf accepts
 * the answer read either before or after the screen loaded. The presenter tests feed hand-written
 * JSON to callbacks, or request pages, and record what reaches a minimal view.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.TestSupport.UID;
import static com.dalretix.logisticsteam.TestSupport.api;
import static com.dalretix.logisticsteam.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.MarkerOptions;
import com.dalretix.logisticsteam.Presenter.AlarmPresenter;
import com.dalretix.logisticsteam.Presenter.HomePresenter;
import com.dalretix.logisticsteam.activity.AlarmActivity;
import com.dalretix.logisticsteam.activity.MainTabActivity;
import com.dalretix.logisticsteam.activity.TodayMileagActivity;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.fragment.FragmentHome;
import com.dalretix.logisticsteam.model.AlarmListBean;
import com.dalretix.logisticsteam.model.Home.AlarmCount;
import com.dalretix.logisticsteam.model.Home.HomeTodayMileage;
import com.dalretix.logisticsteam.utils.JSONUtils;
import com.dalretix.logisticsteam.view.AlarmView;
import com.dalretix.logisticsteam.view.HomeView;
import com.dalretix.logisticsteam.widget.PullToRefreshView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home, today's mileage, alarm list; the home count split and the alarm paging end. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void closeTabs() {
        TestSupport.releaseTabs();
    }

    /**
     * getDeclaredField looks only at the object's exact runtime class, so a field declared in a
     * superclass is not found. Any reflection failure becomes an AssertionError, so the test fails
     * instead of stopping with an unexpected exception.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Puts a space after each marker title, the same shape the other string helpers build, so
     * expected and shown sequences compare as plain strings in order.
     */
    static String titles(List<MarkerOptions> markers) {
        StringBuilder sb = new StringBuilder();
        for (MarkerOptions m : markers) sb.append(m.getTitle()).append(' ');
        return sb.toString();
    }

    /** The stand-in's data moves on every 2 minutes: the screen shows what it said before or after the app asked. */
    static void assertOneOf(String shown, String before, String after) {
        assertTrue(shown + " is neither " + before + " nor " + after, shown.equals(before) || shown.equals(after));
    }

    /**
     * Reduces an alarm-stats object to the five numbers the home header shows: vehicle count,
     * online count, then alarm counts summed into type 2, type 3 and all other types. For example,
     * types 2:3, 7:5, 3:1, 2:2 give 5, 1 and 5.
     */
    static String counts(JsonObject stats) {
        JsonObject a = stats.getAsJsonObject("vehicleAlarm");
        int[] n = new int[3];
        for (JsonElement e : a.getAsJsonArray("alarmTypeCountList")) {
            int type = e.getAsJsonObject().get("alarmTypeId").getAsInt();
            n[type == 2 ? 0 : type == 3 ? 1 : 2] += e.getAsJsonObject().get("alarmCount").getAsInt();
        }
        return a.get("vehicleCount") + " " + a.get("onlineCount") + " " + n[0] + " " + n[1] + " " + n[2];
    }

    /**
     * Mileage is appended as a double, so the screen's tv_num text must follow Java's double
     * formatting, as in 12.0, for the rows to match.
     */
    static String topFour() {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : api("index/today/mileage/" + UID + "?limit=4&pageNumber=1").getAsJsonArray()) {
            sb.append(e.getAsJsonObject().get("registrationNo").getAsString()).append(' ')
                    .append(e.getAsJsonObject().get("todayMileage").getAsDouble()).append(' ');
        }
        return sb.toString();
    }

    /**
     * The tests pass -1 here, which yields the list that the home screen's ll_other tile opens.
     */
    static String alarmPlates(int type) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : api("alarm/detail/" + UID + "?limit=10&pageNumber=1&alarmtypeid=" + type).getAsJsonArray()) {
            sb.append(e.getAsJsonObject().get("registrationNo").getAsString()).append(' ');
        }
        return sb.toString();
    }

    static void pullUp(PullToRefreshView v) {
        pull(v, 400, 100, 1); // the screen loads one second after release
    }

    /**
     * Synthesises a vertical drag at a fixed x: down at fromY, a move through the midpoint, a move
     * to toY, then up, all sharing one down time. The looper then idles for the given seconds so
     * that work posted on release runs. fromY above toY drags upward to load the next page; fromY
     * below toY drags downward to refresh.
     */
    static void pull(PullToRefreshView v, int fromY, int toY, int seconds) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 100, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void homeShowsTheCountsMarkersAndTopFourAndOpensTheSpeedingAlarms() {
        TestSupport.login();
        // The stats and the top four are read both before the screen loads and after, so that
        // either snapshot can match what is shown.
        JsonObject before = api("index/alarm/stats/" + UID).getAsJsonObject();
        String topBefore = topFour();
        MainTabActivity main = TestSupport.mainTabs();
        FragmentHome home = FragmentHome.getInstance();
        View v = home.getView();
        ListView top = v.findViewById(R.id.lv_homelist);
        // Waits for both the top-four list and the header counts, which arrive independently.
        await("home data", () -> top.getAdapter() != null && text(v, R.id.tv_total).length() > 0);
        JsonObject after = api("index/alarm/stats/" + UID).getAsJsonObject();

        assertOneOf(text(v, R.id.tv_total) + " " + text(v, R.id.tv_online) + " " + text(v, R.id.tv_speeding) + " "
                + text(v, R.id.tv_fatigue) + " " + text(v, R.id.tv_other), counts(before), counts(after));

        // Only vehicles with latitude and longitude above 1 should get markers. The expected
        // titles keep the server's order, so the marker list must keep it too.
        StringBuilder located = new StringBuilder();
        for (JsonElement e : before.getAsJsonArray("vehicleLocationList")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("latitude").getAsDouble() > 1 && l.get("longitude").getAsDouble() > 1) {
                located.append(l.get("registrationNo").getAsString()).append(' ');
            }
        }
        assertEquals(located.toString(), titles(field(home, "markerOptionsList")));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a row's number shows when its bar has grown
        // Exactly four rows must be shown, and no row may have more mileage than the one above it,
        // which means they are sorted in descending order.
        assertEquals(4, top.getChildCount());
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            rows.append(text(top.getChildAt(i), R.id.tv_vehicleNo)).append(' ').append(text(top.getChildAt(i), R.id.tv_num)).append(' ');
            if (i > 0) assertFalse(((HomeTodayMileage) top.getItemAtPosition(i)).getTodayMileage()
                    > ((HomeTodayMileage) top.getItemAtPosition(i - 1)).getTodayMileage());
        }
        assertOneOf(rows.toString(), topBefore, topFour());

        // The speeding tile must open the alarm list with ALARMTYPE 2, the same type that counts()
        // sums as the first alarm number.
        v.findViewById(R.id.ll_speeding).performClick();
        Intent alarms = shadowOf(main).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarms.getComponent().getClassName());
        assertEquals(2, alarms.getIntExtra(IConstants.mSpre_Constants.ALARMTYPE, 0));
    }

    @Test
    public void todaysMileageShowsAPageOfTwentyAtMostThenSaysNoMore() {
        TestSupport.login();
        MainTabActivity main = TestSupport.mainTabs();
        FragmentHome.getInstance().getView().findViewById(R.id.tv_more).performClick();
        TodayMileagActivity today = TestSupport.next(main, TodayMileagActivity.class);
        ListView list = today.findViewById(R.id.lv_todaymileage);
        await("first page", () -> list.getAdapter() != null);
        // The full list, fetched with no limit, sets the expected first page: min(20, all), so 7
        // vehicles give 7 rows and 35 give 20.
        int all = api("index/today/mileage/" + UID).getAsJsonArray().size();
        assertEquals(Math.min(20, all), list.getCount());

        PullToRefreshView pull = today.findViewById(R.id.pulltorefresh_view);
        pullUp(pull); // asks for the next page, which is empty
        // refresh turns false once the load-more request has finished; the empty page itself must
        // show no toast.
        await("second page", () -> !(Boolean) field(today, "refresh"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Only the pull after the empty page toasts no_more_maintenance, and the row count stays
        // the same.
        pullUp(pull);
        assertEquals(today.getString(R.string.no_more_maintenance), ShadowToast.getTextOfLatestToast());
        assertEquals(Math.min(20, all), list.getCount());

        // A refresh installs a new adapter, so a changed adapter instance shows that page one has
        // been reloaded.
        Object before = list.getAdapter();
        pull(pull, 100, 400, 2); // pull-down refresh, two seconds after release: the paging starts again
        await("first page again", () -> list.getAdapter() != before);
        pullUp(pull);
        await("second page again", () -> !(Boolean) field(today, "refresh"));
        pullUp(pull);
        // Two toasts in total, one before the refresh and one after, show that the refresh reset
        // the end-of-list state and that the end was reached again.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(Math.min(20, all), list.getCount());
    }

    @Test
    public void todaysMileageHidesItsLoadingDialogWhenTheFirstLoadFails() {
        TestSupport.login();
        TodayMileagActivity today;
        // Cancelling every call on OkHttpUtils' client turns the first load into a failure. The
        // failure path must then toast no_network and close the loading dialog that was opened at
        // start.
        synchronized (TestSupport.server()) { // the stand-in answers nothing until the request is cancelled
            today = TestSupport.start(TodayMileagActivity.class, new Intent());
            OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        }
        await("failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(today.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alarmListShowsNumberedRowsAndMarkersOfTheTypeOrNothing() {
        TestSupport.login();
        String before = alarmPlates(-1);
        MainTabActivity main = TestSupport.mainTabs();
        // The "other" tile opens AlarmActivity, whose rows are matched against alarmPlates(-1).
        FragmentHome.getInstance().getView().findViewById(R.id.ll_other).performClick();
        AlarmActivity alarms = TestSupport.next(main, AlarmActivity.class);
        ListView list = alarms.findViewById(R.id.lv_alarmlist);
        await("alarms", () -> list.getAdapter() != null);
        StringBuilder rows = new StringBuilder();
        // Each row is built through the adapter rather than read from the list's children, so rows
        // outside the visible area are checked too; iv_right must show the 1-based position.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(String.valueOf(i + 1), text(row, R.id.iv_right));
            rows.append(text(row, R.id.tv_team_name)).append(' ');
        }
        assertTrue(list.getCount() > 0);
        assertOneOf(rows.toString(), before, alarmPlates(-1));
        // The marker titles must be the same plates, in the same order, as the rows.
        assertEquals(rows.toString(), titles(field(alarms, "markerOptionsList")));

        // No screen asks for type 4 and the stand-in never raises it (its types are 2, 3 and 7).
        AlarmActivity none = TestSupport.start(AlarmActivity.class, new Intent().putExtra(IConstants.mSpre_Constants.ALARMTYPE, 4));
        // An empty result shows tv_alarm_nothing and hides the pull-to-refresh list.
        await("nothing", () -> none.findViewById(R.id.tv_alarm_nothing).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.pulltorefresh_alarm).getVisibility());
    }

    @Test
    public void homeCountsSplitTypesTwoAndThreeFromAllOthersAndTheTopFourRefreshes() {
        TestSupport.server();
        final int[][] shown = new int[1][];
        final List<String> top = new ArrayList<>();
        HomeView view = new HomeView() {
            public void showAlarmNumber(int total, int online, int speeding, int fatigue, int other) {
                shown[0] = new int[]{total, online, speeding, fatigue, other};
            }

            public void DrawVehiclePosition(ArrayList<MarkerOptions> markers) {
            }

            public void showTodayMileage(ArrayList<HomeTodayMileage> list) {
                top.clear();
                for (HomeTodayMileage m : list) top.add(m.getRegistrationNo());
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void Success(String reply, int code) {
            }

            public void showError(String error) {
            }
        };
        HomePresenter presenter = new HomePresenter(view, RuntimeEnvironment.getApplication());
        // The split worked through: type 2 gives 3+2 = 5, type 3 gives 1, and types 7 and 1 give
        // 5+4 = 9, beside a total of 6 and 4 online.
        presenter.new AlarmCountCallback().onResponse("{\"code\":0,\"msg\":\"\",\"data\":{\"vehicleAlarm\":{\"vehicleCount\":6,"
                + "\"onlineCount\":4,\"alarmTypeCountList\":[{\"alarmTypeId\":2,\"alarmCount\":3},{\"alarmTypeId\":7,\"alarmCount\":5},"
                + "{\"alarmTypeId\":3,\"alarmCount\":1},{\"alarmTypeId\":2,\"alarmCount\":2},{\"alarmTypeId\":1,\"alarmCount\":4}]}}}", 0);
        assertEquals("[6, 4, 5, 1, 9]", Arrays.toString(shown[0]));
        // With no alarmTypeCountList at all, the three alarm counts must come out as 0 rather than
        // failing.
        presenter.new AlarmCountCallback().onResponse("{\"code\":0,\"msg\":\"\",\"data\":{\"vehicleAlarm\":{\"vehicleCount\":2,"
                + "\"onlineCount\":0}}}", 0);
        assertEquals("[2, 0, 0, 0, 0]", Arrays.toString(shown[0]));
        // Two mileage replies come in a row, and the presenter must pass a list that holds only
        // the latest reply's row F, not the five earlier rows as well.
        presenter.new TodayMileageCallback().onResponse("{\"code\":0,\"msg\":\"\",\"data\":[{\"registrationNo\":\"A\"},"
                + "{\"registrationNo\":\"B\"},{\"registrationNo\":\"C\"},{\"registrationNo\":\"D\"},{\"registrationNo\":\"E\"}]}", 0);
        presenter.new TodayMileageCallback().onResponse("{\"code\":0,\"msg\":\"\",\"data\":[{\"registrationNo\":\"F\"}]}", 0);
        assertEquals("[F]", top.toString());
    }

    @Test
    public void alarmCountsWithTheirSummarySerializeAsWhenPassedBetweenScreens() {
        // The alarm count sits two objects down and must come through TestSupport.copy unchanged.
        AlarmCount stats = JSONUtils.fromJson("{\"vehicleAlarm\":{\"vehicleCount\":6,\"alarmTypeCountList\":"
                + "[{\"alarmTypeId\":2,\"alarmCount\":3}]}}", AlarmCount.class);
        assertEquals(3, TestSupport.copy(stats).getVehicleAlarm().getAlarmTypeCountList().get(0).getAlarmCount());
    }

    @Test
    public void alarmPagingEndsOnTheFirstEmptyPageAndPageOneStartsAgain() {
        TestSupport.login();
        // codes records the list size when the code is 0 and the code itself otherwise; done turns
        // true in hideLoading, which await treats as the request having finished.
        final List<Integer> codes = new ArrayList<>();
        final boolean[] done = {false};
        AlarmView view = new AlarmView() {
            public void Success(ArrayList<AlarmListBean> list, int code) {
                codes.add(code == 0 ? list.size() : code);
            }

            public void DrawAlarmPosition(ArrayList<MarkerOptions> markers) {
            }

            public void showLoading() {
            }

            public void hideLoading() {
                done[0] = true;
            }

            public void showError(String error) {
            }
        };
        AlarmPresenter presenter = new AlarmPresenter(view, RuntimeEnvironment.getApplication());
        for (int page = 1; page <= 2; page++) {
            done[0] = false;
            // Page 1 must leave isLastPage false; page 2, which comes back empty, must set it.
            presenter.getAlarmList(UID, page, -2);
            await("page " + page, () -> done[0]);
            assertEquals("end after page " + page, page == 2, presenter.isLastPage());
        }
        assertEquals(1, codes.size()); // the empty second page leaves the rows as they were
        assertTrue(codes.get(0) > 0);
        done[0] = false;
        presenter.getAlarmList(UID, 1, -2); // a refresh
        await("page 1 again", () -> done[0]);
        // Reloading page 1 gives the same row count as before and clears the end flag.
        assertEquals(codes.get(0), codes.get(1));
        assertFalse(presenter.isLastPage());
        done[0] = false;
        presenter.getAlarmList(UID, 1, 4); // a type with no alarms
        await("type 4", () -> done[0]);
        // Success receives code -1 for the empty type, recorded as it is, since only code 0
        // records a size.
        assertEquals(-1, (int) codes.get(2));
    }
}
