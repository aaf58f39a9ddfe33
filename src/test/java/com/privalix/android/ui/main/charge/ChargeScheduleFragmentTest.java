/*
 * One Robolectric test walks the charge schedule round trip. It seeds the backend car with five
 * inactive slots and opens the "chargeControll" popup. Tapping the first slot yields the
 * "chargeSetting" intent, which runs in a second popup where a day is picked and confirmed. The
 * editor's result is handed back to the schedule by hand through receiveResult, and the schedule
 * is saved. It ends by checking that only slot 0 changed on the backend car object and that the
 * backend log holds an event for this VIN.
 */
package com.privalix.android.ui.main.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.VehicleSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Charging schedules (chargeControll): five slots from the car, one edited in ChargeFragment, saved with its event log. */
@RunWith(RobolectricTestRunner.class)
public class ChargeScheduleFragmentTest {

    @Test
    public void editedSlotIsSavedToTheCarWithItsEventLog() {
        String vin = VehicleSession.signIn().vehicles.get(0).get("vin").getAsString();
        JsonArray slots = new JsonArray();
        for (int i = 0; i < 5; i++) {
            // Each slot is off ("N"), starts at 2330 for 90 minutes and has one day (2); Gson's
            // lenient parse accepts the unquoted keys and single quotes.
            slots.add(JsonParser.parseString("{idx:" + i + ",activated:'N',startTime:'2330',duration:90,dayOfWeeks:[2]}"));
        }
        JsonObject car = new JsonObject();
        car.add("chargeSchedule", slots);
        // The test keeps a reference to the same JsonObject it hands to the backend, so the later
        // assertions read the saved schedule straight from car.
        TestBackend.state().cars.put(vin, car);

        FullLayerPopupActivity schedule = Robolectric.buildActivity(FullLayerPopupActivity.class,
                new Intent().putExtra("FRAGMENT", "chargeControll")).setup().get();
        // Waits until the fifth slot's time text is filled, as the sign that the schedule from the
        // car has been shown.
        TestBackend.await(() -> ((TextView) schedule.findViewById(ViewIds.idChargeScheduleSetterTime05)).getText().length() > 0);
        schedule.findViewById(R.id.idChargeScheduleSetterLayer01).performClick();
        // The slot click starts another activity rather than editing in place; its intent is
        // captured to build the editor.
        Intent edit = shadowOf(schedule).getNextStartedActivity();
        assertEquals("chargeSetting", edit.getStringExtra("FRAGMENT"));

        FullLayerPopupActivity setting = Robolectric.buildActivity(FullLayerPopupActivity.class, edit).setup().get();
        // Taps the third weekday row, adding a second day to the slot.
        setting.findViewById(R.id.idChargeWeekLayer03).performClick();
        setting.findViewById(R.id.idChargeBtnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Delivers the editor's result intent to the schedule as the answer to the captured
        // request.
        shadowOf(schedule).receiveResult(edit, Activity.RESULT_OK, shadowOf(setting).getResultIntent());

        schedule.findViewById(ViewIds.idTopBarConfirm).performClick();
        // Saving is asynchronous; polling waits until slot 0 reads activated "Y" on the backend
        // car.
        TestBackend.await(() -> "Y".equals(car.getAsJsonArray("chargeSchedule").get(0).getAsJsonObject().get("activated").getAsString()));
        // Two days: the seeded day plus the one tapped in the editor.
        assertEquals(2, car.getAsJsonArray("chargeSchedule").get(0).getAsJsonObject().getAsJsonArray("dayOfWeeks").size());
        // Slot 1 stays "N", so only the edited slot changed.
        assertEquals("N", car.getAsJsonArray("chargeSchedule").get(1).getAsJsonObject().get("activated").getAsString());
        // The log entry's "what" must mention both this VIN and "EC_2".
        TestBackend.await(() -> TestBackend.state().log.stream().anyMatch(e -> e.get("what").getAsString().contains(vin)
                && e.get("what").getAsString().contains("EC_2")));
    }
}
