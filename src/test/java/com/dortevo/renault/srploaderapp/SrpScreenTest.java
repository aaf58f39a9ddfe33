/*
 * Signs in with a PIN, opens MainActivity, and runs the SRP exchange twice through the screen's
 * inputs. The screen computes A, the backend proxy returns salt and B after a long poll, and the
 * screen computes a proof. A lock request carrying that proof answers 403 for a wrong PIN and 200
 * for the right one. get() sends the auth key stored at sign-in, so sign-in must come first.
 */
package com.dortevo.renault.srploaderapp;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.g.ServerConfig;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.VehicleSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The SRP screen opens; its A and proof, sent to the stand-in's car, unlock with the right PIN only. */
@RunWith(RobolectricTestRunner.class)
public class SrpScreenTest {

    private static JsonObject get(String path) throws Exception {
        // Read on every call from preferences, where sign-in stores it.
        String token = AppPreferences.factory.create(RuntimeEnvironment.getApplication()).getAuthKey();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(ServerConfig.INSTANCE.getBaseUrl() + "/api/1/proxy/"
                + path).header("Authorization", "Bearer " + token).build()).execute()) {
            // The answer must be a JSON object; getAsJsonObject throws on anything else.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private static int lockWith(MainActivity screen, String vin, String personId, String pin) throws Exception {
        screen.idInput.setText(personId);
        screen.pinInput.setText(pin);
        // A starting value for B; after the run button is clicked, aText holds the A that the
        // srpSets request sends.
        screen.bInput.setText("02");
        screen.findViewById(R.id.srpRunButton).performClick();
        String note = get("srpSets?vin=" + vin + "&a=" + screen.aText.getText()).getAsJsonObject("data").get("notificationId").getAsString();
        get("longPoll?notificationId=" + note);
        // The first long-poll answer is discarded, and the salt and B are read from the second
        // answer's first data entry.
        JsonObject sets = get("longPoll?notificationId=" + note).getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("srpResponse");
        screen.saltField.setText(sets.get("loginSalt").getAsString());
        screen.bInput.setText(sets.get("loginB").getAsString());
        // The username names the vehicle and the lock operation; it is set before the lock image
        // is clicked, and that click fills proofText.
        screen.usernameDropdown.setText(vin + "/RLU/Lock");
        screen.lockImage.performClick();
        return get("lockUnlock?vin=" + vin + "&action=lock&target=doors_hatch&srp=" + screen.proofText.getText())
                .get("code").getAsInt();
    }

    @Test
    public void theScreenOpensAndItsProofLocksWithTheRightPinOnly() throws Exception {
        String vin = VehicleSession.signInWithPin("1234");
        String personId = AppPreferences.factory.create(RuntimeEnvironment.getApplication()).getPersonId();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both runs use the same screen: the wrong PIN first must give 403, then the right PIN
        // 200.
        assertEquals(403, lockWith(screen, vin, personId, "9999"));
        assertEquals(200, lockWith(screen, vin, personId, "1234"));
    }
}
