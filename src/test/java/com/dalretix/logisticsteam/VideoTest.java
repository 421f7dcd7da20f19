/*
 * Robolectric tests of the HD and SD video screens; each logs in through TestSupport and starts
 * its activity for one vehicle id. The HD test presses the per-channel play, select, stop and
 * stop-all buttons and checks which play buttons show. It then waits for the car marker on the
 * screen's AMap map and compares it with the position API's answer. The SD test waits for the
 * loading dialog to close, reads the camera rows, plays one and stops it. The field and markers
 * helpers reach private state by reflection.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.TestSupport.api;
import static com.dalretix.logisticsteam.TestSupport.await;
import static com.dalretix.logisticsteam.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.dalretix.logisticsteam.activity.VideoHDListActivity;
import com.dalretix.logisticsteam.activity.VideoSDListActivity;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.videolan.libvlc.MediaPlayer;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** HD video, SD video. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Runs after every test, so the fixed time one test hands to TestSupport.clock is replaced by
     * null before the next test starts.
     */
    @After
    public void clockBack() {
        TestSupport.clock(null);
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The markers handed to the (inert) AMap map: its overlay layer keeps them by id. */
    private static List<Marker> markers(AMap map) {
        List<Marker> list = new ArrayList<>();
        try {
            // The marker list is rebuilt from the overlay layer on every call, which lets await
            // poll it until the screen adds the car.
            Object layer = ((IAMapDelegate) field(map, "mapDelegate")).getGlOverlayLayer();
            for (Field f : layer.getClass().getDeclaredFields()) {
                // Every Map-typed field of the layer is scanned, and only its Marker values are
                // kept.
                if (!Map.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                for (Object o : ((Map<?, ?>) f.get(layer)).values()) if (o instanceof Marker) list.add((Marker) o);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the test fails instead of the
            // helper declaring checked exceptions.
            throw new AssertionError(e);
        }
        return list;
    }

    @Test
    public void hdChannelsWithAUrlPlayTheEmptyOneIsGreyedStopShowsPlayAgainAndTheCarIsMarked() throws Exception {
        TestSupport.clock(LocalTime.of(17, 0)); // the polled position stays put for two minutes
        TestSupport.login();
        // paramValue of 24658: streams for channels 1, 2 and 4, none for 3
        VideoHDListActivity a = TestSupport.start(VideoHDListActivity.class, TestSupport.withVehicle(24658)); // as ScreenCarActivity, mode 3
        assertEquals("鄂A·12345", text(a, R.id.headTitleTv));
        View none = a.findViewById(R.id.bt_play3);
        // Neither the play button of the channel without a stream nor its view area accepts
        // clicks.
        assertFalse(none.isClickable() || a.findViewById(R.id.rl_view3).isClickable());
        assertEquals(R.drawable.icon_none, shadowOf(none.getBackground()).getCreatedFromResId());

        for (int id : new int[]{R.id.bt_play1, R.id.bt_play2, R.id.bt_play4}) {
            View play = a.findViewById(id);
            assertTrue(play.isClickable());
            play.performClick();
            // The loading drawable shows at once; the button only goes after queued main-looper
            // work runs.
            assertEquals(R.drawable.loading, shadowOf(play.getBackground()).getCreatedFromResId());
            shadowOf(Looper.getMainLooper()).idle(); // the first frame's layout hides the button
            assertEquals(View.GONE, play.getVisibility());
        }
        a.findViewById(R.id.rl_view1).performClick(); // select channel 1, then stop it
        a.findViewById(R.id.btn_close).performClick();
        // Stopping the selected channel 1 brings back only its own play button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_play1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.bt_play2).getVisibility());
        a.findViewById(R.id.bt_play1).performClick(); // resumes: a paused stream keeps its layout, the button goes at once
        assertEquals(View.GONE, a.findViewById(R.id.bt_play1).getVisibility());
        a.findViewById(R.id.btn_close_all).performClick();
        // Stop-all brings back the button of channel 2, which was still playing.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_play2).getVisibility());

        AMap map = (AMap) field(a, "aMap");
        // The marker appears only after the screen's position poll answers, so the test waits for
        // it.
        await("car marker", () -> markers(map).size() == 1);
        JsonObject at = api("vehicle/position/24658?uid=" + TestSupport.UID).getAsJsonObject();
        Marker car = markers(map).get(0);
        // The marker holds the raw GPS fix after AMapUtil.getGpsToLatlng converts it, not the raw
        // latitude and longitude.
        assertEquals(AMapUtil.getGpsToLatlng(new LatLng(at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble())),
                car.getPosition());
        // The speed goes through Float.toString, so a gpsSpeed of 36 gives "车速:36.0km/h," followed
        // by the state.
        assertEquals("车速:" + at.get("gpsSpeed").getAsFloat() + "km/h," + at.get("state").getAsString(), car.getSnippet());
    }

    @Test
    public void sdRowsAreTheCamerasTheVideoServerAnswersForAndARowPlaysItsStream() throws Exception {
        TestSupport.login();
        // 24651: isPublicNet 1, three SD cameras at the video stand-in (fleet-data.json)
        VideoSDListActivity a = TestSupport.start(VideoSDListActivity.class, TestSupport.withVehicle(24651));
        ListView list = a.findViewById(R.id.lv_videosd);
        // The camera rows are complete only once the latest dialog has closed.
        await("all four cameras answered", () -> !ShadowDialog.getLatestDialog().isShowing());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i).toString());
        assertEquals(List.of("摄像头1", "摄像头2", "摄像头3"), rows);

        // Clicking position 1 with id 1 picks the second row, "摄像头2".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(a.getString(R.string.videosd_playing) + "摄像头2", text(a, R.id.tv_videosd_state));
        // The player is read once, so the stop check runs on this same object.
        MediaPlayer player = (MediaPlayer) field(a, "mediaPlayer");
        assertTrue(player.isPlaying());
        a.findViewById(R.id.btn_sd_stop).performClick();
        assertFalse(player.isPlaying());
        assertEquals(a.getString(R.string.videosd_stopped), text(a, R.id.tv_videosd_state));
    }
}
