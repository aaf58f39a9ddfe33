/*
 * Runs MainActivity's car tab under Robolectric for one or more seeded cars and checks each
 * action. These are the door command through a lock dialog and a PIN dialog, the engine-start
 * screen, find-my-car for a car picked from the list, cancelling a pending registration, the
 * registration web form, and resending the verification email. myCar signs the cars in through
 * MainSession, builds the activity, idles the looper and opens the car tab. close destroys the
 * activity after each test, so every test must assign main. connected builds a connected car's
 * fields and is also used by the electric-car test in this package.
 */
package com.privalix.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.ui.engine.EngineActivity;
import com.privalix.android.ui.remote.RemoteActivity;
import com.privalix.android.ui.popup.WebPopupActivity;
import com.privalix.android.g.ServerConfig;
import com.privalix.backend.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The "My car" tab (MainFragment) of a connected car. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Controller of the activity under test; myCar assigns it, or a test assigns it directly.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.destroy();
    }

    /**
     * Signs in with the given cars, saving the first one as the member's car, then opens the car
     * tab after letting start-up work run for 600 ms.
     */
    private MainActivity myCar(JsonObject... cars) {
        MainSession.signIn(cars);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.get().findViewById(ViewIds.btn_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /**
     * Starts from MainSession.car, an approved car, sets the connection, OTP, PIN and related
     * flags to Y, and gives it a single service code. Callers may add more fields to the returned
     * object before signing in.
     */
    static JsonObject connected(String vin) {
        JsonObject car = MainSession.car(vin);
        car.addProperty("isConnectedCar", "Y");
        car.addProperty("isOtpVerified", "Y");
        car.addProperty("pinSet", "Y");
        car.addProperty("umsCheckDi", "Y");
        car.addProperty("pbo", "Y");
        JsonArray services = new JsonArray();
        services.add("96");
        car.add("services", services);
        return car;
    }

    @Test
    public void doorAsksByLockStatusThenPinThenSendsTheCommand() {
        MainActivity activity = myCar(connected("VF1DOOR0000000001"));
        // Registered after the tab opened but before the tap, so the backend holds a state for
        // this VIN when the lock status is asked for.
        TestBackend.state().cars.put("VF1DOOR0000000001", new JsonObject());
        activity.findViewById(ViewIds.main_btn_door).performClick();
        String locked = activity.getString(com.privalix.android.rnw.R.string.label_dialog_status_lock);
        // The first dialog reports the lock status; the test waits until its message equals the
        // expected resource text.
        TestBackend.await(() -> locked.equals(MainSession.dialogText()));
        // Accepting it opens the PIN dialog, which the next line takes as the latest dialog.
        MainSession.dialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        // Typing 1 into each of the four PIN fields gives the PIN 1111 that the started activity
        // must receive.
        for (int id : new int[] {ViewIds.idPasswordEdit01, ViewIds.idPasswordEdit02, ViewIds.idPasswordEdit03, ViewIds.idPasswordEdit04}) {
            ((EditText) pin.findViewById(id)).setText("1");
        }
        pin.findViewById(ViewIds.confirmButton).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so a second call would
        // not return it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1111", next.getStringExtra("pinCode"));
        // The target extra must be 1002; if the extra were missing, the default 0 would make the
        // assertion fail.
        assertEquals(1002, next.getIntExtra("target", 0));
    }

    @Test
    public void engineStartOpensTheEngineScreenWithTheCarsState() {
        MainActivity activity = myCar(connected("VF1ENGINE00000001"));
        // The engine flag is part of the state the backend answers with for this VIN; the test
        // then expects code 42 in the intent that starts the engine screen.
        JsonObject state = new JsonObject();
        state.addProperty("engine", true);
        TestBackend.state().cars.put("VF1ENGINE00000001", state);
        MainFragment fragment = (MainFragment) MainScreen.MAIN.createFragment();
        // The fragment's view is built asynchronously, so the test waits until the engine-start
        // button can be found.
        TestBackend.await(() -> fragment.requireView().findViewById(ViewIds.idEngineBtnEngineStart) != null);
        fragment.requireView().findViewById(ViewIds.idEngineBtnEngineStart).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can take it
        // afterwards.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EngineActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("code"));
    }

    @Test
    public void findMyCarLocatesTheCarPickedFromTheList() {
        JsonObject picked = connected("VF1FINDCAR0000002");
        // The first car becomes the saved car, so locating the second shows that the picked car is
        // used, not the saved one.
        MainActivity activity = myCar(connected("VF1FINDCAR0000001"), picked);
        MainFragment fragment = (MainFragment) MainScreen.MAIN.createFragment();
        // Hands the fragment the result a vehicle pick would return, using request code 1000. The
        // picked car is turned into VehiclesData.Data by Gson.
        fragment.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("vehiclesSelectedData",
                new Gson().fromJson(picked, VehiclesData.Data.class)));
        activity.findViewById(ViewIds.idMyCarBtnFindCar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The route planner fragment's arguments carry the car to locate under the vehicles key.
        VehiclesData.Data located = (VehiclesData.Data) MainScreen.ROUTE_PLANNER.createFragment().getArguments().getSerializable("vehicles");
        assertEquals("VF1FINDCAR0000002", located.getVin());
    }

    @Test
    public void cancellingAPendingRegistrationRemovesTheCar() {
        JsonObject car = MainSession.car("VF1CANCEL00000001");
        // Status 1 replaces MainSession.car's default of 2, the approved value, for a car whose
        // registration is still pending.
        car.addProperty("status", "1");
        MainActivity activity = myCar(car);
        // The member signIn just added is the last entry in the backend's user list.
        StandInServer.User user = TestBackend.state().users.get(TestBackend.state().users.size() - 1);
        activity.findViewById(ViewIds.idLayoutBtnCancel).performClick();
        MainSession.dialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        // Passes once the backend has removed the car from this member's vehicles.
        TestBackend.await(() -> user.vehicles.isEmpty());
    }

    @Test
    public void registeringAConnectedCarOpensTheUmsFormWithTheMembersDetails() {
        JsonObject car = MainSession.car("VF1UMSFORM0000001");
        car.addProperty("isConnectedCar", "Y");
        // The car is connected but umsCheckDi is N, which is the case this test expects to lead to
        // the web form.
        car.addProperty("umsCheckDi", "N");
        MainActivity activity = myCar(car);
        activity.findViewById(ViewIds.idMyCarRegistBtn).performClick();
        // Waits for any started activity, as recorded on the application's shadow.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPopupActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ServerConfig.INSTANCE.getUmsUrl(), web.getStringExtra("url"));
        String form = web.getStringExtra("webUmsParam");
        // The form must begin with the member's custNm and contain the VIN and a carNo field; if
        // it fails, the whole form is shown as the assertion message.
        assertTrue(form, form.startsWith("custNm=Kim&") && form.contains("&vin=VF1UMSFORM0000001&") && form.contains("&carNo="));
    }

    @Test
    public void anUnverifiedMemberHasTheVerificationEmailSentAgain() {
        JsonObject car = connected("VF1GIGYAMAIL00001");
        // The member is kept so the test can later read the gigyaId the backend stores for it.
        StandInServer.User user = MainSession.signIn(car);
        // Set after signIn, which stores Y, so the member counts as unverified when the activity
        // starts; this ordering is why the test cannot use myCar.
        com.privalix.android.prefs.AppPreferences.factory.create(RuntimeEnvironment.getApplication()).setGigyaVerified("N");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(ViewIds.btn_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The re-send button must be visible for this unverified member.
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.idMyCarReRegistBtnText).getVisibility());
        activity.findViewById(ViewIds.idMyCarReRegistBtnText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.idGigyaEmailEt)).setText("kim.new@example.com");
        dialog.findViewById(ViewIds.idGigyaEmailBtnPositive).performClick();
        // The backend holds the new email as its hash, so the expected value is computed with the
        // same PasswordHasher.
        TestBackend.await(() -> new com.privalix.android.prefs.PasswordHasher().hash("kim.new@example.com").equals(user.gigyaId));
    }
}
