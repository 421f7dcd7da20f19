/*
 * Launches WelcomeActivity three times within one test, each time letting its countdown reach 0
 * and checking which screen it starts next. With no WELCOME flag it opens the guide, with WELCOME
 * set it opens login, and with a stored UID it opens the main tabs. The main tabs must also
 * receive the ALARMMESSAGE extra that was given to the welcome screen.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalretix.logisticsteam.activity.AndyViewPagerActivity;
import com.dalretix.logisticsteam.activity.LoginActivity;
import com.dalretix.logisticsteam.activity.MainTabActivity;
import com.dalretix.logisticsteam.activity.WelcomeActivity;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome screen counts down and opens the guide, login or the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds a new welcome screen, checks its version label, waits until it starts another screen,
     * checks that the countdown text has reached 0, and returns the started intent.
     */
    private Intent launch(Intent intent) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        assertEquals("1.0.0", ((TextView) welcome.findViewById(R.id.tv_version)).getText().toString());
        await("countdown", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals("0", ((TextView) welcome.findViewById(R.id.WelcomeId)).getText().toString());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheGuideThenLoginThenMainTabsWithTheAlarmFlag() {
        assertEquals(AndyViewPagerActivity.class.getName(), launch(new Intent()).getComponent().getClassName());

        // Preferences persist between the launches in this test, so each step adds one value to
        // the state left by the step before.
        BaseApplication.mSpfProxy.putBoolean(IConstants.mSpre_Constants.WELCOME, true).commit();
        assertEquals(LoginActivity.class.getName(), launch(new Intent()).getComponent().getClassName());

        BaseApplication.mSpfProxy.putInt(IConstants.mSpre_Constants.UID, TestSupport.UID).commit();
        Intent next = launch(new Intent().putExtra(IConstants.mSpre_Constants.ALARMMESSAGE, true));
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(IConstants.mSpre_Constants.ALARMMESSAGE, false));
    }
}
