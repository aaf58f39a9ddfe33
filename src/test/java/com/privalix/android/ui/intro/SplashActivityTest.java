/*
 * Launches SplashActivity and checks where it leads once its first dialog is confirmed.
 * startAndAccept() builds the activity, clicks the latest dialog's confirm layout and waits for a
 * started activity. With no saved token that activity is Login. With a token the backend knows,
 * MainActivity receives the saved vehicle and the preferences keep the member's id, token and
 * auto-login. With a token the backend does not know, a second dialog appears, and confirming it
 * leads to Login with the saved token cleared.
 */
package com.privalix.android.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.login.LoginActivity;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Splash: consolidation notice, then auto-login with the saved token to Main, or Login. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent startAndAccept() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(ViewIds.dialog_confirm_layout).performClick();
        // The next screen may be started after setup returns, so the test waits until one is
        // queued.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A minimal vehicle with only vin and carName, enough to tell the saved car from the listed
     * ones by vin.
     */
    private static JsonObject vehicle(String vin) {
        JsonObject v = new JsonObject();
        v.addProperty("vin", vin);
        v.addProperty("carName", "SM6");
        return v;
    }

    @Test
    public void withoutSessionTheNoticeLeadsToLogin() {
        assertEquals(LoginActivity.class.getName(), startAndAccept().getComponent().getClassName());
    }

    @Test
    public void savedTokenSignsInAndOpensMainWithTheSavedVehicle() {
        StandInServer.User user = new StandInServer.User();
        user.email = "auto@example.com";
        user.userid = "auto01";
        user.name = "Auto";
        user.autoLogin = "Y";
        user.vehicles.add(vehicle("VF1SPLASH00000001"));
        user.vehicles.add(vehicle("VF1SPLASH00000002"));
        TestBackend.state().users.add(user);
        TestBackend.state().tokens.put("splash-token", "auto01");
        AppPreferences prefs = AppPreferences.factory.create(app);
        prefs.setAuthKey("splash-token");
        prefs.setAutoLogin(true);
        // The saved vehicle is the second of the member's two cars, so Main receiving
        // VF1SPLASH00000002 shows that the saved choice is kept rather than the first car in the
        // list.
        prefs.setVehiclesData(new Gson().fromJson(vehicle("VF1SPLASH00000002"), VehiclesData.Data.class));

        Intent main = startAndAccept();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("VF1SPLASH00000002", ((VehiclesData.Data) main.getSerializableExtra("vehiclesData")).getVin());
        // This test never saves a user id, so auto01 must come from the backend's token lookup.
        assertEquals("auto01", prefs.getUserId());
        assertEquals("splash-token", prefs.getAuthKey());
        assertTrue(prefs.isAutoLogin());
    }

    @Test
    public void refusedTokenClearsTheSessionAndReturnsToLogin() {
        AppPreferences prefs = AppPreferences.factory.create(app);
        // stale-token is absent from the backend's token map, so sign-in is refused.
        prefs.setAuthKey("stale-token");
        prefs.setAutoLogin(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_confirm_layout).performClick();
        // The notice is the first dialog shown; the refusal must show a second one.
        TestBackend.await(() -> ShadowDialog.getShownDialogs().size() == 2);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_confirm_layout).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The refused token is cleared from preferences.
        assertEquals("", prefs.getAuthKey());
    }
}
