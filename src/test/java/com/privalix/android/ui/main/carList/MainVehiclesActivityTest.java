package com.privalix.android.ui.main.carList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.data.VehiclesData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.VehicleSession;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The vehicle list: load (shimmer, then the list), pick one, delete, cancel an approval, unpair from the edit mode; the one-time notice. */
@RunWith(RobolectricTestRunner.class)
public class MainVehiclesActivityTest {

    /**
     * Returns the vehicle list only once it holds exactly count rows, both in the adapter and as
     * attached child views, so later getChildAt(1) calls reach the second car.
     */
    private static RecyclerView open(MainVehiclesActivity activity, int count) {
        RecyclerView list = activity.findViewById(ViewIds.idRecyclerViewVehicle);
        // Measure and layout sit inside the polled condition so that rows arriving between polls
        // get attached. The fixed 1080x1920 size gives room for both rows; if a poll checked only
        // the adapter count, children might still be missing.
        TestBackend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    /**
     * Signs in a user with status "2" and adds a second car built from the first. The test cases
     * read these vehicle objects back after the activity has acted on them.
     */
    private static StandInServer.User twoCars() {
        StandInServer.User user = VehicleSession.signIn("status", "2");
        // The second VIN keeps the first VIN from index 3 on and swaps in a "VF2" prefix, so the
        // two cars differ only in that prefix. The deletion test relies on that prefix to tell
        // which car was removed.
        user.vehicles.add(VehicleSession.vehicle("VF2" + user.vehicles.get(0).get("vin").getAsString().substring(3), "status", "2",
                "vehicRegno", "34나5678"));
        return user;
    }

    @Test
    public void pickingAVehicleSavesItAsSelected() {
        JsonObject second = twoCars().vehicles.get(1);
        MainVehiclesActivity activity = Robolectric.buildActivity(MainVehiclesActivity.class).setup().get();
        RecyclerView list = open(activity, 2);
        // The shimmer frame must be gone once the list is shown, which proves the loading state
        // ended rather than overlapping the rows.
        assertEquals(View.GONE, activity.findViewById(ViewIds.idFrameShimmer).getVisibility());
        list.getChildAt(1).performClick();
        // Idling a full second lets any delayed work after the tap run before the result intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent result = shadowOf(activity).getResultIntent();
        // The selection is checked twice: once in the Serializable VehiclesData.Data handed back
        // to the caller and once in the VIN persisted in AppPreferences.
        assertEquals(second.get("vin").getAsString(), ((VehiclesData.Data) result.getSerializableExtra("vehiclesSelectedData")).getVin());
        assertEquals(second.get("vin").getAsString(), AppPreferences.factory.create(activity).getVin());
    }

    @Test
    public void aRecycledRowShowsNoStatusForASharedCar() {
        twoCars().vehicles.get(1).addProperty("isSharedCar", "Y");
        MainVehiclesActivity activity = Robolectric.buildActivity(MainVehiclesActivity.class).setup().get();
        RecyclerView list = open(activity, 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is created and rebound across positions, as RecyclerView does when it
        // recycles a row. Any status text left over from a previous binding would then show up
        // under the wrong car.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        // These two binds prime the holder with both cars before the measured loop, so each
        // binding inside the loop follows one for the other car.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        Set<String> shown = new HashSet<>();
        for (int position : new int[] {0, 1}) {
            adapter.bindViewHolder(row, position);
            shown.add(((TextView) row.itemView.findViewById(ViewIds.vehicleStatus)).getText().toString());
        }
        // Two distinct texts means the binding for the second car did not reuse the first car's
        // status. The empty string is the shared car's status.
        assertEquals(2, shown.size());
        assertTrue(shown.contains(""));
    }

    @Test
    public void deletingFromEditModeRemovesTheVehicleAndReturns7002() {
        StandInServer.User user = twoCars();
        MainVehiclesActivity activity = Robolectric.buildActivity(MainVehiclesActivity.class).setup().get();
        RecyclerView list = open(activity, 2);
        // A long press enters edit mode, which the visible top-bar cancel button then confirms.
        list.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.idTopBarCancel).getVisibility());
        list.getChildAt(1).findViewById(ViewIds.idLayoutDel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(ViewIds.dialog_btn_positive).performClick();
        // Waits until the server has dropped the car and the activity is finishing, since the
        // deletion completes asynchronously.
        TestBackend.await(() -> user.vehicles.size() == 1 && activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7002, shadowOf(activity).getResultIntent().getIntExtra("vehiclesResultType", 0));
        // The car that remains must not carry the "VF2" prefix that twoCars gave the second car,
        // so the pressed row's car is the one deleted.
        assertFalse(user.vehicles.get(0).get("vin").getAsString().startsWith("VF2"));
    }

    /**
     * Shared by the cancel and unpair tests. It enters edit mode on the second row, presses the
     * given row button, confirms the dialog and waits for the activity to finish. The visibility
     * check makes a hidden button fail the test here, before the click.
     */
    private static void confirmOnSecond(MainVehiclesActivity activity, int button) {
        RecyclerView list = open(activity, 2);
        list.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(button).getVisibility());
        list.getChildAt(1).findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        TestBackend.await(activity::isFinishing);
    }

    @Test
    public void cancellingAPendingApprovalRemovesItAndReturns7001() {
        StandInServer.User user = twoCars();
        // Status "1" on the second car gives it the pending state that exposes the cancel button
        // in edit mode.
        user.vehicles.get(1).addProperty("status", "1");
        MainVehiclesActivity activity = Robolectric.buildActivity(MainVehiclesActivity.class).setup().get();
        confirmOnSecond(activity, ViewIds.idLayoutCancel);
        assertEquals(1, user.vehicles.size());
        assertEquals(7001, shadowOf(activity).getResultIntent().getIntExtra("vehiclesResultType", 0));
    }

    @Test
    public void unpairingAConnectedCarClearsItsOtpAndSalt() {
        StandInServer.User user = twoCars();
        // Marking the second car as connected is what makes the disconnect button appear.
        user.vehicles.get(1).addProperty("isConnectedCar", "Y");
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        // A salt is stored before the activity starts so the test can see that unpairing clears
        // it.
        prefs.setSrpSalt("salt");
        MainVehiclesActivity activity = Robolectric.buildActivity(MainVehiclesActivity.class).setup().get();
        confirmOnSecond(activity, ViewIds.idLayoutDisconnect);
        // After unpairing, the server copy of the car must read isOtpVerified "N", the local SRP
        // salt must be empty, and the result type must be 7003.
        assertEquals("N", user.vehicles.get(1).get("isOtpVerified").getAsString());
        assertEquals("", prefs.getSrpSalt());
        assertEquals(7003, shadowOf(activity).getResultIntent().getIntExtra("vehiclesResultType", 0));
    }

    @Test
    public void theNoticeShowsUntilClosedOnce() {
        twoCars();
        MainVehiclesActivity activity = Robolectric.buildActivity(MainVehiclesActivity.class).setup().get();
        open(activity, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.idLayoutOnceNoti).getVisibility());
        activity.findViewById(ViewIds.idImageOnceNotiClose).performClick();
        assertEquals(View.GONE, activity.findViewById(ViewIds.idLayoutOnceNoti).getVisibility());
        // A second, fresh activity must keep the notice hidden, so the closed state outlives the
        // first activity instance.
        MainVehiclesActivity again = Robolectric.buildActivity(MainVehiclesActivity.class).setup().get();
        open(again, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, again.findViewById(ViewIds.idLayoutOnceNoti).getVisibility());
    }
}
