/*
 * Opens MainActivity with a session that MainSession sets up and checks the bottom tabs, the
 * notice and temporary-password redirects, the exit dialog, the car photo reset and the coupon
 * count. open keeps the controller in `main` so close can destroy the activity after each test;
 * the test that builds its activity with an intent assigns `main` itself. shown idles the looper
 * and returns the first visible fragment.
 */
package com.privalix.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.ui.main.benefit.BenefitFragment;
import com.privalix.android.ui.main.home.HomeFragment;
import com.privalix.android.ui.main.menu.AllMenuFragment;
import com.privalix.android.ui.main.notice.NoticeActivity;
import com.privalix.android.ui.main.qna.QnaFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // Every test here assigns main, so the activity is torn down after each one.
        main.destroy();
    }

    private MainActivity open() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private static Fragment shown(MainActivity activity) {
        // 600 ms on the looper clock lets the tab switch and delayed work finish before fragments
        // are inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The first visible fragment in the manager's list is returned, and null if none is
        // visible.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void bottomTabsShowEachScreenAndTheCarTabByCarType() {
        // A connected car with an electric engine makes both btn_main and btn_remote show
        // MainEvCarFragment.
        JsonObject ev = MainSession.car("VF1EV00000000T001");
        ev.addProperty("isConnectedCar", "Y");
        ev.addProperty("hasElecEngine", "Y");
        MainSession.signIn(ev);
        MainActivity activity = open();
        assertTrue(shown(activity) instanceof HomeFragment);
        activity.findViewById(ViewIds.btn_main).performClick();
        assertTrue(shown(activity) instanceof MainEvCarFragment);
        activity.findViewById(ViewIds.btn_event).performClick();
        assertTrue(shown(activity) instanceof BenefitFragment);
        activity.findViewById(ViewIds.btn_remote).performClick();
        assertTrue(shown(activity) instanceof MainEvCarFragment);
        activity.findViewById(ViewIds.btn_event).performClick();
        assertTrue(shown(activity) instanceof BenefitFragment);
        activity.findViewById(ViewIds.btn_qna).performClick();
        assertTrue(shown(activity) instanceof QnaFragment);
        activity.findViewById(ViewIds.btn_menu).performClick();
        assertTrue(shown(activity) instanceof AllMenuFragment);
    }

    @Test
    public void aNewNoticeOpensTheNoticeScreen() {
        MainSession.signIn(MainSession.car("VF1NOTICE00000001"));
        JsonObject notice = new JsonObject();
        notice.addProperty("idx", 7);
        notice.addProperty("modiDate", "20261201");
        notice.addProperty("contentUrl", "http://127.0.0.1/notice/7");
        TestBackend.state().notices.add(notice);
        try {
            open();
            TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Removed in finally so the shared state does not carry this notice into other tests.
            TestBackend.state().notices.remove(notice);
        }
    }

    @Test
    public void backOnHomeAsksToExit() {
        MainSession.signIn();
        open().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's whole view tree is flattened to text and searched for the exit question.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("종료하시겠습니까"));
    }

    @Test
    public void aTemporaryPasswordLeadsToItsChange() {
        MainSession.signIn();
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isTempPass", true)).setup();
        // Started while the activity is set up, so no await is needed.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tempPass", next.getStringExtra("FRAGMENT"));
    }

    @Test
    public void theProfileSheetResetsTheCarPhoto() {
        JsonObject car = MainSession.car("VF1PHOTO000000001");
        car.addProperty("profileImgUrl", "http://127.0.0.1/files/old.jpg");
        MainSession.signIn(car);
        open().findViewById(ViewIds.idLayoutDefault).performClick();
        // The backend clears profileImgUrl on the same car object the session holds, which is what
        // is polled.
        TestBackend.await(() -> car.get("profileImgUrl").getAsString().isEmpty());
    }

    @Test
    public void withoutACarTheCarTabLeadsToAddingOne() {
        MainSession.signIn();
        MainActivity activity = open();
        activity.findViewById(ViewIds.btn_main).performClick();
        Fragment noCar = shown(activity);
        assertTrue(noCar instanceof MainNoCarFragment);
        noCar.requireView().findViewById(ViewIds.idBtnAddCar).performClick();
        assertEquals("addVehicle", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("FRAGMENT"));
    }

    @Test
    public void homeCountsTheCarsUsableCoupons() {
        MainSession.signIn(MainSession.car("VF1HOME000000001"));
        JsonObject coupon = new JsonObject();
        coupon.addProperty("vin", "VF1HOME000000001");
        // An end date far ahead keeps the coupon usable for the count.
        coupon.addProperty("endDate", "2099.12.31");
        TestBackend.state().coupons.add(coupon);
        MainActivity activity = open();
        // The count is read from the text view until it shows "1".
        TestBackend.await(() -> "1".equals(((TextView) activity.findViewById(ViewIds.idTextEnabledCoupon)).getText().toString()));
    }

    static String texts(View view) {
        // Depth first: a text view's text and a newline, then each child's; the loop stops at once
        // for any view that is not a ViewGroup.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
