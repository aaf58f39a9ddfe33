/*
 * Signs in with a connected electric car, opens MainActivity, switches to the car tab and taps its
 * A/C on button, then checks the car's state in TestBackend and the alert shown. The state object
 * is placed in TestBackend's cars map under the VIN before the activity starts, and the backend
 * writes hvac and hvacTemp into that same object, which the test polls.
 */
package com.privalix.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A/C now (HvacActionDialog is an unused stub, the EV tab's A/C button does the job): hvacAction "start" at 23 degrees, then the EV notice. */
@RunWith(RobolectricTestRunner.class)
public class AirconNowTest {

    @Test
    public void airconButtonStartsTheCarsHvacAndTellsTheUser() {
        JsonObject car = MainFragmentTest.connected("VF1HVACNOW0000001");
        car.addProperty("hasElecEngine", "Y");
        MainSession.signIn(car);
        JsonObject state = new JsonObject();
        TestBackend.state().cars.put("VF1HVACNOW0000001", state);
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Moving the looper clock 600 ms ahead runs delayed main-thread work before the car tab is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(ViewIds.btn_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(ViewIds.idMycarBtnAirconOn).performClick();
        // No-break spaces are swapped on both sides so the comparison ignores them.
        String notice = activity.getString(R.string.label_mycar_ev_alert01).replace((char) 0xA0, ' ');
        TestBackend.await(() -> state.has("hvac"));
        assertEquals("start", state.get("hvac").getAsString());
        // The request asks for 23 degrees, with no tolerance in the assert.
        assertEquals(23.0, state.get("hvacTemp").getAsDouble(), 0);
        TestBackend.await(() -> activity.findViewById(R.id.alert_text_view) != null);
        assertEquals(notice, ((TextView) activity.findViewById(R.id.alert_text_view)).getText().toString().replace((char) 0xA0, ' '));
        // Destroyed at the end because this test builds its own controller.
        main.destroy();
    }
}
