/*
 * Checks the vehicle pickers against the vehicles that login stored through LitePal and against
 * the server's user/vehicles reply. rows reads each row's text straight from the adapter. tap
 * clicks one row and reports the started screen as a short class name plus the plate carried in
 * SEARCHINFO, so each expectation is a single string. Each test logs in first, so the stored
 * vehicles and auth that the screens read are present.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.TestSupport.api;
import static com.dalretix.logisticsteam.TestSupport.await;
import static com.dalretix.logisticsteam.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;

import com.dalretix.logisticsteam.activity.ScreenCarActivity;
import com.dalretix.logisticsteam.activity.SearchCarActivity;
import com.dalretix.logisticsteam.activity.SearchGirdViewActivity;
import com.dalretix.logisticsteam.activity.TrajectoryActivity;
import com.dalretix.logisticsteam.activity.VehicleCaranalysisActivity;
import com.dalretix.logisticsteam.activity.VehicleLocationActivity;
import com.dalretix.logisticsteam.activity.VideoHDListActivity;
import com.dalretix.logisticsteam.activity.VideoSDListActivity;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.SearchHistory;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Search vehicles, focused / video vehicles, search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchVehicleTest {

    /** What the rows show. */
    private static List<String> rows(AbsListView list, int textId) {
        // Each row is built with a null convertView, so no layout pass is needed, and the count
        // reflects any filter the search box has applied.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) texts.add(text(list.getAdapter().getView(i, null, list), textId));
        return texts;
    }

    /** Taps row i; the activity it starts, as "class plate". */
    private static String tap(Activity a, AbsListView list, int i) {
        // Calls the list's item listener with position i and id i. If no screen was started,
        // getNextStartedActivity returns null and the next line throws.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Intent next = shadowOf(a).getNextStartedActivity();
        // getShortClassName is relative to the package, for example
        // ".activity.TrajectoryActivity". Removing ".activity." leaves "TrajectoryActivity", so
        // the result reads "TrajectoryActivity <plate>".
        return next.getComponent().getShortClassName().replace(".activity.", "") + " "
                + ((VehicleInfo) next.getSerializableExtra(IConstants.mSpre_Constants.SEARCHINFO)).getRegistrationNo();
    }

    @Test
    public void typingPartOfAPlateLeavesTheMatchingRowsAndARowOpensTheScreenOfItsMode() {
        TestSupport.login();
        List<String> matching = new ArrayList<>();
        // matching keeps the stored order, which is the order the unfiltered list shows. The
        // assertion below needs more than one match, so index 1 exists, and fewer than all, so the
        // filter visibly drops rows.
        for (VehicleInfo v : DataSupport.findAll(VehicleInfo.class)) if (v.getRegistrationNo().contains("8")) matching.add(v.getRegistrationNo());
        int stored = DataSupport.findAll(VehicleInfo.class).size();
        assertTrue(matching.size() > 1 && matching.size() < stored);
        Class<?>[] screens = {VehicleLocationActivity.class, TrajectoryActivity.class, VehicleCaranalysisActivity.class};
        // The loop index is passed as SEARCHINTETN: 0 expects VehicleLocationActivity, 1
        // TrajectoryActivity and 2 VehicleCaranalysisActivity.
        for (int mode = 0; mode < screens.length; mode++) { // services 3, 2 and 7
            SearchCarActivity s = TestSupport.start(SearchCarActivity.class,
                    new Intent().putExtra(IConstants.mSpre_Constants.SEARCHINTETN, mode));
            AbsListView list = s.findViewById(R.id.lv_search);
            assertEquals(stored, list.getAdapter().getCount());
            ((EditText) s.findViewById(R.id.et_search)).setText("8");
            assertEquals(matching, rows(list, R.id.tv_search_plate));
            assertEquals(screens[mode].getSimpleName() + " " + matching.get(1), tap(s, list, 1));
        }
    }

    @Test
    public void focusedVehiclesAreListedAndVideoModeListsVideoVehiclesOpeningSdOrHdByIsPublicNet() {
        TestSupport.login();
        List<String> followed = new ArrayList<>(), video = new ArrayList<>();
        Map<String, Integer> net = new HashMap<>();
        // Expectations follow the server's list order: plates with hadFocus set, plates with a
        // non-empty paramValue, and each plate's isPublicNet.
        for (JsonElement e : api("user/vehicles/" + TestSupport.UID).getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            String plate = v.get("registrationNo").getAsString();
            if (v.get("hadFocus").getAsBoolean()) followed.add(plate);
            if (!v.get("paramValue").getAsString().isEmpty()) video.add(plate);
            net.put(plate, v.get("isPublicNet").getAsInt());
        }
        ScreenCarActivity focus = TestSupport.start(ScreenCarActivity.class, new Intent()); // services item 1
        AbsListView list = focus.findViewById(R.id.lv_search);
        // The list fills asynchronously, so the wait needs both an adapter and at least one row.
        await("followed vehicles", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(followed, rows(list, R.id.tv_search_plate));
        assertEquals("VehicleLocationActivity " + followed.get(0), tap(focus, list, 0));

        ScreenCarActivity videos = TestSupport.start(ScreenCarActivity.class, // services item 4
                new Intent().putExtra(IConstants.mSpre_Constants.SEARCHINTETN, 3));
        AbsListView videoList = videos.findViewById(R.id.lv_search);
        await("video vehicles", () -> videoList.getAdapter() != null && videoList.getAdapter().getCount() > 0);
        assertEquals(video, rows(videoList, R.id.tv_search_plate));
        // The first video vehicle must have isPublicNet 3 and the second a lower value, so the
        // loop below reaches both screens.
        assertTrue(net.get(video.get(0)) == 3 && net.get(video.get(1)) < 3);
        for (int i = 0; i < video.size(); i++) {
            // isPublicNet exactly 3 expects VideoHDListActivity and any other value
            // VideoSDListActivity; for example 3 gives HD and 1 gives SD.
            String screen = (net.get(video.get(i)) == 3 ? VideoHDListActivity.class : VideoSDListActivity.class).getSimpleName();
            assertEquals(screen + " " + video.get(i), tap(videos, videoList, i));
        }
    }

    @Test
    public void aPickedPlateIsStoredAndTheEleventhDropsTheOldest() {
        TestSupport.login();
        // Ten saved plates, numbered 0 to 9, fill the history before a further pick is made.
        for (int i = 0; i < 10; i++) {
            SearchHistory h = new SearchHistory();
            h.setRegistrationNo("鄂Z·0000" + i);
            h.save();
        }
        SearchGirdViewActivity s = TestSupport.start(SearchGirdViewActivity.class, new Intent());
        AbsListView grid = s.findViewById(R.id.gv_search);
        // The plate saved last appears first.
        assertEquals("鄂Z·00009", rows(grid, R.id.tv_search).get(0)); // newest first
        ((EditText) s.findViewById(R.id.et_search)).setText("3Q7");
        // With "3Q7" typed, the grid must list exactly one stored plate.
        assertEquals(List.of("鄂A·3Q728"), rows(grid, R.id.tv_search));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Picking a plate closes the screen.
        assertTrue(s.isFinishing());
        List<String> stored = new ArrayList<>();
        for (SearchHistory h : DataSupport.findAll(SearchHistory.class)) stored.add(h.getRegistrationNo());
        // findAll returns rows in stored order. Ten remain, the first one saved is gone and the
        // new pick is last, so adding an eleventh drops the oldest.
        assertEquals(10, stored.size());
        assertFalse(stored.contains("鄂Z·00000"));
        assertEquals("鄂A·3Q728", stored.get(9));
    }
}
