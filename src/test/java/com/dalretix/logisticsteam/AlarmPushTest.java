package com.dalretix.logisticsteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalretix.logisticsteam.activity.WelcomeActivity;
import com.dalretix.logisticsteam.app.IConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** A tapped alarm notification (the push service's broadcast) reopens the app at the welcome screen with the alarm flag. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {

    @Test
    public void notificationOpenedStartsWelcomeWithTheAlarmFlag() {
        Application app = RuntimeEnvironment.getApplication();
        // as the push service sends it: to the app's package, with the package as category
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app.getPackageName()).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertNotNull(welcome);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.getBooleanExtra(IConstants.mSpre_Constants.ALARMMESSAGE, false));
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
