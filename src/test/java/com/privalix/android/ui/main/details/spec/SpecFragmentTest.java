/*
 * Robolectric tests of the "vehicleInfo" screen. signIn is given key/value pairs for the signed-in
 * vehicle: release date, warranty flags and texts, Happy Care, status and an image URL. The tests
 * then read the shown texts with non-breaking spaces made plain. The first test follows the Happy
 * Care button to a WebPopupActivity and the number edit icon to the "modifyCarNumber" popup. It
 * then feeds that popup's result back and checks the screen and the stored vehicle. The second
 * test shows both buttons hidden for a shared car with status "1".
 */
package com.privalix.android.ui.main.details.spec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.VehicleSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.popup.WebPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Spec and warranty (vehicleInfo): the stored vehicle, warranty, Happy Care, the registration number popup and its result. */
@RunWith(RobolectricTestRunner.class)
public class SpecFragmentTest {

    /**
     * Reads a TextView's text with non-breaking spaces (U+00A0) replaced by plain ones, so
     * expected strings can use normal spaces.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    @Test
    public void showsTheStoredVehicleAndChangesItsNumber() {
        // The stored outyear "20210315" is shown as "2021. 03. 15", and gGurStr and pGurStr appear
        // as the normal-part and powertrain warranty texts.
        String vin = VehicleSession.signIn("outyear", "20210315", "gGurRemain", "Y", "gGurStr", "2년 남음", "pGurRemain", "N",
                "pGurStr", "만료", "happycareContractable", "Y", "status", "2", "vehicleImgUrl", "http://127.0.0.1:1/car.png")
                .vehicles.get(0).get("vin").getAsString();
        ActivityController<FullLayerPopupActivity> controller = Robolectric.buildActivity(FullLayerPopupActivity.class,
                new Intent().putExtra("FRAGMENT", "vehicleInfo")).setup();
        FullLayerPopupActivity activity = controller.get();
        assertEquals(vin, text(activity, ViewIds.text_value_vin));
        assertEquals("2021. 03. 15", text(activity, ViewIds.text_value_release_date));
        assertEquals("2년 남음", text(activity, ViewIds.text_value_normal_part));
        assertEquals("만료", text(activity, ViewIds.text_value_powertrain));

        activity.findViewById(ViewIds.idBtnHappyCare).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPopupActivity.class.getName(), web.getComponent().getClassName());
        // Only the URL's ending is checked, so the base address it is built on does not affect the
        // test.
        assertTrue(web.getStringExtra("url").endsWith("/happycare/info"));

        activity.findViewById(ViewIds.idImgModifyCarNumber).performClick();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals("modifyCarNumber", popup.getStringExtra("FRAGMENT"));
        assertEquals(vin, popup.getStringExtra("vin"));
        // The popup gets the VIN and the current registration number as extras.
        assertEquals("12가3456", popup.getStringExtra("vehicleRegNo"));

        // receiveResult delivers the answer as if the popup had finished with RESULT_OK, without
        // running the popup.
        shadowOf(activity).receiveResult(popup, Activity.RESULT_OK, new Intent().putExtra("vehicleRegNo", "99허9999"));
        assertEquals("99허9999", text(activity, ViewIds.text_value_car_num));
        // The new number is saved in the stored vehicle data as well as shown.
        assertEquals("99허9999", AppPreferences.factory.create(activity).getVehiclesData().getVehicRegno());
    }

    @Test
    public void happyCareIsHiddenUntilApproved() {
        // With status "1" and isSharedCar "Y", both the Happy Care button and the number edit icon
        // are hidden, even though Happy Care is contractable.
        VehicleSession.signIn("happycareContractable", "Y", "status", "1", "isSharedCar", "Y");
        Activity activity = Robolectric.buildActivity(FullLayerPopupActivity.class, new Intent().putExtra("FRAGMENT", "vehicleInfo")).setup().get();
        assertEquals(View.GONE, activity.findViewById(ViewIds.idBtnHappyCare).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.idImgModifyCarNumber).getVisibility());
    }
}
