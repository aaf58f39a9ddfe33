/*
 * Drives ConnectCarActivity through its ViewPager steps with clicks against the test backend.
 * openOtpStep() clicks start and next, idling the main looper after each click. It then waits
 * until the backend has issued a code into lastCode and the resend button is disabled. type()
 * fills the six OTP boxes with one digit each. A right code moves the pager to its completion page
 * and sets the vehicle's flags on the server, while a wrong one shows the failure text and leaves
 * them unchanged. The resend path runs the looper clock forward before pressing resend.
 */
package com.privalix.android.ui.connectCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.VehicleSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Connecting a car: intro, OTP info, the six-box OTP (sendOtp, validOtp), complete. */
@RunWith(RobolectricTestRunner.class)
public class ConnectCarActivityTest {
    /**
     * The OTP boxes in entry order; type() writes the i-th digit into BOXES[i].
     */
    private static final int[] BOXES = {ViewIds.idConnect04Edit01, ViewIds.idConnect04Edit02, ViewIds.idConnect04Edit03,
            ViewIds.idConnect04Edit04, ViewIds.idConnect04Edit05, ViewIds.idConnect04Edit06};

    /** Opens the OTP step; the stand-in answers sendOtp with a 204, which counts as sent (timer on, resend off). */
    private static ConnectCarActivity openOtpStep() {
        // Cleared first, so the await below can only succeed on a code issued during this run.
        TestBackend.state().lastCode = "";
        ConnectCarActivity activity = Robolectric.buildActivity(ConnectCarActivity.class).setup().get();
        activity.findViewById(ViewIds.idConnectStartButton).performClick();
        // Idling runs the main-thread work the click queued, so the next step's button is clicked
        // only after that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(ViewIds.idConnectOtpNextButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> !TestBackend.state().lastCode.isEmpty()
                && !activity.findViewById(ViewIds.idConnect04BtnReSend).isEnabled());
        return activity;
    }

    /**
     * Expects at least six characters, because otp.substring(i, i + 1) throws past the end of the
     * string.
     */
    private static void type(Activity activity, String otp) {
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(BOXES[i])).setText(otp.substring(i, i + 1));
        }
    }

    @Test
    public void otpConnectsTheCarAndReturnsOk() {
        // This vehicle JsonObject is the one held in the backend's user list, so reading its flags
        // after the flow shows what the server changed. Both flags start as N.
        JsonObject vehicle = VehicleSession.signIn("isConnectedCar", "N", "isOtpVerified", "N").vehicles.get(0);
        ConnectCarActivity activity = openOtpStep();
        type(activity, TestBackend.state().lastCode);
        // Pages count from 0, so item 3 is the fourth page: after intro, OTP info and OTP entry
        // comes completion.
        TestBackend.await(() -> ((ViewPager) activity.findViewById(R.id.connectcar_viewpager)).getCurrentItem() == 3);
        activity.findViewById(ViewIds.connectCompleteButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Y", vehicle.get("isConnectedCar").getAsString());
        assertEquals("Y", vehicle.get("isOtpVerified").getAsString());
    }

    @Test
    public void wrongOtpShowsTheErrorAndResendIssuesANewCode() {
        JsonObject vehicle = VehicleSession.signIn("isConnectedCar", "N").vehicles.get(0);
        ConnectCarActivity activity = openOtpStep();
        String first = TestBackend.state().lastCode;
        // A code certain to differ from the issued one: 111111 when the real code is 000000, and
        // 000000 otherwise.
        type(activity, first.equals("000000") ? "111111" : "000000");
        TestBackend.await(() -> activity.findViewById(ViewIds.idConnect04TextFail).getVisibility() == View.VISIBLE);
        assertEquals("N", vehicle.get("isConnectedCar").getAsString());

        // Moves the main looper's clock five minutes ahead, which must outlast the resend timer
        // for the button to become enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(activity.findViewById(ViewIds.idConnect04BtnReSend).isEnabled());
        activity.findViewById(ViewIds.idConnect04BtnReSend).performClick();
        TestBackend.await(() -> !activity.findViewById(ViewIds.idConnect04BtnReSend).isEnabled());
        // Resending must disable the button again and issue a different code, and the screen stays
        // open.
        assertNotEquals(first, TestBackend.state().lastCode);
        assertFalse(activity.isFinishing());
    }
}
