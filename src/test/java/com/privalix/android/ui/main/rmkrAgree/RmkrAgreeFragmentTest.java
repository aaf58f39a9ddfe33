/*
 * Tests the "rmkrAgree" fragment of FullLayerPopupActivity. Both tests sign in a user whose
 * rmkrAgree is "N", open the popup with a userName extra, tick the consent box and tap agree. Each
 * then waits for the activity to finish and expects the server-side user record to hold "Y". The
 * first test also checks the title built from the name, that agree starts disabled, and a
 * RESULT_OK result. The second test overwrites the saved auth key and passes the user's di as the
 * "authKey" extra, so the agreement is sent with that key alone.
 */
package com.privalix.android.ui.main.rmkrAgree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The marketing consent asked after sign-in (FullLayerPopupActivity "rmkrAgree"). */
@RunWith(RobolectricTestRunner.class)
public class RmkrAgreeFragmentTest {

    @Test
    public void agreeingIsSavedOnTheServerAndReturnsToTheCaller() {
        // signIn returns the server's user object, so fields set on it here and read later reflect
        // what the backend stores.
        StandInServer.User user = MainSession.signIn();
        user.rmkrAgree = "N";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullLayerPopupActivity.class)
                .putExtra("FRAGMENT", "rmkrAgree").putExtra("userName", "Kim");
        Activity activity = Robolectric.buildActivity(FullLayerPopupActivity.class, intent).setup().get();
        // Non-breaking spaces (0xA0) in the title are turned into plain spaces (0x20) before
        // comparing.
        assertEquals("Kim님, 마케팅 정보 수신에 동의해주세요.", ((TextView) activity.findViewById(ViewIds.idTextRmkrTitle)).getText()
                .toString().replace((char) 0xA0, (char) 0x20));
        View agree = activity.findViewById(ViewIds.idBtnRmkrAgree);
        // Agree stays disabled until the check box is clicked on the next line.
        assertFalse(agree.isEnabled());
        activity.findViewById(ViewIds.idCheckRmkrAgree).performClick();
        agree.performClick();
        // The save goes through the backend before the activity finishes, so the test polls rather
        // than asserting at once.
        TestBackend.await(activity::isFinishing);
        assertEquals("Y", user.rmkrAgree);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aJoiningMemberAgreesWithTheIdentityKeyBeforeAnySession() {
        StandInServer.User user = MainSession.signIn();
        user.rmkrAgree = "N";
        // Built from the userid so that it differs per user and matches the authKey extra passed
        // below.
        user.di = "DI-" + user.userid;
        // Overwrites the stored auth key, leaving the authKey extra as the only key the popup is
        // given.
        AppPreferences.factory.create(RuntimeEnvironment.getApplication()).setAuthKey("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullLayerPopupActivity.class)
                .putExtra("FRAGMENT", "rmkrAgree").putExtra("userName", "Kim").putExtra("authKey", user.di);
        Activity activity = Robolectric.buildActivity(FullLayerPopupActivity.class, intent).setup().get();
        activity.findViewById(ViewIds.idCheckRmkrAgree).performClick();
        activity.findViewById(ViewIds.idBtnRmkrAgree).performClick();
        TestBackend.await(activity::isFinishing);
        assertEquals("Y", user.rmkrAgree);
    }
}
