/*
 * Signs in an owner, adds a second backend user as the friend, fills the add-sharer form hosted in
 * FullLayerPopupActivity and submits it. The form must finish with RESULT_OK and store one sharer
 * whose hPhon differs from the typed number. The sharer list then must show two rows. Deleting the
 * first row and confirming the dialog must leave the owner with no sharers.
 */
package com.privalix.android.ui.sharer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.ui.VehicleSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharers: add one (AddSharerFragment, the phone hashed), list it beside the add tile, delete it. */
@RunWith(RobolectricTestRunner.class)
public class VehicleSharerActivityTest {

    @Test
    public void addedSharerIsListedAndCanBeDeleted() {
        // The friend's email and id derive from the owner's userid, so each run gets a distinct
        // friend.
        StandInServer.User owner = VehicleSession.signIn();
        StandInServer.User friend = new StandInServer.User();
        friend.email = "friend-" + owner.userid + "@example.com";
        friend.userid = "f" + owner.userid;
        TestBackend.state().users.add(friend);

        // The "addSharer" FRAGMENT extra makes the popup host the add form.
        FullLayerPopupActivity add = Robolectric.buildActivity(FullLayerPopupActivity.class,
                new Intent().putExtra("FRAGMENT", "addSharer")).setup().get();
        ((EditText) add.findViewById(ViewIds.idEditName)).setText("Lee");
        ((EditText) add.findViewById(ViewIds.idEditAccount)).setText(friend.email);
        ((EditText) add.findViewById(ViewIds.idEditMobile)).setText("12345678");
        add.findViewById(ViewIds.idBtnAddSharer).performClick();
        TestBackend.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(1, owner.sharers.size());
        // Only checks that the phone is not stored as typed.
        assertNotEquals("12345678", owner.sharers.get(0).get("hPhon").getAsString());

        VehicleSharerActivity list = Robolectric.buildActivity(VehicleSharerActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(ViewIds.sharerRecyclerView);
        // RecyclerView only creates children after measure and layout, so each poll lays it out at
        // 1080 by 1920 before counting.
        TestBackend.await(() -> {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            // Two children: the added sharer and the add tile.
            return recycler.getChildCount() == 2;
        });
        // Row 0 is the sharer; the add tile has no delete button to press.
        recycler.getChildAt(0).findViewById(ViewIds.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        TestBackend.await(() -> owner.sharers.isEmpty());
    }
}
