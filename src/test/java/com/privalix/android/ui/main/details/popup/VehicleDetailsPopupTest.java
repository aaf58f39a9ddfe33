/*
 * Robolectric tests for three detail-editing popups of FullLayerPopupActivity, each picked by the
 * "FRAGMENT" extra: mileage, nickname and registration number. Each test signs in and keeps the
 * first backend vehicle JsonObject, types a value, taps the popup's button and waits for the
 * activity to finish. It then checks that the backend object holds the new field ("mile", "alias",
 * "vehicRegno"). Depending on the popup, it also checks the result code, the result intent or the
 * locally stored vehicle.
 */
package com.privalix.android.ui.main.details.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.VehicleSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The details popups: mileage (modifyMileage), nickname (modifyNickname), registration number (modifyCarNumber). */
@RunWith(RobolectricTestRunner.class)
public class VehicleDetailsPopupTest {

    /**
     * Creates, starts and resumes the popup for the given intent.
     */
    private static FullLayerPopupActivity open(Intent intent) {
        return Robolectric.buildActivity(FullLayerPopupActivity.class, intent).setup().get();
    }

    @Test
    public void mileageIsSentAndTheCallerToldToRefresh() {
        JsonObject vehicle = VehicleSession.signIn().vehicles.get(0);
        FullLayerPopupActivity activity = open(new Intent().putExtra("FRAGMENT", "modifyMileage"));
        ((EditText) activity.findViewById(R.id.idEditMileage)).setText("15300");
        activity.findViewById(R.id.idBtnModifyMileage).performClick();
        // Sending is asynchronous; the activity finishing marks that it is done.
        TestBackend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The backend's "mile" field reads back as the typed "15300".
        assertEquals("15300", vehicle.get("mile").getAsString());
    }

    @Test
    public void nicknameIsSentAndStoredOnTheSelectedVehicle() {
        JsonObject vehicle = VehicleSession.signIn().vehicles.get(0);
        FullLayerPopupActivity activity = open(new Intent().putExtra("FRAGMENT", "modifyNickname"));
        ((EditText) activity.findViewById(R.id.idEditNickname)).setText("Bumblebee");
        activity.findViewById(R.id.idBtnModifyNickname).performClick();
        TestBackend.await(activity::isFinishing);
        assertEquals("Bumblebee", vehicle.get("alias").getAsString());
        // The nickname is also written to the locally stored selected vehicle, not only to the
        // backend.
        assertEquals("Bumblebee", AppPreferences.factory.create(activity).getVehiclesData().getAlias());
    }

    @Test
    public void registrationNumberIsChangedAndReturned() {
        JsonObject vehicle = VehicleSession.signIn().vehicles.get(0);
        // Unlike the other two popups here, this one is given the VIN and the current number as
        // extras.
        FullLayerPopupActivity activity = open(new Intent().putExtra("FRAGMENT", "modifyCarNumber")
                .putExtra("vin", vehicle.get("vin").getAsString()).putExtra("vehicleRegNo", "12가3456"));
        ((EditText) activity.findViewById(R.id.idEditCarNumber)).setText("99허9999");
        activity.findViewById(R.id.idBtnModifyCarNumber).performClick();
        TestBackend.await(activity::isFinishing);
        // The new number returns to the caller in the "vehicleRegNo" extra, and the backend field
        // it lands in is "vehicRegno".
        assertEquals("99허9999", shadowOf(activity).getResultIntent().getStringExtra("vehicleRegNo"));
        assertEquals("99허9999", vehicle.get("vehicRegno").getAsString());
    }
}
