/*
 * Opens DeepLinkActivity with VIEW link intents and checks where each link leads, through the
 * application shadow's started activities and AppPreferences. Links under rnApp route to a screen.
 * When their vin parameter names one of the signed-in member's cars, that car becomes the saved
 * vin; an unknown vin keeps the current car. openModal links go to Login without a session. With a
 * session they start MainActivity together with the web popup, which carries the decoded url and
 * title, or the add-vehicle popup for VEH_REGISTER_CHK. Most tests also check that the link
 * activity finishes.
 */
package com.privalix.android.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.privalix.android.TestBackend;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.login.LoginActivity;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.main.benefit.coupon.CouponListActivity;
import com.privalix.android.ui.maintenance.MaintenanceActivity;
import com.privalix.android.ui.maintenance.list.MaintenanceListActivity;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.popup.WebPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Deep links myrenault://app/...: the /rnApp/ routes while the app runs, and /openModal without a session. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the VIEW intent a link delivers, with the URI as its data.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void couponLinkWithAVinSelectsThatCarAndOpensItsCoupons() {
        MainSession.signIn(MainSession.car("VF1DEEPLINK000001"), MainSession.car("VF1DEEPLINK000002"));
        Intent link = link("myrenault://app/rnApp/couponHome?vin=VF1DEEPLINK000002");
        // The manifest must resolve this link to DeepLinkActivity. The test checks that routing
        // before it builds the activity directly.
        assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class, link);
        // Marks the activity as not the task root, the case of a link arriving while the app
        // already runs. This must happen on the shadow before setup runs onCreate.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        // The route's screen may be started after setup returns, so the test waits until one is
        // queued.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(CouponListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The saved vin switches to the second car, the one named by the link.
        assertEquals("VF1DEEPLINK000002", AppPreferences.factory.create(app).getVin());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void modalLinkWithoutSessionOpensLoginAndLeavesNoBlankScreen() {
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, link("myrenault://app/openModal?url=/event&title=Event")).setup().get();
        // Without a session the next started activity is Login, read right after setup with no
        // wait.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(deepLink.isFinishing());
    }

    @Test
    public void linkWithAnUnknownVinKeepsTheCarAndStillOpensTheRoute() {
        MainSession.signIn(MainSession.car("VF1DEEPLINK000003"));
        // This vin belongs to no signed-in car, so the saved vin stays on the member's only car
        // while the repairList route still opens the maintenance list.
        ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class,
                link("myrenault://app/rnApp/repairList?vin=VF1NOTMINE0000000"));
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MaintenanceListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("VF1DEEPLINK000003", AppPreferences.factory.create(app).getVin());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void modalLinkWhenSignedInOpensMainWithThePageOnTop() {
        MainSession.signIn(MainSession.car("VF1DEEPLINK000004"));
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class,
                link("myrenault://app/openModal?url=https%3A%2F%2Fevents.example%2Fspring&title=Spring")).setup().get();
        // Two activities are started; this test reads the web popup first and MainActivity second.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPopupActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("https://events.example/spring", page.getStringExtra("url"));
        assertEquals("Spring", page.getStringExtra("title"));
        assertTrue(deepLink.isFinishing());
    }

    @Test
    public void carRegistrationLinkForAMemberWithoutACarOpensAddVehicle() {
        // The member is signed in with no car, and the VEH_REGISTER_CHK act opens the full-layer
        // popup on its addVehicle fragment instead of the url.
        MainSession.signIn();
        Robolectric.buildActivity(DeepLinkActivity.class,
                link("myrenault://app/openModal?url=https%3A%2F%2Fowner.example&title=Owner&act=VEH_REGISTER_CHK")).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FullLayerPopupActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("addVehicle", opened.getStringExtra("FRAGMENT"));
    }

    @Test
    public void maintenanceLinkOpensTheReservationWithItsFunnel() {
        MainSession.signIn(MainSession.car("VF1DEEPLINK000005"));
        // maintReserve sits outside rnApp. Its funnel parameter must arrive as the funnel extra of
        // the reservation screen, which is read with no wait.
        ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class,
                link("myrenault://app/maintReserve?funnel=newsletter"));
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MaintenanceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("newsletter", opened.getStringExtra("funnel"));
    }
}
