/*
 * Drives MainActivity's car tab in its electric-car form under Robolectric and checks what it
 * shows and what its buttons send to TestBackend. The car is connected and has a seeded
 * batteryStatus. evTab signs in, builds the activity, lets the main looper run for 600 ms, then
 * taps btn_main. Each test calls evTab first, and close destroys the activity afterward. Charging
 * and refresh results arrive asynchronously, so the tests poll with TestBackend.await instead of
 * asserting at once.
 */
package com.privalix.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The "My car" tab of a connected electric car (MainEvCarFragment). */
@RunWith(RobolectricTestRunner.class)
public class MainEvCarFragmentTest {
    /**
     * Set by evTab; close calls destroy on it, so each test must call evTab first.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.destroy();
    }

    /** Signs in with a connected electric car, plugged in and not charging, and opens its car tab. */
    private MainActivity evTab(String vin, int level, int autonomy) {
        JsonObject car = MainFragmentTest.connected(vin);
        // Adds the electric-engine flag on top of the connected-car fields from
        // MainFragmentTest.connected, so the car is both connected and electric.
        car.addProperty("hasElecEngine", "Y");
        // Gson's parser accepts the single-quoted JSON here, and level and autonomy are spliced in
        // as numbers. For example, evTab(…, 80, 300) gives batteryLevel 80 and batteryAutonomy
        // 300, which the first test expects shown as 80% and 300km.
        car.add("batteryStatus", JsonParser.parseString("{'batteryLevel':" + level + ",'plugStatus':1,'chargingStatus':0,"
                + "'batteryAutonomy':" + autonomy + ",'chargingRemainingTime':'','id':''}"));
        MainSession.signIn(car);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper's clock by 600 ms so that work posted with a delay during setup
        // runs before the tab button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.get().findViewById(ViewIds.btn_main).performClick();
        // Runs what the click posted, so the car tab's views exist when the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    @Test
    public void showsTheBatteryAndStartsChargingAPluggedInCar() {
        JsonObject state = new JsonObject();
        // The test later waits for the backend to add a charging key to this same object, so it is
        // registered for the VIN before the tap.
        TestBackend.state().cars.put("VF1EVCHARGE000001", state);
        MainActivity activity = evTab("VF1EVCHARGE000001", 80, 300);
        assertEquals("80%", ((TextView) activity.findViewById(ViewIds.idMyCarTextBatteryValue_ev)).getText().toString());
        assertEquals("300km", ((TextView) activity.findViewById(ViewIds.main_text_fuel_autonomy_ev)).getText().toString());
        activity.findViewById(ViewIds.idMyCarBtnCharge_ev).performClick();
        // Waits for the charge command to reach the backend before checking the label.
        TestBackend.await(() -> state.has("charging"));
        TextView charge = activity.findViewById(ViewIds.idMyCarTxtCharge_ev);
        // No-break spaces in the label are turned into plain spaces before it is compared with the
        // expected text.
        TestBackend.await(() -> "충전 중".equals(charge.getText().toString().replace((char) 0xA0, ' ')));
    }

    @Test
    public void refreshingAPluggedCarThatIsNotChargingWarnsTheUser() {
        evTab("VF1EVNOCHARGE0001", 50, 150);
        // The refresh button is reached through the view of MainScreen.MAIN_EV's fragment, not
        // through the activity.
        MainScreen.MAIN_EV.createFragment().requireView().findViewById(ViewIds.idRfresh).performClick();
        // The expected warning comes from the app's resources and gets the same space normalising
        // that dialogText applies, so spacing alone cannot make the two differ.
        String warning = main.get().getString(com.privalix.android.rnw.R.string.label_charge_none_check).replace((char) 0xA0, ' ');
        TestBackend.await(() -> warning.equals(MainSession.dialogText()));
    }
}
