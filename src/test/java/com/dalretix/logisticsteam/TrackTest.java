/*
 * Tests the trajectory screens for one vehicle on the local fleet server. The tests move the
 * server's clock so that the day has driving or none yet. Expected header text and segment rows
 * are rebuilt from allDayTrack, subsectionTrackList and getTrack replies fetched with api. The
 * header test feeds replies straight into TrajectoryPresenter's day callback with no network call.
 * clockBack resets the clock after each test, so a time set here does not carry into other tests.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.TestSupport.api;
import static com.dalretix.logisticsteam.TestSupport.await;
import static com.dalretix.logisticsteam.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dalretix.logisticsteam.Presenter.Trajectory.TrajectoryPresenter;
import com.dalretix.logisticsteam.activity.TrajectoryActivity;
import com.dalretix.logisticsteam.activity.TrajectoryVideoActivity;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.widget.HorizontalListView;
import com.dalretix.logisticsteam.widget.MPchatView.LinearLayoutForListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;

/** Track playback, segment playback, and TrajectoryPresenter's header rules. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    /**
     * The first segment test expects this vehicle's first segment of the day to start at its home
     * address.
     */
    private static final int VID = 24651; // parked at home, 王家湾 (places.tsv), until it sets off
    /**
     * The header views in the order that text(a, HEADER) joins them: first start, last stop,
     * mileage, duration, then three alarm counts.
     */
    private static final int[] HEADER = {R.id.tv_first_time, R.id.tv_last_stop_time, R.id.tv_total_mileage,
            R.id.tv_total_duration, R.id.tv_speed, R.id.tv_tired, R.id.tv_other};

    @After
    public void clockBack() {
        // null restores the setting of server(): 17:00 today, or the real time if that is later.
        TestSupport.clock(null);
    }

    private static TrajectoryActivity openTrack() {
        TestSupport.login();
        // withVehicle puts the VehicleInfo stored at login under SEARCHINFO.
        return TestSupport.start(TrajectoryActivity.class, TestSupport.withVehicle(VID)); // as SearchCarActivity, mode 1
    }

    private static String gps(JsonObject o, String key) {
        // substring(11) drops the "yyyy-MM-dd " prefix, so "2020-01-02 06:05:07" becomes
        // "06:05:07".
        return o.get(key).getAsString().substring(11); // the clock part of "yyyy-MM-dd HH:mm:ss"
    }

    @Test
    public void aDayWithoutDrivingSaysNoTrackAndYesterdayShowsItsTotalsAndSegments() {
        TestSupport.clock(LocalTime.of(5, 0)); // nobody has set off yet today
        TrajectoryActivity a = openTrack();
        LinearLayoutForListView list = a.findViewById(R.id.lv_list);
        // With the clock at 05:00 the screen opens on today, which has no track, so the no-track
        // toast is expected and the list is hidden.
        await("no track", () -> a.getString(R.string.trajectory_nothing).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.getVisibility());

        HorizontalListView days = a.findViewById(R.id.horizontallist);
        // The day strip ends with today, so count - 2 is yesterday.
        int yesterday = days.getAdapter().getCount() - 2;
        days.performItemClick(null, yesterday, yesterday);
        String day = LocalDate.now().minusDays(1).toString();
        JsonObject track = api("allDayTrack/" + VID + "?startTime=" + day + " 00:00:00&endTime=" + day + " 23:59:59")
                .getAsJsonObject();
        JsonArray segments = api("subsectionTrackList/" + VID + "?date=" + day).getAsJsonArray();
        int n = segments.size();
        // Waits for all n rows and for the last row's end address, which is not filled in yet when
        // the rows first appear.
        await("segments with addresses", () -> list.getChildCount() == n && !text(list.getChildAt(n - 1), R.id.tv_endAdress).isEmpty());

        int minutes = track.get("totalTime").getAsInt();
        int[] alarms = new int[3];
        for (JsonElement e : track.getAsJsonArray("alarm")) {
            int type = e.getAsJsonObject().get("alarmTypeId").getAsInt();
            // Counts are summed into three columns: type 2 into the first, type 3 into the second
            // and every other type into the third.
            alarms[type == 2 ? 0 : type == 3 ? 1 : 2] += e.getAsJsonObject().get("alarmCount").getAsInt();
        }
        // For example, totalTime 125 gives "2h5min", and totalMeleage is followed by "km" exactly
        // as the server sent it.
        assertEquals(gps(track, "firstStartTime") + " " + gps(track, "lastStopTime") + " " + track.get("totalMeleage").getAsString()
                + "km " + minutes / 60 + "h" + minutes % 60 + "min " + alarms[0] + " " + alarms[1] + " " + alarms[2], text(a, HEADER));
        assertEquals(View.VISIBLE, list.getVisibility());
        for (int i = 0; i < n; i++) {
            JsonObject s = segments.get(i).getAsJsonObject();
            View row = list.getChildAt(i);
            // mileage is read as a double, so a value of 12 is expected to show as "12.0km".
            assertEquals("(" + gps(s, "startTime") + "-" + gps(s, "endTime") + ") " + s.get("mileage").getAsDouble() + "km",
                    text(row, R.id.tv_time, R.id.btn_mileage));
            String from = text(row, R.id.tv_starAdress);
            // the first starts at home; parked in between, each starts where the one before ended
            assertTrue(from, i == 0 ? from.startsWith("武汉市汉阳区王家湾附近") : from.equals(text(list.getChildAt(i - 1), R.id.tv_endAdress)));
        }

        // a new track screen highlights today, the day it shows, not the day picked on this one
        TrajectoryActivity again = TestSupport.start(TrajectoryActivity.class, TestSupport.withVehicle(VID));
        await("today's reply", () -> again.findViewById(R.id.lv_list).getVisibility() == View.GONE); // still no track today
        HorizontalListView strip = again.findViewById(R.id.horizontallist);
        // The strip's last item is today, and its day number is expected to be drawn in white.
        View today = strip.getAdapter().getView(strip.getAdapter().getCount() - 1, null, strip);
        assertEquals(Color.WHITE, ((TextView) today.findViewById(R.id.tv_date_day)).getCurrentTextColor());
    }

    @Test
    public void aSegmentsButtonPlaysItsPointsBack() throws Exception {
        // The clock is at its default of 17:00 or later, so today has driving and at least one
        // segment.
        TrajectoryActivity a = openTrack();
        LinearLayoutForListView list = a.findViewById(R.id.lv_list);
        await("segments", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.bt_tackvideo).performClick();
        // peek leaves the intent for next to take, while its start and end extras are read here to
        // build the getTrack request.
        Intent intent = shadowOf(a).peekNextStartedActivity();
        TrajectoryVideoActivity v = TestSupport.next(a, TrajectoryVideoActivity.class);
        JsonArray points = api("getTrack/" + VID + "?startTime=" + intent.getStringExtra(IConstants.mSpre_Constants.TRACK_STARTTIME)
                + "&endTime=" + intent.getStringExtra(IConstants.mSpre_Constants.TRACK_ENDTIME)).getAsJsonArray();
        // More than three points are needed so that index 3 exists for the tick check.
        assertTrue(points.size() > 3);
        TextView time = v.findViewById(R.id.tv_trackvideo_time), play = v.findViewById(R.id.bt_trackvideo_play);
        await("points", () -> time.getText().length() > 0);
        // carMarker is private and is read by reflection to compare its position with the server's
        // points.
        Field f = TrajectoryVideoActivity.class.getDeclaredField("carMarker");
        f.setAccessible(true);
        Marker car = (Marker) f.get(v);
        int[] at = {0, 3, 3}; // the start; three ticks of 500 ms later; still there while paused
        for (int step = 0; step < 3; step++) {
            JsonObject p = points.get(at[step]).getAsJsonObject();
            // Points are converted with AMapUtil.getGpsToLatlng before the comparison, the same
            // conversion the expected marker position relies on.
            assertEquals(AMapUtil.getGpsToLatlng(new LatLng(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())),
                    car.getPosition());
            assertEquals(v.getString(R.string.trackvideo_time) + p.get("gpsTime").getAsString(), time.getText().toString());
            if (step == 2) break;
            play.performClick();
            // The first tap starts playback and the label becomes pause. The second tap stops it
            // and the label reads play again.
            assertEquals(v.getString(step == 0 ? R.string.trackvideo_pause : R.string.trackvideo_play), play.getText().toString());
            // 1600 ms covers three 500 ms ticks (1500) but not a fourth (2000), so the marker is
            // on point 3. After the pause, a second wait leaves it on point 3.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        }
    }

    @Test
    public void theHeaderShowsHoursAndMinutesDashesForMissingTimesAndTheClockPartOfATime() {
        TestSupport.server();
        TrajectoryActivity a = TestSupport.start(TrajectoryActivity.class, new Intent()); // no vehicle: no request
        // A separate presenter given the screen for both arguments, so its callback writes into
        // this screen's header.
        TrajectoryPresenter p = new TrajectoryPresenter(a, a);
        String[] replies = {"\"firstStartTime\":\"2020-01-02 06:05:07\",\"lastStopTime\":\"17:30\",\"totalMeleage\":\"12.5\","
                + "\"totalTime\":125,\"alarm\":[{\"alarmTypeId\":2,\"alarmCount\":3},{\"alarmTypeId\":7,\"alarmCount\":1},"
                + "{\"alarmTypeId\":9,\"alarmCount\":2}]", "\"totalTime\":60,\"alarm\":[{\"alarmTypeId\":3,\"alarmCount\":4}]",
                "\"totalMeleage\":\"0.4\",\"totalTime\":45"};
        // Reply 1: the clock part of each time, 125 min as 2h5min, type 2 count 3 in the first
        // column, and types 7 and 9 summed to 1 + 2 = 3 in the third. Reply 2: no times gives "-",
        // no mileage gives 0km, and type 3 count 4 goes in the second column. Reply 3: 45 min as
        // 0h45min and all counts 0.
        String[] headers = {"06:05:07 17:30 12.5km 2h5min 3 0 3", "- - 0km 1h0min 0 4 0", "- - 0.4km 0h45min 0 0 0"};
        for (int i = 0; i < replies.length; i++) {
            // p.new creates the inner callback bound to this presenter. Each reply is wrapped with
            // code 0 and passed with id 0.
            p.new DayTrackCallback().onResponse("{\"code\":0,\"data\":{" + replies[i] + "}}", 0);
            assertEquals(headers[i], text(a, HEADER));
        }
        // each good reply asks for its segments: none may still be in flight when the next test starts
        await("segment requests", () -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }
}
