/*
 * Runs RemoteActivity with a PIN and target code in its intent against a car whose verifier was
 * set by VehicleSession.signInWithPin("1234"). Outcomes are read from the activity result, the
 * step text, the car's JSON state and the backend log. The right PIN for target 1001 finishes with
 * the lock message and a locked car. A wrong PIN stops at the error step. Closing sends Cancel and
 * no command, and 70 seconds of looper time without completion ends in the error step with the car
 * untouched.
 */
package com.privalix.android.ui.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.VehicleSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Remote commands from RemoteActivity: the PIN, SRP against the verifier set at PIN setup, the long poll. */
@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest {

    /**
     * The target picks the command; the intent is in place before setup, when the activity starts.
     */
    private static ActivityController<RemoteActivity> start(String pin, int target) {
        Intent intent = new Intent().putExtra("pinCode", pin).putExtra("target", target);
        return Robolectric.buildActivity(RemoteActivity.class, intent).setup();
    }

    /**
     * Step text with non-breaking spaces turned into plain spaces so it compares with string
     * resources.
     */
    private static String step(Activity activity) {
        return ((TextView) activity.findViewById(ViewIds.idRemoteContent)).getText().toString().replace('\u00a0', ' ');
    }

    @Test
    public void lockRunsThroughPinSrpAndLongPollToCompleted() {
        String vin = VehicleSession.signInWithPin("1234");
        RemoteActivity activity = start("1234", 1001).get();
        // The SRP exchange and long poll run in the background, so the test waits for the screen
        // to finish.
        TestBackend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.label_remote_success_door_lock),
                shadowOf(activity).getResultIntent().getStringExtra("intentCurrentRemote"));
        JsonObject car = TestBackend.state().cars.get(vin);
        assertTrue(car.get("locked").getAsBoolean());
        // The backend logs the command itself under vin/RLU/Lock.
        assertTrue(TestBackend.state().log.stream().anyMatch(e -> e.get("what").getAsString().equals(vin + "/RLU/Lock")));
    }

    @Test
    public void wrongPinIsRefusedAndShowsTheFailureStep() {
        String vin = VehicleSession.signInWithPin("1234");
        RemoteActivity activity = start("9999", 1003).get();
        // PIN 9999 does not match the enrolled 1234, so the flow must reach the error step.
        TestBackend.await(() -> step(activity).equals(activity.getString(R.string.label_remote_ing_error)));
        assertFalse(activity.isFinishing());
        assertFalse(TestBackend.state().cars.get(vin).has("hornLights"));
    }

    @Test
    public void closingSendsCancelAndNeverTheCommand() {
        String vin = VehicleSession.signInWithPin("1234");
        RemoteActivity activity = start("1234", 1002).get();
        activity.findViewById(ViewIds.idTopBarClose).performClick();
        // Waits for a log entry holding both the vin and a JSON Cancel command.
        TestBackend.await(() -> log(vin, "\"cmd\":\"Cancel\""));
        assertTrue(activity.isFinishing());
        // No "/RLU/" entry for this vin means the command itself was never sent.
        assertFalse(log(vin, "/RLU/"));
        assertFalse(TestBackend.state().cars.get(vin).has("locked"));
    }

    /**
     * True if any backend log entry's "what" holds both the vin and the given part.
     */
    private static boolean log(String vin, String part) {
        return TestBackend.state().log.stream().anyMatch(e -> e.get("what").getAsString().contains(vin)
                && e.get("what").getAsString().contains(part));
    }

    @Test
    public void timeoutAfter70SecondsStopsThePollsAndShowsFailure() throws InterruptedException {
        String vin = VehicleSession.signInWithPin("1234");
        RemoteActivity activity = start("1234", 1001).get();
        // Waiting for an RF_3 entry makes sure polling is under way before the clock is moved.
        TestBackend.await(() -> log(vin, "RF_3"));
        // Moves the looper clock, not wall time, by 70 seconds so the screen's timeout fires at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals(activity.getString(R.string.label_remote_ing_error), step(activity));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.idRemoteBtnConfirm).getVisibility());
        // Twenty rounds of 50 ms real sleep plus 50 ms looper time let late background replies
        // arrive; afterwards the screen must still be open and the car unlocked.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(activity.isFinishing());
        assertFalse(TestBackend.state().cars.get(vin).has("locked"));
    }
}
