package com.privalix.android.ui.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.maintenance.reservation.list.ReservationListActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reservation wizard (MaintenanceActivity) from the centre to the done screen. */
@RunWith(RobolectricTestRunner.class)
public class ReservationWizardTest {

    @Test
    public void aReservationGoesThroughEveryStepToTheServer() {
        StandInServer.User user = CarSession.signIn("{}");
        JsonObject centre = JsonParser.parseString("{'asrRefCode':'WZ01','asrName':'Wizard Centre','asrAddr':'Seoul',"
                + "'asrArea1':'WizArea','asrArea2':'WizSub','asrTel1':'02','asrTel2':'123','asrTel3':'4567','gongim':'Y',"
                + "'serviceType2':'S21','svctype':'A','assLat':'37.5','assLon':'127.0'}").getAsJsonObject();
        JsonObject part = JsonParser.parseString("{'servicetype':'G','parentcode':'E','code':'W1','codename':'oil','price':50000}")
                .getAsJsonObject();
        TestBackend.state().centers.add(centre);
        TestBackend.state().parts.add(part);
        try {
            MaintenanceActivity a = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
            // The wizard opens on Step4Fragment. region() stays null until the region tab's list
            // has rows, so this also waits for the first data load.
            TestBackend.await(() -> step(a) instanceof Step4Fragment && region(a) != null);
            ListView list = region(a);
            // The labels come from the seeded centre: area, then sub-area, then the centre row
            // whose item is the name and address joined by a newline. Each pick waits for the same
            // ListView to refill with the next level.
            pick(list, "WizArea");
            pick(list, "WizSub");
            pick(list, "Wizard Centre\nSeoul");
            TestBackend.await(() -> step(a) instanceof Step2Fragment);
            // Choosing the normal repair type leads to the parts list, where the seeded type-G
            // part is expected as the only row.
            a.findViewById(R.id.idMaintenance03BtnNormal).performClick();
            TestBackend.await(() -> a.findViewById(R.id.engineRecyclerView) != null
                    && ((RecyclerView) a.findViewById(R.id.engineRecyclerView)).getChildCount() == 1);
            ((RecyclerView) a.findViewById(R.id.engineRecyclerView)).getChildAt(0).findViewById(R.id.partsItemChecker).performClick();
            a.findViewById(R.id.idMaintenanceNextBtn).performClick();

            TestBackend.await(() -> step(a) instanceof Step5Fragment && a.findViewById(R.id.idCalendarCalendar) != null
                    && ((GridView) a.findViewById(R.id.idCalendarCalendar)).getAdapter() != null);
            GridView days = a.findViewById(R.id.idCalendarCalendar);
            View open = null;
            // A fresh view is built for each calendar cell, and the first clickable one is taken
            // as an open day.
            for (int i = 0; open == null && i < days.getAdapter().getCount(); i++) {
                View day = days.getAdapter().getView(i, null, days);
                open = day.isClickable() ? day : null;
            }
            // Only one month forward is tried when no day is open in the current month.
            if (open == null) { // no open day left this month
                a.findViewById(R.id.idCalendarBtnRight).performClick();
                for (int i = 0; open == null && i < days.getAdapter().getCount(); i++) {
                    View day = ((GridView) a.findViewById(R.id.idCalendarCalendar)).getAdapter().getView(i, null, days);
                    open = day.isClickable() ? day : null;
                }
            }
            open.performClick();
            TestBackend.await(() -> ((GridView) a.findViewById(R.id.idMaintenanceCalendarTime)).getAdapter() != null);
            GridView times = a.findViewById(R.id.idMaintenanceCalendarTime);
            // The first time slot is taken. Next then moves to the consent screen.
            times.getAdapter().getView(0, null, times).performClick();
            a.findViewById(R.id.idMaintenanceNextBtn).performClick();

            TestBackend.await(() -> step(a) instanceof MaintenanceCheckFragment);
            a.findViewById(R.id.idMaintenanceCheckerAll).performClick();
            a.findViewById(R.id.idMaintenanceNextBtn).performClick();
            // Step1Fragment follows the consent screen here, so the step class numbers don't match
            // the screen order.
            TestBackend.await(() -> step(a) instanceof Step1Fragment);
            assertTrue(TestBackend.state().log.stream().anyMatch(e -> e.get("kind").getAsString().equals("carReserv/agreement")
                    && e.get("userid").getAsString().equals(user.userid)));
            a.findViewById(R.id.idMaintenanceNextBtn).performClick();
            TestBackend.await(() -> step(a) instanceof MaintenanceSummaryFragment);
            a.findViewById(R.id.idMaintenanceNextBtn).performClick();
            TestBackend.await(() -> step(a) instanceof ReservationCompleteFragment);

            // The done screen alone doesn't prove the booking was stored, so the user's
            // reservations are checked for exactly one entry.
            assertEquals(1, user.reservations.size());
            JsonObject r = user.reservations.get(0);
            assertEquals("Wizard Centre", r.get("asrName").getAsString());
            assertEquals("W1", r.get("itercode").getAsString());
            // The reserver's name and mobile come from the signed-in session. The mobile
            // "01012345678" is split into the three fields 010, 1234 and 5678.
            assertEquals("Kim 010-1234-5678", r.get("rsrvmannm").getAsString() + " " + r.get("rsrvmanmobno1").getAsString()
                    + "-" + r.get("rsrvmanmobno2").getAsString() + "-" + r.get("rsrvmanmobno3").getAsString());
            // Nothing was typed as a memo, so the field must be sent as an empty string. A missing
            // key would make get() return null and getAsString() throw.
            assertEquals("", r.get("rsrvmemo").getAsString());
            a.findViewById(R.id.idMaintenance08BtnNext).performClick();
            assertEquals(ReservationListActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestBackend.state().centers.remove(centre);
            TestBackend.state().parts.remove(part);
        }
    }

    /**
     * Returns the fragment in the wizard's container, or null before one is attached. Callers only
     * test its class, and instanceof is false for null.
     */
    private static Fragment step(MaintenanceActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.idMaintenanceFragmentLayer);
    }

    /**
     * Returns the region/centre tab's list only once its adapter has at least one row, so await
     * can treat null as "not ready". A null step would throw here, which is why callers test
     * step(a) first.
     */
    private static ListView region(MaintenanceActivity a) {
        for (Fragment f : step(a).getChildFragmentManager().getFragments()) {
            if (f instanceof RegionCenterTabFragment && f.getView() != null) {
                ListView list = f.getView().findViewById(R.id.idCenterList);
                return list.getAdapter() != null && list.getAdapter().getCount() > 0 ? list : null;
            }
        }
        return null;
    }

    /** Waits for the label in the list and clicks it. */
    private static void pick(ListView list, String label) {
        // The position is computed again for the click instead of being kept from the wait, so it
        // reflects the adapter as it is at click time.
        TestBackend.await(() -> position(list.getAdapter(), label) >= 0);
        // The view is null and the id is 0, so the list's item listener acts on the position
        // alone.
        list.performItemClick(null, position(list.getAdapter(), label), 0);
    }

    private static int position(Adapter adapter, String label) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items are compared with equals, so they must be the label strings themselves. A null
            // adapter or a missing label gives -1.
            if (label.equals(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }
}
