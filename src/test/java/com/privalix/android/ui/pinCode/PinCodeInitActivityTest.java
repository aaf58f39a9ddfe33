/*
 * Registers a fresh backend user with one vehicle and a valid token, then opens the PIN setup
 * screen and types four digits twice. A matching pair must put an SRP record under the person id
 * on the car, a pinSet flag on the user's vehicle and a salt in preferences. It must also turn the
 * confirm button into the success label, which closes the screen. A differing pair must show the
 * failure text and create no car entry at all.
 */
package com.privalix.android.ui.pinCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote PIN setup: the PIN twice, SRP enrolment, the long poll until OK, then pinSet. */
@RunWith(RobolectricTestRunner.class)
public class PinCodeInitActivityTest {
    /**
     * Vin of the user made by start, kept for the later checks on TestBackend.state().cars.
     */
    private String vin;

    /**
     * Maps "<userid>-token" to the user so the stored auth key is accepted, and writes key, vin
     * and person id into preferences before the activity is built.
     */
    private Activity start(String userid) {
        StandInServer.User user = new StandInServer.User();
        user.email = "pin@example.com";
        user.userid = userid;
        user.personId = "person-pin01";
        // Deriving the vin from the userid gives each test its own car entry, so the "no car"
        // check is not spoiled by another test.
        vin = "VF1PIN" + userid;
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vin", vin);
        user.vehicles.add(vehicle);
        TestBackend.state().users.add(user);
        TestBackend.state().tokens.put(userid + "-token", userid);
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        prefs.setAuthKey(userid + "-token");
        prefs.setVin(vin);
        prefs.setPersonId("person-pin01");
        return Robolectric.buildActivity(PinCodeInitActivity.class).setup().get();
    }

    /**
     * Sets one digit per field in order; the pin needs at least four characters or substring
     * throws. Two calls give the first entry and the confirming one.
     */
    private static void enter(Activity activity, String pin) {
        int[] fields = {ViewIds.idPasswordEdit01, ViewIds.idPasswordEdit02, ViewIds.idPasswordEdit03, ViewIds.idPasswordEdit04};
        for (int i = 0; i < 4; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(pin.substring(i, i + 1));
        }
    }

    @Test
    public void pinEnteredTwiceIsEnrolledAndSetOnTheCar() {
        // The userid counts the users already in the backend, so repeated tests get different ids;
        // with three users it is "pin03".
        Activity activity = start("pin0" + TestBackend.state().users.size());
        enter(activity, "1357");
        enter(activity, "1357");
        TextView confirm = activity.findViewById(ViewIds.idPasswordBtnConfirm);
        // The last user in the list is the one start just added.
        JsonObject vehicle = TestBackend.state().users.get(TestBackend.state().users.size() - 1).vehicles.get(0);
        TestBackend.await(() -> vehicle.has("pinSet"));
        assertEquals(activity.getString(R.string.label_dialog_success), confirm.getText().toString());
        assertEquals("person-pin01", TestBackend.state().cars.get(vin).getAsJsonObject("srp").get("i").getAsString());
        assertTrue(AppPreferences.factory.create(activity).getSrpSalt().length() > 0);
        confirm.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDifferentSecondPinIsRefusedAndNothingIsSent() {
        Activity activity = start("pin0" + TestBackend.state().users.size());
        enter(activity, "1357");
        enter(activity, "2468");
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.idPasswordTextFail).getVisibility());
        // No car entry means no enrolment request reached the backend.
        assertFalse(TestBackend.state().cars.containsKey(vin));
    }
}
