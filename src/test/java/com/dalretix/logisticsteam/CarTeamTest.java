/*
 * Robolectric tests that walk the car-team screens as a user would: the car-team tab of the main
 * tabs lists teams, a team's title opens its vehicle list, and a vehicle's swipe menu opens the
 * monitor, track or video screens. What each screen shows is compared with the same endpoints read
 * through TestSupport.api; where live values can move between reads, assertOneOf accepts the value
 * read either before or after. The monitor test also follows and unfollows a vehicle, checking
 * both the server flag and the local LitePal row, and copies a share link.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.HomeTest.assertOneOf;
import static com.dalretix.logisticsteam.HomeTest.field;
import static com.dalretix.logisticsteam.HomeTest.text;
import static com.dalretix.logisticsteam.HomeTest.titles;
import static com.dalretix.logisticsteam.TestSupport.UID;
import static com.dalretix.logisticsteam.TestSupport.api;
import static com.dalretix.logisticsteam.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalretix.logisticsteam.Presenter.vehiclecontroller.VehicleTeamPresenter;
import com.dalretix.logisticsteam.activity.MainTabActivity;
import com.dalretix.logisticsteam.activity.TrajectoryActivity;
import com.dalretix.logisticsteam.activity.VehicleLocationActivity;
import com.dalretix.logisticsteam.activity.VehicleTeamActivity;
import com.dalretix.logisticsteam.activity.VideoHDListActivity;
import com.dalretix.logisticsteam.activity.VideoSDListActivity;
import com.dalretix.logisticsteam.adapter.CarTeamAdapter;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.fragment.FragmentMyCarTeam;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.dalretix.logisticsteam.model.VehicleTeam.OneVehicleTeam;
import com.dalretix.logisticsteam.utils.MapUtil.AMapUtil;
import com.dalretix.logisticsteam.view.VehicleTeamView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** Car teams, a team's vehicles, the vehicle monitor; each opened from the screen before it. */
@RunWith(RobolectricTestRunner.class)
public class CarTeamTest {
    private static final int UNFOLLOWED = 24652; // third vehicle of the first team (unit 11), not followed by user 197

    /**
     * Set by teams(), so later steps can read the activities started from the main tabs.
     */
    private MainTabActivity main;

    /**
     * Runs after every test so the tabs one test opened are released before the next starts.
     */
    @After
    public void closeTabs() {
        TestSupport.releaseTabs();
    }

    /**
     * Opens the car-team tab, waits for the shared fragment's view and then for the list's
     * adapter; it also sets main, which firstTeam needs.
     */
    private ListView teams() {
        main = TestSupport.mainTabs();
        main.findViewById(R.id.rb_tab_carteam).performClick();
        await("car-team tab", () -> FragmentMyCarTeam.getInstance().getView() != null);
        ListView list = FragmentMyCarTeam.getInstance().getView().findViewById(R.id.lv_catteam);
        await("teams", () -> list.getAdapter() != null);
        return list;
    }

    /** The first team's vehicles, opened from its title, once every row has its address. */
    private VehicleTeamActivity firstTeam() {
        ListView teams = teams();
        // A fresh row view for position 0 is built from the adapter and its title clicked, as a
        // tap on the shown row would.
        teams.getAdapter().getView(0, null, teams).findViewById(R.id.rl_title).performClick();
        VehicleTeamActivity team = TestSupport.next(main, VehicleTeamActivity.class);
        ListView list = team.findViewById(R.id.lv_carteam);
        await("vehicles", () -> list.getAdapter() != null);
        // The list's adapter is a wrapper, so the rows' data is read from the CarTeamAdapter it
        // wraps.
        CarTeamAdapter cars = (CarTeamAdapter) ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
        // Addresses arrive after the rows, so the wait lasts until no item's address is null.
        await("addresses", () -> {
            for (int i = 0; i < cars.getCount(); i++) if (cars.getItem(i).getAddress() == null) return false;
            return true;
        });
        return team;
    }

