package com.privalix.android.ui.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
        return ((TextView) view).getText().toString().replace((char) 0xA0, ' ');
    }

    @Test
    public void aNewMobileCertifiedBySmsIsSavedOnTheServer() {
        StandInServer.User user = MainSession.signIn();
        user.profile = JsonParser.parseString("{'uBirth':'19850315','uBirthType':'1','uHtel1':'010','uHtel2':'1234','uHtel3':'5678',"
                + "'cDmLocation':'H','uZip1':'045','uZip2':'24','uAdd1':'Sejong-daero 110','uAdd2':'1F','uTel1':'02','uTel2':'123',"
                + "'uTel3':'4567','cSmsYn':'N','cEmailYn':'N','uTelYn':'N','uAddrYn':'N','isEmailAccount':'N'}").getAsJsonObject();
        MyActivity settings = Robolectric.buildActivity(MyActivity.class).setup().get();
        settings.findViewById(ViewIds.idSettingEditInfoLayer).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(ViewIds.idCheckPwEt)).setText("secret12");
        check.findViewById(ViewIds.idCheckPwBtnPositive).performClick();
        TestBackend.await(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent opened = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("editInfo", opened.getStringExtra("FRAGMENT"));

        Activity edit = Robolectric.buildActivity(FullLayerPopupActivity.class, opened).setup().get();
        TestBackend.await(() -> "Kim".equals(text(edit.findViewById(ViewIds.idEditTextName))));
        ((EditText) edit.findViewById(ViewIds.idEditTextMobile02)).setText("98765432");
        edit.findViewById(ViewIds.idEditCertMobileRequestBtn).performClick();
        TestBackend.await(() -> edit.getString(R.string.label_edit_mobile_send_success_under_text).equals(text(edit.findViewById(ViewIds.idEditMobileValidMobile))));
        ((EditText) edit.findViewById(ViewIds.idEditEtMobileCheck)).setText(TestBackend.state().lastCode);
        edit.findViewById(ViewIds.idEditCertMobileCehckBtn).performClick();
        View save = edit.findViewById(ViewIds.idEditBtnConfirm);
        TestBackend.await(save::isEnabled);
        save.performClick();
        TestBackend.await(edit::isFinishing);
        assertEquals("9876", user.profile.get("uHtel2").getAsString());
        assertEquals("5432", user.profile.get("uHtel3").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }
}
