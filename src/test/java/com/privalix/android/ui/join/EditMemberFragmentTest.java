/*
 * Robolectric tests for the member-info edit screen, driven through its views against TestBackend.
 * openEditInfo gives the signed-in user a fixed profile and goes through the settings screen's
 * password dialog. It then starts the popup activity that settings requested and waits until the
 * name field shows the profile. Most tests then edit fields, press confirm and check the server
 * user's profile. The last test checks email validation and that confirm stays disabled. Each
 * TestBackend.await waits for a condition, so the next click only happens after the screen
 * reflects the server's answer.
 */
package com.privalix.android.ui.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.main.my.MyActivity;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Edit member info (settings, after the password check): the profile loads, a new mobile is certified by SMS and saved. */
@RunWith(RobolectricTestRunner.class)
public class EditMemberFragmentTest {

    private static String text(View view) {
        // Non-breaking spaces in the shown text become plain spaces, so comparisons with resource
        // strings match.
        return ((TextView) view).getText().toString().replace((char) 0xA0, ' ');
    }

    /** Seeds a member with a profile, passes the settings' password check and opens the edit screen once it shows the profile. */
    private static Activity openEditInfo(StandInServer.User user, String emailAccount) {
        // The mobile number is split into three parts and the home number likewise; isEmailAccount
        // comes from the argument, and every consent flag starts at N.
        user.profile = JsonParser.parseString("{'uBirth':'19850315','uBirthType':'1','uHtel1':'010','uHtel2':'1234','uHtel3':'5678',"
                + "'cDmLocation':'H','uZip1':'045','uZip2':'24','uAdd1':'Sejong-daero 110','uAdd2':'1F','uTel1':'02','uTel2':'123',"
                + "'uTel3':'4567','cSmsYn':'N','cEmailYn':'N','uTelYn':'N','uAddrYn':'N','isEmailAccount':'" + emailAccount + "'}").getAsJsonObject();
        MyActivity settings = Robolectric.buildActivity(MyActivity.class).setup().get();
        settings.findViewById(ViewIds.idSettingEditInfoLayer).performClick();
        // The settings click opens the password dialog, which is the latest dialog shown.
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(ViewIds.idCheckPwEt)).setText("secret12");
        check.findViewById(ViewIds.idCheckPwBtnPositive).performClick();
        // The edit screen is requested only after the password check answers, so the test waits
        // for the started activity.
        TestBackend.await(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent opened = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("editInfo", opened.getStringExtra("FRAGMENT"));
        // The popup activity is rebuilt from the captured intent, whose FRAGMENT extra selects the
        // edit screen.
        Activity edit = Robolectric.buildActivity(FullLayerPopupActivity.class, opened).setup().get();
        // The name comes from the server's member data, so seeing it shows the profile load has
        // finished.
        TestBackend.await(() -> "Kim".equals(text(edit.findViewById(ViewIds.idEditTextName))));
        return edit;
    }

    @Test
    public void aNewMobileCertifiedBySmsIsSavedOnTheServer() {
        StandInServer.User user = MainSession.signIn();
        Activity edit = openEditInfo(user, "N");
        ((EditText) edit.findViewById(ViewIds.idEditTextMobile02)).setText("98765432");
        edit.findViewById(ViewIds.idEditCertMobileRequestBtn).performClick();
        TestBackend.await(() -> edit.getString(R.string.label_edit_mobile_send_success_under_text).equals(text(edit.findViewById(ViewIds.idEditMobileValidMobile))));
        ((EditText) edit.findViewById(ViewIds.idEditEtMobileCheck)).setText(TestBackend.state().lastCode);
        edit.findViewById(ViewIds.idEditCertMobileCehckBtn).performClick();
        View save = edit.findViewById(ViewIds.idEditBtnConfirm);
        // Save stays disabled until the code check succeeds.
        TestBackend.await(save::isEnabled);
        save.performClick();
        TestBackend.await(edit::isFinishing);
        assertEquals("9876", user.profile.get("uHtel2").getAsString());
        assertEquals("5432", user.profile.get("uHtel3").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void aBirthDatePickedInTheCalendarAndASixDigitHomeNumberAreSaved() {
        StandInServer.User user = MainSession.signIn();
        Activity edit = openEditInfo(user, "N");
        edit.findViewById(ViewIds.idEditBtnBirth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 appears as 03 in the shown and saved date.
        picker.updateDate(1985, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1985.03.09", text(edit.findViewById(ViewIds.idEditTxtBirth)));
        ((EditText) edit.findViewById(ViewIds.idEditEtTel)).setText("123456");
        // In these tests, clicking this checker sets cSmsYn to Y on save and enables confirm.
        edit.findViewById(ViewIds.idMemberChecker06).performClick();
        assertTrue(edit.findViewById(ViewIds.idEditBtnConfirm).isEnabled());
        edit.findViewById(ViewIds.idEditBtnConfirm).performClick();
        TestBackend.await(edit::isFinishing);
        assertEquals("19850309", user.profile.get("uBirth").getAsString());
        assertEquals("Y", user.profile.get("cSmsYn").getAsString());
        assertEquals("456", user.profile.get("uCTel3").getAsString());
    }

    @Test
    public void aMemberWhoseIdIsTheirEmailSavesAChangeAndKeepsTheEmail() {
        StandInServer.User user = MainSession.signIn();
        String email = user.email;
        // With isEmailAccount Y, a save must leave the user's email as it was.
        Activity edit = openEditInfo(user, "Y");
        edit.findViewById(ViewIds.idMemberChecker06).performClick();
        assertTrue(edit.findViewById(ViewIds.idEditBtnConfirm).isEnabled());
        edit.findViewById(ViewIds.idEditBtnConfirm).performClick();
        TestBackend.await(edit::isFinishing);
        assertEquals("Y", user.profile.get("cSmsYn").getAsString());
        assertEquals(email, user.email);
    }

    @Test
    public void aNewEmailMustBeWellFormedAndFreeBeforeSave() {
        // Another user already holds the address, so the duplicate check has something to reject.
        StandInServer.User other = new StandInServer.User();
        other.userid = "other01";
        other.email = "other@example.com";
        TestBackend.state().users.add(other);
        Activity edit = openEditInfo(MainSession.signIn(), "N");
        EditText email = edit.findViewById(ViewIds.idEditEtEmail);
        View verdict = edit.findViewById(ViewIds.idEditTxtValidEmail);
        email.setText("other-at-example.com");
        // The malformed address is rejected with no wait, while the well-formed duplicate is only
        // flagged after the server replies.
        edit.findViewById(ViewIds.idEditBtnCheckEmail).performClick();
        assertEquals(edit.getString(R.string.email_invalid_label), text(verdict));
        email.setText("other@example.com");
        edit.findViewById(ViewIds.idEditBtnCheckEmail).performClick();
        TestBackend.await(() -> edit.getString(R.string.label_join_email_duplication).equals(text(verdict)));
        assertFalse(edit.findViewById(ViewIds.idEditBtnConfirm).isEnabled());
    }
}
