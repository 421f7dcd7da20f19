/*
 * Drives MainTabActivity under Robolectric against the fleet server that TestSupport starts. Each
 * test goes through open, which logs in, takes the singleton home and car-team fragments off any
 * earlier screen, then builds and shows the tabs. The tab helper clicks a radio button, drains the
 * main looper and returns the single visible page, which the tests then read by view id. Later
 * steps either build the started screen with TestSupport.next or only check the recorded intent.
 * The controller field holds the activity built last, and the @After method takes it down.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.dalretix.logisticsteam.activity.AlarmActivity;
import com.dalretix.logisticsteam.activity.MainTabActivity;
import com.dalretix.logisticsteam.activity.MyInfoActivity;
import com.dalretix.logisticsteam.activity.ScreenCarActivity;
import com.dalretix.logisticsteam.activity.SearchCarActivity;
import com.dalretix.logisticsteam.activity.UpdatePwdActivity;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.fragment.FragmentHome;
import com.dalretix.logisticsteam.fragment.FragmentMyCarTeam;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main tabs (with their map tabs, home and car teams, made again on the same fragments), and the jobs started from them: my info, change password, services grid. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Holds the controller from the latest open so that close can pause, stop and destroy that
     * activity after each test.
     */
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity tabs;

    /**
     * Logs in first so the stored account, auth and vehicles exist. It then removes the
     * getInstance fragments from whatever activity held them before, since those fragments are
     * app-wide and outlive a single activity.
     */
    private void open(Intent intent) {
        TestSupport.login();
        TestSupport.releaseTabs();
        controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        tabs = controller.get();
    }

    @After
    public void close() {
        // Every test here calls open before it ends, so controller is set when this @After method
        // runs.
        controller.pause().stop().destroy();
    }

    /** Taps a tab and returns the page that shows (the one visible child of the content frame). */
    private View tab(int radioId) {
        // performClick fires the radio button's listener, and idle then runs whatever the switch
        // posted to the main looper before the pages are checked.
        tabs.findViewById(radioId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = tabs.findViewById(R.id.fl_maintab_content);
        View shown = null;
        // Pages are children of the content frame. The check fails if a second VISIBLE child is
        // found, so a switch that leaves two pages showing fails here instead of returning one of
        // them.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals("one page shows", null, shown);
                shown = content.getChildAt(i);
            }
        }
        // No visible page fails too, so callers always get a view they can search.
        assertNotNull(shown);
        return shown;
    }

    /**
     * The found view is cast to TextView, so an id that is absent throws a NullPointerException
     * and an id on a view that is not a TextView throws a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabShowsItsPageAndTheAlarmFlagOpensTheAlarmList() {
        open(new Intent());
        // With a plain intent the tabs must start nothing. Only the ALARMMESSAGE case below starts
        // a screen.
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
        // Each pair holds a radio id and the header string its page should show. Home is listed
        // again last, so going back to a page after others were shown is checked as well.
        int[][] pages = {{R.id.rb_tab_home, R.string.tab_home}, {R.id.rb_tab_carteam, R.string.car_team_title}, {R.id.rb_tab_service, R.string.service_title},
                {R.id.rb_tab_mine, R.string.mine_title}, {R.id.rb_tab_home, R.string.tab_home}};
        for (int[] p : pages) {
            assertEquals(tabs.getString(p[1]), text(tab(p[0]), R.id.headTitleTv));
        }

        // Reopening with ALARMMESSAGE set to true must start AlarmActivity at once with ALARMTYPE
        // -2. The 0 default means a missing extra fails.
        open(new Intent().putExtra(IConstants.mSpre_Constants.ALARMMESSAGE, true));
        Intent alarm = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(-2, alarm.getIntExtra(IConstants.mSpre_Constants.ALARMTYPE, 0));
    }

    @Test
    public void theMapTabsMadeAgainOnTheSameFragmentsUseTheirNewMapsAndRefreshOnce() {
        open(new Intent());
        // Showing the car-team tab first makes sure FragmentMyCarTeam has a view before it is
        // detached below.
        tab(R.id.rb_tab_carteam);
        Fragment[] maps = {FragmentHome.getInstance(), FragmentMyCarTeam.getInstance()};
        for (Fragment f : maps) { // the view goes and comes back, the fragment stays (as on a back stack)
            // Detach drops the fragment's view but keeps the fragment, and attach then builds a
            // new view, with a new map, on the same object. commitNow runs each step at once
            // instead of posting it.
            f.getFragmentManager().beginTransaction().detach(f).commitNow();
            f.getFragmentManager().beginTransaction().attach(f).commitNow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Counted after the looper is drained, so only dialogs shown during the next five minutes
        // of looper time add to the difference. Two are expected, one refresh for each fragment.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5)); // each refresh shows its loading dialog
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        for (Fragment f : maps) {
            // After the rebuild, the aMap field must be the map of the new TextureMapView, not the
            // map from the view that was destroyed.
            assertSame(((TextureMapView) f.getView().findViewById(R.id.map)).getMap(), HomeTest.field(f, "aMap"));
        }
        ListView teams = maps[1].getView().findViewById(R.id.lv_catteam);
        await("teams", () -> teams.getAdapter() != null);
        // A positive height means it was set to a size, not left at 0 or at one of the negative
        // MATCH_PARENT or WRAP_CONTENT constants.
        assertTrue("the new list is sized as the first", teams.getLayoutParams().height > 0);
    }

    @Test
    public void myInfoShowsTheStoredAccount() {
        open(new Intent());
        View mine = tab(R.id.rb_tab_mine);
        assertEquals(TestSupport.ACCOUNT, text(mine, R.id.tv_mine_account));
        mine.findViewById(R.id.ll_mine_info).performClick();
        // next asserts that MyInfoActivity was the screen started and then builds it from that
        // intent.
        MyInfoActivity info = TestSupport.next(tabs, MyInfoActivity.class);

        // The expected values come from the same user/info call, made with the stored auth, so the
        // test follows whatever the server holds instead of fixed text.
        JsonObject user = JsonParser.parseString(TestSupport.call("GET", "user/info/" + TestSupport.UID, null))
                .getAsJsonObject().getAsJsonObject("data");
        View root = info.getWindow().getDecorView();
        assertEquals(TestSupport.ACCOUNT, text(root, R.id.tv_account));
        assertEquals(user.get("userName").getAsString(), text(root, R.id.tv_username));
        assertEquals(user.get("createTime").getAsString(), text(root, R.id.tv_create_time));
        assertEquals(user.get("overTime").getAsString(), text(root, R.id.tv_over_time));
        assertEquals(user.get("workUnitName").getAsString(), text(root, R.id.tv_workname));
    }

    /**
     * Opens the change-password screen from the mine tab, fills the three fields and taps confirm.
     * Toasts are reset first, so the wait ends only on this attempt's reply and not on an earlier
     * toast. The screen is returned so callers can check whether it finished.
     */
    private UpdatePwdActivity changePassword(String old, String new1, String new2) {
        View mine = tab(R.id.rb_tab_mine);
        mine.findViewById(R.id.ll_mine_pwd).performClick();
        UpdatePwdActivity screen = TestSupport.next(tabs, UpdatePwdActivity.class);
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(new1);
        ((EditText) screen.findViewById(R.id.et_new_pwd2)).setText(new2);
        ShadowToast.reset();
        screen.findViewById(R.id.bt_updatepwd_confirm).performClick();
        await("reply", () -> ShadowToast.getTextOfLatestToast() != null);
        return screen;
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneLogsIn() {
        open(new Intent());
        String newPwd = "654321";
        // The finally block sets the password back even when an assertion fails, so later tests
        // can still log in with TestSupport.PASSWORD.
        try {
            // A wrong old password must give the expected error toast and leave the screen open.
            UpdatePwdActivity screen = changePassword("000000", newPwd, newPwd);
            assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
            assertTrue(!screen.isFinishing());

            // With the right old password the screen finishes, LOGIN_PWD holds the new password,
            // and a fresh login with it must return code 0.
            screen = changePassword(TestSupport.PASSWORD, newPwd, newPwd);
            assertEquals(tabs.getString(R.string.success_change), ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
            assertEquals(newPwd, BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.LOGIN_PWD, ""));
            TestSupport.login(TestSupport.ACCOUNT, newPwd);
        } finally {
            // The roles are swapped: newPwd is sent as the old password and PASSWORD as both new
            // ones. The PUT uses the auth stored by the last login.
            String body = "{\"oldPassword\":\"" + newPwd + "\",\"newPassword\":\"" + TestSupport.PASSWORD
                    + "\",\"newPassword2\":\"" + TestSupport.PASSWORD + "\"}";
            TestSupport.call("PUT", "user/info/" + TestSupport.UID, body);
        }
        // Logging in again with the restored password makes the stored password and auth match the
        // account for the tests that follow.
        TestSupport.login();
    }

    @Test
    public void servicesGridHasTenItemsThatOpenTheirScreens() {
        open(new Intent());
        GridView grid = tab(R.id.rb_tab_service).findViewById(R.id.gv_service);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(10, adapter.getCount());
        int[] names = {R.string.my_service_1, R.string.my_service_2, R.string.my_service_3, R.string.my_service_4,
                R.string.my_service_5, R.string.my_service_6, R.string.my_service_7, R.string.my_service_8,
                R.string.my_service_9, R.string.my_service_10};
        // Each row comes straight from the adapter with a null convertView, so all ten positions
        // are checked without the grid being laid out.
        for (int i = 0; i < names.length; i++) {
            assertEquals(tabs.getString(names[i]), text(adapter.getView(i, null, grid), R.id.tv_item));
        }

        // Item 0 must open ScreenCarActivity.
        adapter.getView(0, null, grid).findViewById(R.id.rl_item_menu).performClick();
        assertEquals(ScreenCarActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        adapter.getView(6, null, grid).findViewById(R.id.rl_item_menu).performClick();
        Intent search = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SearchCarActivity.class.getName(), search.getComponent().getClassName());
        // The -1 default makes a missing SEARCHINTETN extra fail; item 6 must pass mode 2.
        assertEquals(2, search.getIntExtra(IConstants.mSpre_Constants.SEARCHINTETN, -1));
        adapter.getView(4, null, grid).findViewById(R.id.rl_item_menu).performClick();
        assertEquals(tabs.getString(R.string.service_nothing), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes each intent it returns, so null here means item 4's tap
        // started nothing after the two intents already taken.
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
    }
}
