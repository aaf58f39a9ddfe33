/*
 * Runs an engine start against the test backend from button to countdown. The member signs in with
 * PIN 2580 enrolled as an SRP verifier on the car record, and EngineActivity opens with the code
 * extra set to 10. The start button brings up the PIN dialog, whose four boxes each take one digit
 * before confirm. The test then waits until the backend's car record reads engine true and the
 * countdown layer shows. It checks the status label, a saved start time above zero and a log entry
 * made of the vin followed by /RES/Start.
 */
package com.privalix.android.ui.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.VehicleSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Engine start from EngineActivity: the button, the PIN dialog, SRP and the long poll, then the 10-minute countdown. */
@RunWith(RobolectricTestRunner.class)
public class EngineActivityTest {

    @Test
    public void startAfterPinRunsSrpAndShowsTheCountdown() {
        String vin = VehicleSession.signInWithPin("2580");
        // The backend's own car record, so its engine field can be polled for the server's change.
        JsonObject car = TestBackend.state().cars.get(vin);

        EngineActivity activity = Robolectric.buildActivity(EngineActivity.class, new Intent().putExtra("code", "10")).setup().get();
        activity.findViewById(R.id.idEngineBtnStart).performClick();
        // One second of main looper time passes before the newest dialog is taken to be the PIN
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog pin = ShadowDialog.getLatestDialog();
        int[] boxes = {ViewIds.idPasswordEdit01, ViewIds.idPasswordEdit02, ViewIds.idPasswordEdit03, ViewIds.idPasswordEdit04};
        // Each box gets one digit of 2580, in order.
        for (int i = 0; i < 4; i++) {
            ((EditText) pin.findViewById(boxes[i])).setText(String.valueOf("2580".charAt(i)));
        }
        pin.findViewById(ViewIds.confirmButton).performClick();

        TestBackend.await(() -> car.has("engine") && car.get("engine").getAsBoolean()
                && activity.findViewById(R.id.idEngineCounterLayer).getVisibility() == View.VISIBLE);
        // Both sides turn plain spaces into non-breaking ones, so the comparison holds whichever
        // kind of space the view shows.
        assertEquals(activity.getString(R.string.label_engine_status_start).replace(' ', '\u00a0'),
                ((TextView) activity.findViewById(R.id.idEngineTextStatus)).getText().toString().replace(' ', '\u00a0'));
        assertTrue(AppPreferences.factory.create(activity).getEngineStartTime() > 0);
        assertTrue(TestBackend.state().log.stream().anyMatch(e -> e.get("what").getAsString().equals(vin + "/RES/Start")));
    }
}
