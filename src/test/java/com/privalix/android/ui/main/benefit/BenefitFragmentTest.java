/*
 * Opens MainActivity's benefits tab in two cases and checks what it shows. In one case the member
 * has a car with two coupons seeded in TestBackend; the test checks the list, the count and a
 * coupon's detail popup. In the other the member has no car; the test checks the links shown
 * instead. openTab first clears MainScreen's static tab fragments, then waits for a
 * BenefitFragment to be attached and returns its view. close destroys the activity after each
 * test.
 */
package com.privalix.android.ui.main.benefit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.popup.WebPopupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The benefits tab of the main screen and a coupon's detail. */
@RunWith(RobolectricTestRunner.class)
public class BenefitFragmentTest {
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.destroy();
    }

    /** Opens the main screen's benefits tab and returns its view. */
    private View openTab() throws Exception {
        // Without this, a tab fragment kept from an earlier test would still hold that test's
        // application and preferences.
        MainSession.newTabs();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(ViewIds.btn_event).performClick();
        // The tab fragment is added after the click, so the test polls the fragment manager until
        // it appears.
        TestBackend.await(() -> main.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BenefitFragment));
        return main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BenefitFragment)
                .findFirst().get().requireView();
    }

    @Test
    public void theBenefitTabListsTheCarsCouponsAndOneOpensItsDetail() throws Exception {
        // The member must exist before the coupons and the tab, because openTab does not sign in.
        MainSession.signIn(MainSession.car("VF1BENEFIT000001"));
        CouponTest.coupon("VF1BENEFIT000001", "B-1", "Oil change", null);
        CouponTest.coupon("VF1BENEFIT000001", "B-2", "Tyre check", null);
        View tab = openTab();
        RecyclerView list = tab.findViewById(ViewIds.idRecyclerCoupon);
        // Both of the car's coupons must be bound as rows.
        TestBackend.await(() -> list.getChildCount() == 2);
        assertEquals("2", ((TextView) tab.findViewById(ViewIds.idTextCouponCount)).getText().toString());
        list.getChildAt(0).findViewById(ViewIds.idLayoutCouponItem).performClick();
        // The item starts its detail for a result, so the intent is read from the
        // started-for-result record.
        Intent detail = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        Activity popup = Robolectric.buildActivity(FullLayerPopupActivity.class, detail).setup().get();
        assertEquals("Oil change", ((TextView) popup.findViewById(ViewIds.idTextCouponTitle)).getText().toString()
                .replace((char) 0xA0, (char) 0x20)); // BaseTextView keeps words together with no-break spaces
        // The transfer button must be visible on this coupon's detail.
        assertEquals(View.VISIBLE, popup.findViewById(ViewIds.idBtnLayoutTransfer).getVisibility());
    }

    @Test
    public void withoutACarTheTabHidesMyCouponsAndItsLinksOpenTheSiteAndTheReBuyPage() throws Exception {
        // signIn with no cars saves neither a VIN nor vehicle data.
        MainSession.signIn();
        View tab = openTab();
        assertEquals(View.VISIBLE, tab.findViewById(ViewIds.idGroupNoVehicle).getVisibility());
        assertEquals(View.GONE, tab.findViewById(ViewIds.idBtnMyCoupon).getVisibility());
        tab.findViewById(ViewIds.idTextNoVehicleLink).performClick();
        // The no-vehicle link opens an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main.get()).getNextStartedActivity().getAction());
        tab.findViewById(ViewIds.idLayoutReBuyBanner).performClick();
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WebPopupActivity.class.getName(), page.getComponent().getClassName());
        // The re-buy banner opens a web popup titled with the re-buy label.
        assertEquals(main.get().getString(R.string.label_re_buy_benefit), page.getStringExtra("title"));
    }
}
