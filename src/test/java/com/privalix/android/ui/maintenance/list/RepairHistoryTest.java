/*
 * Robolectric tests for the maintenance history screens, fed by repair and estimate JSON added to
 * the shared TestBackend state. MaintenanceListActivity shows repairs on its left tab and
 * estimates on its right tab. Tapping a row starts MaintenanceDetailActivity or
 * EstimateDetailActivity, which the tests build from the captured intent and read once their
 * fields fill in. Each test removes its seeded records in a finally block so they do not leak into
 * other tests that use the same state.
 */
package com.privalix.android.ui.maintenance.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.maintenance.CarSession;
import com.privalix.android.ui.maintenance.estimate.EstimateDetailActivity;
import com.privalix.android.ui.maintenance.list.detail.MaintenanceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Repair history (MaintenanceListActivity: repairs, estimates) and a repair's detail. */
@RunWith(RobolectricTestRunner.class)
public class RepairHistoryTest {

    @Test
    public void repairsAndEstimatesAreListedAndARepairOpensItsDetail() {
        String vin = CarSession.signIn("{}").vehicles.get(0).get("vin").getAsString();
        // Gson's parseString is lenient, so these single-quoted JSON literals parse. The nested
        // "detail" object holds the data for the detail screen.
        JsonObject repair = JsonParser.parseString("{'vin':'" + vin + "','totcnt':1,'DService':'20260105','asrName':'HistoryCentre',"
                + "'amtCurrentMilage':'15000','amtTotalRevenue':120000,'TLabor':'oil change','ISeq':'77','IVehicMagic':'M1',"
                + "'detail':{'repairInfo':{'mile':'15000','DServiceF':'2026.01.05','repairCost':120000,'DService':'20260105',"
                + "'asrName':'HistoryCentre','TLabor':'oil change','CSaletypeNm':'paid','carModel':'ZOE'},"
                + "'partDetail':[{'TPlDesc':'filter','amtQuantity':1,'amtServiceValue':20000}],"
                + "'laborDetail':[{'TPlDesc':'labour','amtQuantity':1,'amtServiceValue':100000}]}}").getAsJsonObject();
        JsonObject estimate = JsonParser.parseString("{'vin':'" + vin + "','shopCd':'S1','shopNm':'EstimateShop','estiNo':'E1',"
                + "'estiDate':'20260201103000','repairType':'G','amtTotal':'50000','rateVehiTp':'','insTm':'','updTm':''}")
                .getAsJsonObject();
        // The records are added to shared backend state, so they must be removed in the finally
        // block even if an assertion fails.
        TestBackend.state().repairs.add(repair);
        TestBackend.state().estimates.add(estimate);
        try {
            MaintenanceListActivity list = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
            RecyclerView rows = list.findViewById(R.id.idRecyclerView);
            TestBackend.await(() -> rows.getChildCount() == 1);
            // The compact yyyymmdd service date is expected back as year.month.day without leading
            // zeros, followed by the centre name.
            assertEquals("2026.1.5 HistoryCentre", text(rows, R.id.textDate) + " " + text(rows, R.id.textName));
            rows.getChildAt(0).findViewById(R.id.itemLayout).performClick();
            // The detail screen is started from the row, and the intent is captured on the
            // application shadow so it can be replayed into a real activity.
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MaintenanceDetailActivity.class.getName(), open.getComponent().getClassName());

            MaintenanceDetailActivity detail = Robolectric.buildActivity(MaintenanceDetailActivity.class, open).setup().get();
            TestBackend.await(() -> ((TextView) detail.findViewById(R.id.idTextCenter)).length() > 0);
            // The part sum shows only the single filter part of 20000, formatted as 20,000. The
            // labour line of 100000 is not counted in it.
            assertEquals("HistoryCentre 20,000", ((TextView) detail.findViewById(R.id.idTextCenter)).getText() + " "
                    + ((TextView) detail.findViewById(R.id.idTextPartSum)).getText());

            list.findViewById(R.id.idTabRight).performClick();
            // Estimate rows are told apart from repair rows by having a textShopName view, so this
            // waits for the estimates layout, not just for any single row.
            TestBackend.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.textShopName) != null);
            assertEquals("2026.2.1 10:30 EstimateShop", text(rows, R.id.textDate) + " " + text(rows, R.id.textTime) + " "
                    + text(rows, R.id.textShopName));

            // the repairs tab tapped while the estimates still load: the repairs come, not the estimates
            list.findViewById(R.id.idTabRight).performClick();
            // Right then left in immediate succession: the left tab's repairs must win, even
            // though the estimates request started first.
            list.findViewById(R.id.idTabLeft).performClick();
            // The missing textShopName confirms that the repair row layout is back.
            TestBackend.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.textShopName) == null);
            assertEquals("2026.1.5 HistoryCentre", text(rows, R.id.textDate) + " " + text(rows, R.id.textName));
        } finally {
            TestBackend.state().repairs.remove(repair);
            TestBackend.state().estimates.remove(estimate);
        }
    }

    @Test
    public void anEstimateOpensItsDetailWithItsPartsAndTotalEvenWithoutLabour() {
        String vin = CarSession.signIn("{}").vehicles.get(0).get("vin").getAsString();
        // The estimate has parts but no labour entries. Its total of 33000 is the 30000 wiper plus
        // 3000 VAT.
        JsonObject estimate = JsonParser.parseString("{'vin':'" + vin + "','shopCd':'S2','shopNm':'DetailShop','estiNo':'E2',"
                + "'estiDate':'20260301093000','repairType':'G','amtTotal':'33000','rateVehiTp':'','insTm':'','updTm':'',"
                + "'detail':{'carOwnerInfo':{'carName':'ZOE','mile':'15000','outyear':'2021','vin':'" + vin + "'},'laborRateTp':'1',"
                + "'estiParts':[{'nm':'wiper','price':30000}],'vat':3000,'estiTotal':33000}}").getAsJsonObject();
        TestBackend.state().estimates.add(estimate);
        try {
            MaintenanceListActivity list = Robolectric.buildActivity(MaintenanceListActivity.class).setup().get();
            list.findViewById(R.id.idTabRight).performClick();
            RecyclerView rows = list.findViewById(R.id.idRecyclerView);
            TestBackend.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.textShopName) != null);
            rows.getChildAt(0).findViewById(R.id.itemLayout).performClick();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            EstimateDetailActivity detail = Robolectric.buildActivity(EstimateDetailActivity.class, open).setup().get();
            TestBackend.await(() -> ((TextView) detail.findViewById(R.id.idTextTotalSum)).length() > 0);
            // Expected model ZOE, parts 30,000, labour 0 because no labour list is present, and
            // total 33,000.
            assertEquals("ZOE 30,000 0 33,000", ((TextView) detail.findViewById(R.id.idTextModel)).getText() + " "
                    + ((TextView) detail.findViewById(R.id.idTextPartSum)).getText() + " "
                    + ((TextView) detail.findViewById(R.id.idTextLaborSum)).getText() + " "
                    + ((TextView) detail.findViewById(R.id.idTextTotalSum)).getText());
        } finally {
            TestBackend.state().estimates.remove(estimate);
        }
    }

    /**
     * Reads the text of the given view in the first visible row. Every list check here expects
     * exactly one row.
     */
    private static String text(RecyclerView rows, int id) {
        return ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }
}
