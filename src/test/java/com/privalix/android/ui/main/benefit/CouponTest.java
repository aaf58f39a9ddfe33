/*
 * Robolectric tests for the coupon list and the coupon transfer screen, using data seeded into
 * TestBackend. coupon builds a coupon object with fixed fields, adds it to the backend state and
 * returns it so a test can change it afterwards. The list test expects coupons without a useDate
 * on the first tab and the used one on the second. The row test checks that binding a reused
 * holder clears the remaining period. The transfer test checks which cars are offered and that
 * confirming moves the coupon's vin.
 */
package com.privalix.android.ui.main.benefit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.main.benefit.coupon.CouponListActivity;
import com.privalix.android.ui.popup.FullLayerPopupActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coupons: the list's two tabs, and the transfer to another of the member's cars. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * useDate is added only when one is given, and its presence puts the coupon on the used tab.
     * The returned object is the same one stored in the backend state, so later changes to it
     * reach the server data.
     */
    static JsonObject coupon(String vin, String issNumber, String name, String useDate) {
        JsonObject coupon = new JsonObject();
        for (String[] kv : new String[][] {{"vin", vin}, {"couponIssNumber", issNumber}, {"name", name}, {"useStr", ""},
                {"beneNumber", "1"}, {"remainPeriod", "30"}, {"condition", ""}, {"applyCarYn", "Y"}, {"type", "1"},
                {"unitType", "1"}, {"startDate", "2026.01.01"}, {"endDate", "2099.12.31"}, {"couponAssYn", "Y"},
                {"couponUserTempl", ""}}) {
            coupon.addProperty(kv[0], kv[1]);
        }
        if (useDate != null) {
            coupon.addProperty("useDate", useDate);
        }
        TestBackend.state().coupons.add(coupon);
        return coupon;
    }

    private static int items(Activity activity, int list) {
        RecyclerView recycler = activity.findViewById(list);
        // A hidden list or one without an adapter counts as 0, so await keeps waiting instead of
        // failing on null.
        return recycler.getVisibility() == View.VISIBLE && recycler.getAdapter() != null ? recycler.getAdapter().getItemCount() : 0;
    }

    @Test
    public void theTabsShowUsableCouponsThenTheUsedOnes() {
        MainSession.signIn(MainSession.car("VF1COUPON0000001"));
        coupon("VF1COUPON0000001", "C-1", "Oil change", null);
        coupon("VF1COUPON0000001", "C-2", "Tyre check", null);
        coupon("VF1COUPON0000001", "C-3", "Car wash", "2026.02.01");
        Activity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        // Only the two coupons without a use date appear on the first tab.
        TestBackend.await(() -> items(activity, ViewIds.idRecyclerView) == 2);
        ((TabLayout) activity.findViewById(ViewIds.idTabLayout)).getTabAt(1).select();
        TestBackend.await(() -> items(activity, ViewIds.idRecyclerView) == 1);
    }

    @Test
    public void aRecycledRowDropsTheRemainingPeriodOfTheCouponBefore() {
        MainSession.signIn(MainSession.car("VF1COUPON0000005"));
        coupon("VF1COUPON0000005", "R-1", "Oil change", null);
        // Removing remainPeriod from the second coupon means its row must show empty text.
        coupon("VF1COUPON0000005", "R-2", "Tyre check", null).remove("remainPeriod");
        Activity activity = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        TestBackend.await(() -> items(activity, ViewIds.idRecyclerView) == 2);
        RecyclerView list = activity.findViewById(ViewIds.idRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        TextView remain = row.itemView.findViewById(ViewIds.idTextCouponRemain);
        // Binding both positions once first makes the loop below start from a row that has already
        // shown both coupons.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        Set<String> shown = new HashSet<>();
        for (int position : new int[] {0, 1}) {
            adapter.bindViewHolder(row, position);
            shown.add(remain.getText().toString());
        }
        // If the row kept the first coupon's value, the set would be {"30"} instead of both
        // values.
        assertEquals(Set.of("30", ""), shown);
    }

    @Test
    public void onlyTheMembersOtherApprovedUnsharedCarsCanReceiveACoupon() {
        JsonObject pending = MainSession.car("VF1PENDING000002");
        pending.addProperty("status", "1");
        JsonObject shared = MainSession.car("VF1SHARED0000003");
        shared.addProperty("isSharedCar", "Y");
        // The four cars are the coupon's own, a pending one, a shared one and one more; only the
        // last should be offered.
        MainSession.signIn(MainSession.car("VF1MINE00000001"), pending, shared, MainSession.car("VF1OTHER0000004"));
        JsonObject coupon = coupon("VF1MINE00000001", "T-1", "Oil change", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullLayerPopupActivity.class)
                .putExtra("FRAGMENT", "couponTransfer").putExtra("couponIssNumber", "T-1");
        Activity activity = Robolectric.buildActivity(FullLayerPopupActivity.class, intent).setup().get();
        TestBackend.await(() -> items(activity, ViewIds.idRecyclerViewVehicle) == 1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(ViewIds.idRecyclerViewVehicle);
        // Measuring and laying out the list creates its child rows so the first one can be
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        list.getChildAt(0).performClick();
        activity.findViewById(com.privalix.android.rnw.R.id.idBtnConfirm).performClick();
        // The transfer rewrites the stored coupon's vin to the chosen car.
        TestBackend.await(() -> "VF1OTHER0000004".equals(coupon.get("vin").getAsString()));
    }
}
