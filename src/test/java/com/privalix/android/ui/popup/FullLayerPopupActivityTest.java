/*
 * Opens FullLayerPopupActivity under Robolectric with an intent carrying a FRAGMENT extra, and
 * checks what it shows. TAGS pairs each tag with the fragment class it should place in
 * R.id.fragment. One test seeds TestBackend with a user and a token and saves that token as the
 * auth key before the popup opens and sends its agreement, so those steps must come first.
 */
package com.privalix.android.ui.popup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The full-layer popup: each FRAGMENT tag its callers use opens its fragment; a closed popup's answers are dropped. */
@RunWith(RobolectricTestRunner.class)
public class FullLayerPopupActivityTest {
    /**
     * Each row is a tag and its expected class without the com.privalix.android. prefix, which the
     * assertion adds.
     */
    private static final String[][] TAGS = {
        {"editInfo", "ui.join.EditMemberFragment"}, {"elecCarLevelInfo", "ui.maintenance.ElecCarLevelPopupFragment"},
        {"tempPass", "ui.login.tempPass.TempPasswordFragment"}, {"editChangePW", "ui.main.my.ChangePasswordFragment"},
        {"addVehicle", "ui.main.carList.addVehicle.AddVehicleFragment"},
        {"maintenancePosition", "ui.maintenance.reservation.popup.MaintenancePositionFragment"},
        {"modifyNickname", "ui.main.details.popup.ModifyNicknameFragment"},
        {"modifyCarNumber", "ui.main.details.spec.popup.ModifyCarNumberFragment"},
        {"addSharer", "ui.sharer.popup.AddSharerFragment"}, {"modifyMileage", "ui.main.details.mileage.popup.ModifyMileageFragment"},
        {"hasAnotherCar", "ui.main.anothercar.AnotherCarFragment"}, {"airConControll", "ui.main.aircon.AirconScheduleFragment"},
        {"recent", "ui.main.details.mileage.popup.RecentMileageFragment"}, {"chargeControll", "ui.main.charge.ChargeScheduleFragment"},
        {"selectPhoto", "ui.main.photo.SelectPhotoFragment"}, {"couponDetail", "ui.main.benefit.coupon.detail.CouponDetailFragment"},
        {"couponTransfer", "ui.main.benefit.coupon.detail.popup.CouponTransferFragment"},
        {"manualList", "ui.main.details.manual.CarManualFragment"}, {"manualPdf", "ui.main.details.manual.pdf.ManualPdfFragment"},
        {"vehicleInfo", "ui.main.details.spec.SpecFragment"}, {"rmkrAgree", "ui.main.rmkrAgree.RmkrAgreeFragment"},
        {"airConSetting", "ui.main.aircon.AirConSettingFragment"}, {"chargeSetting", "ui.main.charge.ChargeFragment"},
        {"setChargeInfo", "ui.main.routePlaner.popup.ChargeSettingFragment"},
    };

    /**
     * The popup activity reads from the FRAGMENT extra which fragment to show.
     */
    private static Intent popup(String tag) {
        return new Intent(RuntimeEnvironment.getApplication(), FullLayerPopupActivity.class).putExtra("FRAGMENT", tag);
    }

    @Test
    public void eachTagOpensItsFragment() {
        for (String[] tag : TAGS) {
            // Only create is run, so the fragment has to be added during onCreate;
            // executePendingTransactions commits it at once so findFragmentById can see it.
            ActivityController<FullLayerPopupActivity> controller = Robolectric.buildActivity(FullLayerPopupActivity.class, popup(tag[0])).create();
            controller.get().getSupportFragmentManager().executePendingTransactions();
            Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment);
            // The tag is the failure message, so a mismatch names its row.
            assertEquals(tag[0], "com.privalix.android." + tag[1], fragment.getClass().getName());
        }
    }

    @Test
    public void theBatteryLevelPopupTitlesThePopupsBar() {
        FullLayerPopupActivity popup = Robolectric.buildActivity(FullLayerPopupActivity.class, popup("elecCarLevelInfo")).setup().get();
        // The title may hold non-breaking spaces; turning 0xA0 into a plain space lets it equal
        // the string resource.
        assertEquals(popup.getString(R.string.label_category_maintenance_eleclevel_popup),
                ((com.privalix.android.common.views.TopTitleBar) popup.findViewById(ViewIds.idTopTitleBar)).getTitle().replace((char) 0xA0, (char) 0x20));
    }

    @Test
    public void answerArrivingAfterPopupClosedIsDropped() throws InterruptedException {
        StandInServer.User user = new StandInServer.User();
        user.userid = "jung01";
        // The user has not agreed yet, and token-jung01 maps to them, so the popup's request is
        // answered for this user.
        user.rmkrAgree = "N";
        TestBackend.state().users.add(user);
        TestBackend.state().tokens.put("token-jung01", "jung01");
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        // Saved before the popup opens, so the key is already there when the agree button is
        // pressed.
        prefs.setAuthKey("token-jung01");
        ActivityController<FullLayerPopupActivity> controller = Robolectric.buildActivity(FullLayerPopupActivity.class, popup("rmkrAgree")).setup();
        ((CheckBox) controller.get().findViewById(ViewIds.idCheckRmkrAgree)).setChecked(true);
        // Checking the box and clicking sends the agreement; destroying the activity right after
        // leaves the answer still on its way.
        controller.get().findViewById(ViewIds.idBtnRmkrAgree).performClick();
        controller.pause().stop().destroy();
        // the presenter's subscription went with the fragment: an answer would find no screen (and crash on it)
        for (int i = 0; i < 20; i++) {
            // About a second of sleeps, each followed by a main-looper idle, lets the server's
            // answer arrive and any posted callback run.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The stored rmkrAgree preference stays unset and reads as empty, so no handler wrote the
        // answer.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("MyRenault", 0).getString("rmkrAgree", ""));
    }
}
