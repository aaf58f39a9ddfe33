/*
 * Opens the A/C schedule screen in FullLayerPopupActivity with five slots seeded for the signed-in
 * car and edits the second slot in a separate setting screen. The setting screen's result is
 * handed back to the schedule screen, and the test checks that the backend saved the change and
 * logged an event for the car. The two screens are separate activities linked by hand. The intent
 * the schedule screen starts is used to build the setting screen, and that screen's result is fed
 * back with receiveResult.
 */
package com.privalix.android.ui.main.aircon;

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

/** A/C schedules (airConControll): five slots from the car, one edited in AirConSettingFragment, saved with its event log. */
@RunWith(RobolectricTestRunner.class)
public class AirconScheduleFragmentTest {

    @Test
    public void editedSlotIsSavedToTheCarWithItsEventLog() {
        // VehicleSession seeds a member with cars; only the first car's VIN is used here.
        String vin = VehicleSession.signIn().vehicles.get(0).get("vin").getAsString();
        JsonArray slots = new JsonArray();
        // Five inactive slots, indexed 0 to 4, each with ready time 0730 and a single day in
        // dayOfWeeks.
        for (int i = 0; i < 5; i++) {
            slots.add(JsonParser.parseString("{idx:" + i + ",activated:'N',readyAtTime:'0730',dayOfWeeks:[2]}"));
        }
        JsonObject car = new JsonObject();
        car.add("hvacSchedule", slots);
        TestBackend.state().cars.put(vin, car);

        FullLayerPopupActivity schedule = Robolectric.buildActivity(FullLayerPopupActivity.class,
                new Intent().putExtra("FRAGMENT", "airConControll")).setup().get();
        // A non-empty time on the fifth slot shows that the schedule has loaded from the backend.
        TestBackend.await(() -> ((TextView) schedule.findViewById(ViewIds.idAirconScheduleSetterTime05)).getText().length() > 0);
        // Layer 02 is the second slot, which is index 1 in the array checked at the end.
        schedule.findViewById(R.id.idAirconScheduleSetterLayer02).performClick();
        Intent edit = shadowOf(schedule).getNextStartedActivity();
        assertEquals("airConSetting", edit.getStringExtra("FRAGMENT"));

        FullLayerPopupActivity setting = Robolectric.buildActivity(FullLayerPopupActivity.class, edit).setup().get();
        // Taps one more day for the slot, so its dayOfWeeks is expected to grow from one entry to
        // two.
        setting.findViewById(R.id.idAirconWeekLayer05).performClick();
        setting.findViewById(R.id.idAirconBtnConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // The setting screen's result is delivered to the schedule screen by hand, as the answer
        // to the intent that started it.
        shadowOf(schedule).receiveResult(edit, Activity.RESULT_OK, shadowOf(setting).getResultIntent());

        schedule.findViewById(ViewIds.idTopBarConfirm).performClick();
        // Waits until the saved slot at index 1 has two days; its ready time must still be 0730.
        TestBackend.await(() -> car.getAsJsonArray("hvacSchedule").get(1).getAsJsonObject().getAsJsonArray("dayOfWeeks").size() == 2);
        assertEquals("0730", car.getAsJsonArray("hvacSchedule").get(1).getAsJsonObject().get("readyAtTime").getAsString());
        // The log entry is matched by a kind starting with eventLog and a what field that contains
        // the VIN.
        TestBackend.await(() -> TestBackend.state().log.stream().anyMatch(e -> e.get("kind").getAsString().startsWith("eventLog")
                && e.get("what").getAsString().contains(vin)));
    }
}
