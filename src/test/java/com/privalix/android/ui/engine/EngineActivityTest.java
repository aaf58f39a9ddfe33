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

import com.dortevo.renault.srploaderapp.SrpModuleAPI;
import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.VehicleSession;
import com.privalix.backend.StandInServer;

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
        StandInServer.User user = VehicleSession.signIn();
        String vin = user.vehicles.get(0).get("vin").getAsString();
        String[] enrolled = new SrpModuleAPI().enroll(user.personId, "2580");
        JsonObject srp = new JsonObject();
        srp.addProperty("i", user.personId);
        srp.addProperty("s", enrolled[0]);
        srp.addProperty("v", enrolled[1]);
        JsonObject car = new JsonObject();
        car.add("srp", srp);
        TestBackend.state().cars.put(vin, car);

        EngineActivity activity = Robolectric.buildActivity(EngineActivity.class, new Intent().putExtra("code", "10")).setup().get();
        activity.findViewById(R.id.idEngineBtnStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog pin = ShadowDialog.getLatestDialog();
        int[] boxes = {ViewIds.idPasswordEdit01, ViewIds.idPasswordEdit02, ViewIds.idPasswordEdit03, ViewIds.idPasswordEdit04};
        for (int i = 0; i < 4; i++) {
            ((EditText) pin.findViewById(boxes[i])).setText(String.valueOf("2580".charAt(i)));
        }
        pin.findViewById(ViewIds.confirmButton).performClick();

        TestBackend.await(() -> car.has("engine") && car.get("engine").getAsBoolean()
                && activity.findViewById(R.id.idEngineCounterLayer).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.label_engine_status_start).replace(' ', '\u00a0'),
                ((TextView) activity.findViewById(R.id.idEngineTextStatus)).getText().toString().replace(' ', '\u00a0'));
        assertTrue(AppPreferences.factory.create(activity).getEngineStartTime() > 0);
        assertTrue(TestBackend.state().log.stream().anyMatch(e -> e.get("what").getAsString().equals(vin + "/RES/Start")));
    }
}