    /** Taps the swipe-menu button with that text on the row, as a tap on the shown button does. */
    private static Intent menu(VehicleTeamActivity team, int row, int text) {
        ListView list = team.findViewById(R.id.lv_carteam);
        // The menu button is found by its shown string rather than by id, searching the fresh row
        // view.
        withText(list.getAdapter().getView(row, null, list), team.getString(text)).performClick();
        // Returns null when the click started no activity.
        return shadowOf(team).getNextStartedActivity();
    }

    /**
     * Depth-first search returning the first TextView, in child order, whose text equals text, or
     * null if there is none.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void assertOpens(Intent intent, Class<?> screen, int vehicleId) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The opened screen must receive a VehicleInfo under SEARCHINFO that carries this vehicle
        // id.
        assertEquals(vehicleId, ((VehicleInfo) intent.getSerializableExtra(IConstants.mSpre_Constants.SEARCHINFO)).getVehicleId());
    }

    /** The geocoder stand-in's address for a point ("" far from every place). */
    private static String geocode(double lat, double lon) {
        // A one-element array lets the anonymous listener store the result that this method then
        // returns.
        String[] address = {null};
        GeocodeSearch search = new GeocodeSearch(RuntimeEnvironment.getApplication());
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                address[0] = result.getRegeocodeAddress().getFormatAddress();
            }

            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        // Asks for the address within 200 metres of the point in AMAP coordinates; the call
        // returns at once and the listener fills the address later.
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, lon), 200, GeocodeSearch.AMAP));
        // Blocks until the listener has filled the address.
        await("address", () -> address[0] != null);
        return address[0];
    }

    /**
     * Each team gives its name and three counts, each followed by a space; the counts are appended
     * as JsonElements, so they print as their JSON text.
     */
    private static String teamRows() {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : api("unit/list/" + UID).getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            sb.append(t.get("teamName").getAsString()).append(' ').append(t.get("vehicleCount")).append(' ')
                    .append(t.get("onlineVehicleCount")).append(' ').append(t.get("alarmVehicleCount")).append(' ');
        }
        return sb.toString();
    }

    /**
     * Unit 11 is the first team, as the first test checks; mileage goes through getAsDouble, so 3
     * prints as 3.0km.
     */
    private static String vehicleRows() {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : api("unit/list/" + UID + "/11").getAsJsonArray()) {
            sb.append(e.getAsJsonObject().get("registrationNo").getAsString()).append(' ')
                    .append(e.getAsJsonObject().get("todayMileage").getAsDouble()).append("km ");
        }
        return sb.toString();
    }

    /**
     * The server's record of UNFOLLOWED for this user, including the hadFocus and shareKey fields
     * the monitor test checks.
     */
    private static JsonObject position() {
        return api("vehicle/position/" + UNFOLLOWED + "?uid=" + UID).getAsJsonObject();
    }

    /**
     * The GPS point is converted with AMapUtil.getGpsToLatlng before geocoding, as for the screen;
     * an empty address is expected as a single space in the location text.
     */
    private static String panel(JsonObject p) {
        LatLng point = AMapUtil.getGpsToLatlng(new LatLng(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()));
        String address = geocode(point.latitude, point.longitude);
        return p.get("registrationNo").getAsString() + " " + p.get("gpsSpeed").getAsFloat() + " " + p.get("mileage").getAsDouble()
                + " " + p.get("gpsTime").getAsString() + " " + p.get("state").getAsString() + " " + (address.isEmpty() ? " " : address);
    }

    /**
     * Reads the focus flag of the local LitePal VehicleInfo row for UNFOLLOWED; get(0) throws if
     * no such row exists.
     */
    private static int localFocus() {
        return DataSupport.where("vehicleid=?", "" + UNFOLLOWED).find(VehicleInfo.class).get(0).getHadFocusInt();
    }

    @Test
    public void carTeamsShowTheirCountsDrawTheirVehiclesAndOpenFromTheTitle() {
        TestSupport.login();
        // Read before the tab opens so assertOneOf can accept the rows as they were either before
        // or after the screen loaded.
        String before = teamRows();
        ListView list = teams();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(text(row, R.id.tv_team_name)).append(' ').append(text(row, R.id.tv_car_number)).append(' ')
                    .append(text(row, R.id.tv_car_online)).append(' ').append(text(row, R.id.tv_warm_number)).append(' ');
        }
        assertOneOf(rows.toString(), before, teamRows());

        View first = list.getAdapter().getView(0, null, list);
        // Tapping all-cars on the first team must leave the adapter's presenter with one marker
        // per vehicle, titled with the plates in the server's order.
        first.findViewById(R.id.ll_allcar).performClick();
        StringBuilder plates = new StringBuilder();
        for (JsonElement e : api("unit/list/" + UID).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("vehicleLocationList")) {
            plates.append(e.getAsJsonObject().get("registrationNo").getAsString()).append(' ');
        }
        // field reaches private fields: the adapter's vehicleTeamListPresenter, then that
        // presenter's markerOptionsList.
        assertEquals(plates.toString(), titles(field(field(list.getAdapter(), "vehicleTeamListPresenter"), "markerOptionsList")));

        first.findViewById(R.id.rl_title).performClick();
        Intent team = shadowOf(main).getNextStartedActivity();
        assertEquals(VehicleTeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("汉口运输车队", team.getStringExtra(IConstants.mSpre_Constants.CARTEAMNAME));
        assertEquals(11, team.getIntExtra(IConstants.mSpre_Constants.UNITID, 0));
    }

    @Test
    public void teamVehiclesShowPlateMileageAddressAndTheirMenusOpenMonitorTrackVideo() {
        TestSupport.login();
        String before = vehicleRows();
        VehicleTeamActivity team = firstTeam();
        ListView list = team.findViewById(R.id.lv_carteam);
        CarTeamAdapter cars = (CarTeamAdapter) ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(text(row, R.id.tv_title)).append(' ').append(text(row, R.id.tv_day_mileage)).append(' ');
            OneVehicleTeam car = cars.getItem(i);
            LatLng p = AMapUtil.getGpsToLatlng(new LatLng(car.getLat(), car.getLon()));
            String address = geocode(p.latitude, p.longitude);
            // Each row shows its vehicle's geocoded address, or address_nothing when the geocoder
            // returns an empty one.
            assertEquals(address.isEmpty() ? team.getString(R.string.address_nothing) : address, text(row, R.id.tv_current_location));
        }
        assertOneOf(rows.toString(), before, vehicleRows());

        // Row 0 holds vehicle 24658 and row 1 holds 24651; each menu string must open its own
        // screen with that row's vehicle.
        assertOpens(menu(team, 0, R.string.my_service_3), VehicleLocationActivity.class, 24658);
        assertOpens(menu(team, 1, R.string.my_service_2), TrajectoryActivity.class, 24651);
        assertOpens(menu(team, 0, R.string.my_service_4), VideoHDListActivity.class, 24658); // isPublicNet 3
        assertOpens(menu(team, 1, R.string.my_service_4), VideoSDListActivity.class, 24651); // isPublicNet 1
    }

    @Test
    public void teamVehiclesComeInThePageAsked() {
        TestSupport.login();
        final String[] shown = {null};
        // This view only records the plates it is shown; its other callbacks do nothing.
        new VehicleTeamPresenter(new VehicleTeamView() {
            public void showOneCarTeamList(ArrayList<OneVehicleTeam> list) {
                StringBuilder sb = new StringBuilder();
                for (OneVehicleTeam car : list) sb.append(car.getRegistrationNo()).append(' ');
                shown[0] = sb.toString();
            }

            public void DrawVehiclePosition(ArrayList<MarkerOptions> markers) {
            }

            public void showLoading() {
            }

            public void hideLoading() {
            }

            public void Success(String message, int code) {
            }

            public void showError(String error) {
            }
        }, RuntimeEnvironment.getApplication()).getOneTeamList(UID, 11, 1, 2);
        await("page 2", () -> shown[0] != null);
        JsonObject second = api("unit/list/" + UID + "/11").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals(second.get("registrationNo").getAsString() + " ", shown[0]);
    }

    @Test
    public void monitorShowsThePositionFollowsThenUnfollowsAndCopiesTheShareLink() {
        TestSupport.login();
        JsonObject before = position();
        // The steps below depend on the vehicle starting unfollowed on the server, so that the
        // first tap follows it.
        assertFalse(before.get("hadFocus").getAsBoolean());
        VehicleTeamActivity team = firstTeam();
        Intent open = menu(team, 2, R.string.my_service_3);
        assertOpens(open, VehicleLocationActivity.class, UNFOLLOWED);
        VehicleLocationActivity monitor = TestSupport.start(VehicleLocationActivity.class, open);
        View screen = monitor.getWindow().getDecorView();
        // Registering a package with the name the trajectory button targets lets the second tap
        // start it; the first tap, before any position, must still start nothing.
        PackageInfo navi = new PackageInfo();
        navi.packageName = "com.autonavi.minimap";
        shadowOf(monitor.getPackageManager()).installPackage(navi);
        monitor.findViewById(R.id.bt_trajectory).performClick(); // before the first position: nowhere to go yet
        assertNull(shadowOf(monitor).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first position is asked after a second
        // The location text turning non-empty marks the first position as shown.
        await("position", () -> text(screen, R.id.tv_location_car).length() > 0);
        monitor.findViewById(R.id.bt_trajectory).performClick();
        assertEquals("com.autonavi.minimap", shadowOf(monitor).getNextStartedActivity().getPackage());
        JsonObject after = position();
        // Position and live values may change while the screen loads, so the panel may match the
        // record read before or after.
        assertOneOf(text(screen, R.id.tv_registrationNo) + " " + text(screen, R.id.tv_speed) + " " + text(screen, R.id.tv_mileage)
                + " " + text(screen, R.id.tv_location_time) + " " + text(screen, R.id.tv_car_state) + " "
                + text(screen, R.id.tv_location_car), panel(before), panel(after));

        // bt_collecation toggles following; iv_collecation must be visible while the vehicle is
        // followed and gone after unfollowing.
        View focus = monitor.findViewById(R.id.bt_collecation), followed = monitor.findViewById(R.id.iv_collecation);
        focus.performClick();
        await("followed", () -> followed.getVisibility() == View.VISIBLE);
        assertTrue(position().get("hadFocus").getAsBoolean());
        // The local row must follow the server flag: 1 after following, 0 after unfollowing.
        assertEquals(1, localFocus());
        focus.performClick();
        await("unfollowed", () -> followed.getVisibility() == View.GONE);
        assertFalse(position().get("hadFocus").getAsBoolean());
        assertEquals(0, localFocus());

        assertEquals(View.VISIBLE, monitor.findViewById(R.id.bt_share).getVisibility());
        // Opening the share popup and clicking its rl_text item, reached through the private pop
        // field, puts the link on the clipboard.
        monitor.findViewById(R.id.bt_share).performClick();
        ((PopupWindow) field(monitor, "pop")).getContentView().findViewById(R.id.rl_text).performClick();
        String link = ((ClipboardManager) monitor.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // TestSupport.server() gives the base URL the link must start with, followed by the share
        // path for UNFOLLOWED.
        String prefix = TestSupport.server().getBaseUrl() + "/share/vehicle/" + UNFOLLOWED + "?key=";
        assertTrue(link, link.startsWith(prefix));
        long key = Long.parseLong(link.substring(prefix.length()));
        // The key must lie between the shareKey values read before and after, so it was issued
        // between those two reads.
        assertTrue(link, key >= before.get("shareKey").getAsLong() && key <= after.get("shareKey").getAsLong());
    }
}
