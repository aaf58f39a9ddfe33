/*
 * Robolectric tests drive the add-vehicle popup, FullLayerPopupActivity opened with the
 * "addVehicle" fragment extra, after signing in through VehicleSession against the test backend.
 * The tests type into the VIN field, then check the add button, the activity's result and the
 * backend user's vehicle list. The first test seeds the backend catalog with a vehicle for the new
 * VIN before the screen opens. The second shows that the field keeps only 17 characters,
 * upper-cased.
 */
package com.privalix.android.ui.main.carList.addVehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.privalix.android.TestBackend;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.VehicleSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adding a vehicle by its VIN (FullLayerPopupActivity "addVehicle", as BannerNavigator opens it). */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleFragmentTest {

    /**
     * Creates, starts and resumes the popup, with the fragment chosen by the "FRAGMENT" extra;
     * each test signs in before calling it.
     */
    private static FullLayerPopupActivity open() {
        return Robolectric.buildActivity(FullLayerPopupActivity.class, new Intent().putExtra("FRAGMENT", "addVehicle")).setup().get();
    }

    @Test
    public void vinIsUpperCasedAddedAndReturnedToTheCaller() {
        StandInServer.User user = VehicleSession.signIn();
        // Builds a new VIN from the signed-in car's own VIN by swapping its first two characters
        // for "KN" and keeping the rest.
        String vin = "KN" + user.vehicles.get(0).get("vin").getAsString().substring(2);
        TestBackend.state().catalog.add(VehicleSession.vehicle(vin, "carName", "QM6"));
        FullLayerPopupActivity activity = open();
        ((EditText) activity.findViewById(R.id.idEditVinNumber)).setText(vin.toLowerCase());
        activity.findViewById(R.id.idLayoutBtnAdd).performClick();
        // The add completes asynchronously, so the test polls until the activity finishes instead
        // of asserting right after the click.
        TestBackend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned "vehiclesData" extra carries the upper-cased VIN even though it was typed
        // in lower case.
        assertEquals(vin, ((VehiclesData.Data) shadowOf(activity).getResultIntent().getSerializableExtra("vehiclesData")).getVin());
        // The backend user's list now holds the added vehicle next to the signed-in one.
        assertEquals(2, user.vehicles.size());
    }

    @Test
    public void onlySeventeenCharactersCountAndShorterVinsCannotBeSent() {
        VehicleSession.signIn();
        FullLayerPopupActivity activity = open();
        EditText vin = activity.findViewById(R.id.idEditVinNumber);
        // 18 characters are typed; the field keeps the first 17 and upper-cases them.
        vin.setText("vf1abcdefgh1234567");
        assertEquals("VF1ABCDEFGH123456", vin.getText().toString());
        // A full 17-character VIN enables the add button.
        assertTrue(activity.findViewById(R.id.idLayoutBtnAdd).isEnabled());
        // 16 characters disable it again.
        vin.setText("VF1ABCDEFGH12345");
        assertFalse(activity.findViewById(R.id.idLayoutBtnAdd).isEnabled());
        // Draining the main looper shows that no queued task finishes the popup while the short
        // VIN is in the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
