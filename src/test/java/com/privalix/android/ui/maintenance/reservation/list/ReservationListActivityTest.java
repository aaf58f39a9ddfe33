package com.privalix.android.ui.maintenance.reservation.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.g.ServerConfig;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.maintenance.CarSession;
import com.privalix.android.ui.maintenance.reservation.detail.ReservationDetailActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ReservationListActivityTest {

    /** A booking made at the stand-in as the wizard makes it, a week ahead. */
    static JsonObject book(StandInServer.User user) throws Exception {
        JsonObject centre = JsonParser.parseString("{'asrRefCode':'C" + user.userid + "','asrName':'성수 서비스센터','srvGubun':'01','asrArea1':'서울',"
                + "'asrArea2':'성동구','assLat':'37.5446','assLon':'127.0557','asrAddr':'서울특별시 성동구 성수이로 51'}").getAsJsonObject();
        TestBackend.state().centers.add(centre);
        String vin = user.vehicles.get(0).get("vin").getAsString();
        // The booking is posted directly with OkHttp, using a bearer token built from the user id.
        // The date is today plus seven days in yyyyMMdd form. The response is closed at once since
        // only the side effect is needed.
        new OkHttpClient().newCall(new Request.Builder().url(ServerConfig.INSTANCE.getBaseUrl() + "/api/3/carReserv/maintReserv")
                .header("Authorization", "Bearer t-" + user.userid).post(new FormBody.Builder().add("asrCode", "C" + user.userid)
                        .add("vin", vin).add("reserveDate", LocalDate.now().plusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE))
                        .add("reserveHour", "1000").add("reserverName", "Kim").add("repairType", "G").build()).build()).execute().close();
        // Returns the user's last reservation, on the assumption that the post appended the new
        // booking to the end of the list.
        return user.reservations.get(user.reservations.size() - 1);
    }

    @Test
    public void aBookingIsListedOpenedAndCancelledAfterConfirmation() throws Exception {
        StandInServer.User user = CarSession.signIn("{}");
        JsonObject booking = book(user);
        Activity list = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.idRecyclerView);
        TestBackend.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.idLayoutItem).performClick();
        // The detail screen is started for a result, so its intent is taken from the for-result
        // record and later used to hand the result back to the list.
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ReservationDetailActivity.class, detail).setup().get();
        // Waits until the cancel button has a click listener, which shows the detail screen has
        // finished loading the booking.
        TestBackend.await(() -> shown.findViewById(ViewIds.idLayoutBtnCancel).hasOnClickListeners());
        assertEquals(android.view.View.VISIBLE, shown.findViewById(ViewIds.idLayoutBtnCancel).getVisibility());
        shown.findViewById(ViewIds.idLayoutBtnCancel).performClick();
        // Of all the dialogs shown, only a showing one with a positive button is pressed, so a
        // leftover or progress dialog is not chosen.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(ViewIds.dialog_btn_positive) != null)
                .findFirst().get().findViewById(ViewIds.dialog_btn_positive).performClick();
        TestBackend.await(() -> "3".equals(booking.get("rsvStsCode").getAsString()));
        TestBackend.await(() -> shadowOf(shown).getResultCode() == Activity.RESULT_OK);
        // back on the list after scrolling to a later page: the list starts again from its first page
        ((ReservationListActivity) list).setCurrentPage(2);
        // Delivers the detail's OK result to the list after it was moved to page 2. The list must
        // then reload and end with its rows visible.
        shadowOf(list).receiveResult(detail, Activity.RESULT_OK, new Intent());
        TestBackend.await(() -> !((ReservationListActivity) list).isLoading());
        assertEquals(android.view.View.VISIBLE, rows.getVisibility());
    }

    /**
     * Builds a fresh holder, binds it at the position and returns its status tag view. Bound this
     * way, each badge can be read on its own.
     */
    private static View row(ReservationListActivity list, int position) {
        RecyclerView.ViewHolder row = list.mReservationAdapter.onCreateViewHolder(list.findViewById(R.id.idRecyclerView), 0);
        list.mReservationAdapter.onBindViewHolder((ReservationListActivity.ReservationAdapter.ReservationViewHolder) row, position);
        return row.itemView.findViewById(R.id.idTextTag);
    }

    private static int colour(View tag) {
        // The badge colour is read as the default colour of the tag's GradientDrawable background.
        return ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void eachStatusKeepsItsColourAndTheFilterTappedLastIsTheOneListed() throws Exception {
        StandInServer.User user = CarSession.signIn("{}");
        // A deep copy of the booking gives a second reservation with the same fields except status
        // "3". It is added straight to the user's list.
        JsonObject cancelled = book(user).deepCopy();
        cancelled.addProperty("rsvStsCode", "3");
        user.reservations.add(cancelled);
        ReservationListActivity list = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        TestBackend.await(() -> list.mReservationAdapter.getItemCount() == 2);
        // both rows bound, as the list binds them: each badge keeps its own status's colour
        View first = row(list, 0), second = row(list, 1);
        // Row order is not fixed, so the booked row is found by its badge text before the two
        // colours are compared.
        int booked = ((TextView) first).getText().toString().equals("예약") ? 0 : 1;
        assertEquals(list.getColor(R.color.color_ff7d14), colour(booked == 0 ? first : second));
        assertEquals(list.getColor(R.color.color_efdf00), colour(booked == 0 ? second : first));

        // "cancelled" tapped, then "booked" before the cancelled ones come: the booked one is listed
        list.findViewById(R.id.idTextSearchType4).performClick();
        // Filter type 4 is tapped and then type 5 right away. Only the results for the last tap
        // must be listed: the one booked reservation.
        list.findViewById(R.id.idTextSearchType5).performClick();
        TestBackend.await(() -> !list.isLoading() && list.mReservationAdapter.getItemCount() == 1);
        assertEquals("예약", ((TextView) row(list, 0)).getText().toString());
    }
}
