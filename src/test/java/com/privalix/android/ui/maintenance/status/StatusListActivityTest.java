/*
 * Drives the repair-status screen under Robolectric against TestBackend, with status records
 * seeded relative to today. The first test opens the list from the reservation screen and sees
 * only the recent record in the default range. It then moves the start date back through the
 * calendar activity and its result intent, and sees the older record. The second test shows that
 * with nothing seeded for the signed-in car, the screen shows the empty message and hides the
 * list.
 */
package com.privalix.android.ui.maintenance.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.base.connect.CalendarAdapter;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.maintenance.CarSession;
import com.privalix.android.ui.maintenance.reservation.list.ReservationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The repair status (StatusListActivity, opened from the reservation list) between two dates picked on its calendar. */
@RunWith(RobolectricTestRunner.class)
public class StatusListActivityTest {

    /**
     * Builds one record for the car, dated daysAgo days before today in yyyyMMdd form, and appends
     * it to the backend's repairStatus list so the next fetch returns it. The receipt number comes
     * from the offset, so daysAgo 2 gives "R2". The insert time is that date followed by 100000.
     */
    private static JsonObject status(String vin, int daysAgo, String shop) {
        String day = LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
        JsonObject status = JsonParser.parseString("{'vin':'" + vin + "','shopNm':'" + shop + "','rcptNo':'R" + daysAgo + "','sttCd':'',"
                + "'sttNm':'정비중','repairStartDt':'" + day + "','repairEndDt':'','insTm':'" + day + "100000'}").getAsJsonObject();
        TestBackend.state().repairStatus.add(status);
        return status;
    }

    /**
     * Reads the shop name from the first row only, so callers pair it with a check that exactly
     * one row is shown.
     */
    private static String shop(RecyclerView rows) {
        return ((TextView) rows.getChildAt(0).findViewById(R.id.idTextShopName)).getText().toString();
    }

    /**
     * Returns the index of the calendar cell whose item formats to day as yyyyMMdd (the same form
     * status writes), or -1 when the month on screen does not hold it.
     */
    private static int position(GridView grid, String day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (new SimpleDateFormat("yyyyMMdd").format(((CalendarAdapter) grid.getAdapter()).getItem(i)).equals(day)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theRepairStatusIsListedFromTheLastMonthThenFromThePickedStartDate() {
        // The records are seeded under the first vehicle of the signed-in session, which is the
        // car the screen asks about.
        String vin = CarSession.signIn("{}").vehicles.get(0).get("vin").getAsString();
        // Two days ago lies inside the default range and forty-five days ago outside it; the first
        // await depends on that split.
        status(vin, 2, "RecentShop");
        status(vin, 45, "OlderShop");
        Activity reservations = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        reservations.findViewById(R.id.idTextRepairStatus).performClick();
        // The status screen is built from the intent the reservation list started on the click, so
        // it receives whatever extras that screen passes.
        Activity activity = Robolectric.buildActivity(StatusListActivity.class, shadowOf(reservations).getNextStartedActivity()).setup().get();
        RecyclerView rows = activity.findViewById(R.id.idRecyclerView);
        // Rows load asynchronously, so this polls until exactly the recent record is listed.
        TestBackend.await(() -> rows.getChildCount() == 1 && "RecentShop".equals(shop(rows)));
        activity.findViewById(R.id.idLayoutBeforeDate).performClick();
        // The same request intent builds the calendar and is later handed back in receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity calendar = Robolectric.buildActivity(StatusCalendarActivity.class, pick).setup().get();
        String day = LocalDate.now().minusDays(45).format(DateTimeFormatter.BASIC_ISO_DATE);
        GridView grid = calendar.findViewById(R.id.idCalendarCalendar);
        // The calendar may open on the current month; paging left at most three times reaches the
        // month forty-five days back and stops as soon as the day appears.
        for (int i = 0; i < 3 && position(grid, day) < 0; i++) {
            calendar.findViewById(R.id.idCalendarBtnLeft).performClick();
        }
        grid.getAdapter().getView(position(grid, day), null, grid).performClick();
        // Activities built separately are not linked, so the calendar's result intent is delivered
        // to the status screen by hand.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        TestBackend.await(() -> rows.getChildCount() == 1 && "OlderShop".equals(shop(rows)));
        // The start-date label shows the picked day as yyyy.M.d, without leading zeros on month or
        // day.
        assertEquals(LocalDate.now().minusDays(45).format(DateTimeFormatter.ofPattern("yyyy.M.d")),
                ((TextView) activity.findViewById(R.id.idTextBeforeDate)).getText().toString());
    }

    @Test
    public void withNoRepairInTheRangeTheEmptyMessageIsShown() {
        CarSession.signIn("{}");
        // Built without an intent, the screen uses its default range, in which this car has no
        // records.
        Activity activity = Robolectric.buildActivity(StatusListActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.idEmptyView).findViewById(ViewIds.idTextMsg);
        // Non-breaking spaces (0xA0) are turned into plain spaces before comparing, so the
        // layout's rendering of spaces does not matter.
        TestBackend.await(() -> "정비 내역이 없습니다.".equals(message.getText().toString().replace((char) 0xA0, (char) 0x20)));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.idRecyclerView).getVisibility());
    }
}
