/*
 * Robolectric tests of the MENU tab in MainActivity. menu() opens a fresh MainActivity, lets 600
 * ms of looper time pass and taps the menu button; next() reads started activities from the
 * application's shadow. The tests cover several paths. With no car, the car menus show a toast and
 * start nothing, while the FAQ still opens a web popup. The insurer list's call button builds a
 * dial intent. Logout goes through a confirm dialog back to LoginActivity with the auth key
 * cleared. An owner-tip intent logs a backend event and opens the honey tip page. The controller
 * field lets @After destroy each activity.
 */
package com.privalix.android.ui.main.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.login.LoginActivity;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.popup.WebPopupActivity;
import com.privalix.android.prefs.Analytics;
import com.privalix.backend.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The MENU tab (AllMenuFragment): menus gated by the car's state, the insurers' emergency calls, logout. */
@RunWith(RobolectricTestRunner.class)
public class AllMenuFragmentTest {
    /**
     * Set by each test so close() can destroy the activity it built.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.destroy();
    }

    /**
     * MainSession.newTabs runs before the activity is built; 600 ms of looper time lets delayed
     * startup work run before the menu button is tapped.
     */
    private MainActivity menu() {
        MainSession.newTabs();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.get().findViewById(ViewIds.btn_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private static Intent next() {
        // Reads from the application's shadow rather than one activity's, so a start from any
        // context is seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void withoutACarTheCarMenusSayThereIsNoneButTheCustomerCentreOpens() {
        MainSession.signIn();
        MainActivity activity = menu();
        // With no car, these three menus still show their titles.
        assertEquals("정비 예약/정비 이력/서비스센터 찾기", (((TextView) activity.findViewById(ViewIds.idTextMaintenance)).getText() + "/"
                + ((TextView) activity.findViewById(ViewIds.idTextMaintenanceList)).getText() + "/"
                + ((TextView) activity.findViewById(ViewIds.idTextFindServiceNetwork)).getText()).replace('\u00a0', ' '));
        activity.findViewById(ViewIds.idTextVehicleManual).performClick();
        // Without a car, the manual entry shows the no-car toast and starts nothing.
        assertEquals(activity.getString(R.string.common_no_car_message), ShadowToast.getTextOfLatestToast());
        assertNull(next());
        activity.findViewById(ViewIds.idTextFaq).performClick();
        // The FAQ entry works without a car and opens a web popup.
        assertEquals(WebPopupActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theInsurersAreListedAndTheirCallButtonDialsTheEmergencyNumber() {
        MainSession.signIn(MainSession.car("VF1MENUINSU000001"));
        JsonObject insurer = new JsonObject();
        insurer.addProperty("imgUrl", "");
        insurer.addProperty("emerTelNo", "1588-0100");
        // The insurer goes into the shared backend list and is removed in finally, so a failing
        // assertion does not leave it there for other tests.
        TestBackend.state().insurers.add(insurer);
        try {
            MainActivity activity = menu();
            RecyclerView list = activity.findViewById(ViewIds.idRecyclerViewInsurance);
            // Waits until the list has bound the one insurer's row.
            TestBackend.await(() -> list.getChildCount() == 1);
            assertEquals(View.VISIBLE, activity.findViewById(ViewIds.idRecyclerViewLayout).getVisibility());
            list.getChildAt(0).findViewById(ViewIds.idCallBtn).performClick();
            Intent dial = next();
            // The call button builds an ACTION_DIAL intent with a tel: URI made from emerTelNo.
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:1588-0100", dial.getDataString());
        } finally {
            TestBackend.state().insurers.remove(insurer);
        }
    }

    @Test
    public void logoutForgetsTheSessionAndReturnsToSignIn() {
        MainSession.signIn(MainSession.car("VF1MENUOUT0000001"));
        MainActivity activity = menu();
        activity.findViewById(ViewIds.idBtnLogout).performClick();
        // Logout asks for confirmation; pressing the positive button of the dialog that
        // MainSession returns completes it.
        MainSession.dialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // The stored auth key is the empty string after logout.
        assertEquals("", AppPreferences.factory.create(activity).getAuthKey());
        // MainActivity is finishing after logout.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOwnerTipLinkRecordsTheVisitAndOpensTheHoneyTipPage() {
        StandInServer.User user = MainSession.signIn(MainSession.car("VF1MENUTIP0000001"));
        MainSession.newTabs();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Delivers a new intent to the running activity with the AllMenuFragment class name and
        // "ownerTip" extras set to true.
        main.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(AllMenuFragment.class.getName(), true).putExtra("ownerTip", true));
        shadowOf(Looper.getMainLooper()).idle();
        // The visit shows up asynchronously as a backend log entry for this user whose "what"
        // contains "SVC_3".
        TestBackend.await(() -> TestBackend.state().log.stream().anyMatch(e -> user.userid.equals(e.get("userid").getAsString())
                && e.get("what").getAsString().contains("SVC_3")));
        Intent page = next();
        assertEquals(WebPopupActivity.class.getName(), page.getComponent().getClassName());
        // The page's URL must equal the one Analytics builds from the honey tip path.
        assertEquals(Analytics.buildUrl(Analytics.getHoneyTipPath()), page.getStringExtra("url"));
    }
}
