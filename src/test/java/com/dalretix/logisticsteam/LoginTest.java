/*
 * Runs a single login screen against the test server. An empty phone or password must toast and
 * send nothing, the eye icon switches how the password is shown, and the retrieval dialog dials
 * customer service. A wrong password shows the server's message and keeps the screen open, while
 * the right one opens the main tabs. Afterwards it compares what login stored, in preferences and
 * in the LitePal VehicleInfo table, with the server's own user info and vehicle list.
 */
package com.dalretix.logisticsteam;

import static com.dalretix.logisticsteam.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.dalretix.logisticsteam.activity.LoginActivity;
import com.dalretix.logisticsteam.activity.MainTabActivity;
import com.dalretix.logisticsteam.app.BaseApplication;
import com.dalretix.logisticsteam.app.IConstants;
import com.dalretix.logisticsteam.model.VehicleInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The login screen checks its fields, shows the server's refusal, and a good login opens the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Set once the activity is built, then used by both the test and pressLogin.
     */
    private LoginActivity login;

    /** Presses the login button a second after the last press (NoDoubleClickListener drops quicker ones). */
    private void pressLogin(String phone, String pwd) {
        // Advances the main looper's clock by two seconds, so every press comes well after the
        // previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) login.findViewById(R.id.et_phoneNum)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        // Runs posted work so that any toast or dialog caused by the click exists before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checksFieldsShowsRefusalAndLogsIn() {
        TestSupport.server();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        pressLogin("", TestSupport.PASSWORD);
        assertEquals(login.getString(R.string.please_complete_phoneNum), ShadowToast.getTextOfLatestToast());
        pressLogin(TestSupport.ACCOUNT, "");
        assertEquals(login.getString(R.string.please_complete_pwd), ShadowToast.getTextOfLatestToast());
        // Only a request opens the loading dialog, so none may exist after the two rejected
        // presses.
        assertNull("no request, no loading dialog", ShadowDialog.getLatestDialog());

        // the eye shows and hides the password
        EditText pwd = login.findViewById(R.id.et_pwd);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.iv_visual_pwd).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.iv_visual_pwd).performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // "retrieve" opens the customer-service dialog; its confirm dials the number
        login.findViewById(R.id.tv_retrieval).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // btn_nifty_2 is the confirm button; the dial intent is read from the login activity, not
        // from the dialog.
        dialog.findViewById(R.id.btn_nifty_2).performClick();
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + login.getString(R.string.customer_call), dial.getDataString());

        pressLogin(TestSupport.ACCOUNT, "wrong-" + TestSupport.PASSWORD);
        // The toast shows the server's own message for the wrong password as it is.
        await("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal no screen may start, and login must stay open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        pressLogin(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        await("main tabs", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // the stored user is the stand-in's, and its auth is accepted
        JsonObject user = JsonParser.parseString(TestSupport.call("GET", "user/info/" + TestSupport.UID, null)).getAsJsonObject();
        assertEquals(0, user.get("code").getAsInt());
        user = user.getAsJsonObject("data");
        assertEquals(TestSupport.UID, BaseApplication.mSpfProxy.getInt(IConstants.mSpre_Constants.UID, -1));
        assertEquals(TestSupport.ACCOUNT, BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.LOGIN_ACCOUNT, ""));
        assertEquals(TestSupport.PASSWORD, BaseApplication.mSpfProxy.getString(IConstants.mSpre_Constants.LOGIN_PWD, ""));
        // Each pair maps a server user field to the preference key that login stores it under; the
        // field name becomes the failure message.
        String[][] fields = {{"userName", IConstants.mSpre_Constants.USER_NAME}, {"workUnitName", IConstants.mSpre_Constants.WORKUNITNAME},
                {"createTime", IConstants.mSpre_Constants.CREATE_TIME}, {"overTime", IConstants.mSpre_Constants.OVER_TIME}};
        for (String[] f : fields) {
            assertEquals(f[0], user.get(f[0]).getAsString(), BaseApplication.mSpfProxy.getString(f[1], null));
        }

        // the user's vehicles are in the local DB under their server ids
        List<Integer> expected = new ArrayList<>();
        for (JsonElement v : JsonParser.parseString(TestSupport.call("GET", "user/vehicles/" + TestSupport.UID, null))
                .getAsJsonObject().getAsJsonArray("data")) {
            expected.add(v.getAsJsonObject().get("id").getAsInt());
        }
        List<Integer> stored = new ArrayList<>();
        for (VehicleInfo v : DataSupport.findAll(VehicleInfo.class)) stored.add(v.getVehicleId());
        // Both lists are sorted because the table's order need not match the server's, and the
        // non-empty check stops two empty lists from passing.
        Collections.sort(expected);
        Collections.sort(stored);
        assertFalse(expected.isEmpty());
        assertEquals(expected, stored);
    }
}
