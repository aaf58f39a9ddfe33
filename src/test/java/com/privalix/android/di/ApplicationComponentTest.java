/*
 * Seeds a member with a token in the backend state and stores an auth key in preferences. It then
 * opens the consent popup, ticks the box, taps agree, and runs the main looper until a condition
 * holds. With the matching key the member's rmkrAgree turns "Y" and the popup finishes with
 * RESULT_OK. With an empty key the flag stays "N" and the popup stays open after its dialog
 * closes.
 */
package com.privalix.android.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's component (DaggerApplicationComponent on NetworkModule) hands its ApiService to the presenters, whose
 * calls carry "Bearer authKey" (AuthInterceptor): the marketing consent popup after sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationComponentTest {

    /**
     * The server maps "token-" + userid to the member, while the stored authKey is passed
     * separately, so a test can store a key that names no member, as "" does.
     */
    static StandInServer.User member(String userid, String authKey) {
        StandInServer.User user = new StandInServer.User();
        user.userid = userid;
        // Starts at "N", so a change to "Y" can only come from the agree call.
        user.rmkrAgree = "N";
        TestBackend.state().users.add(user);
        TestBackend.state().tokens.put("token-" + userid, userid);
        AppPreferences.factory.create(RuntimeEnvironment.getApplication()).setAuthKey(authKey);
        return user;
    }

    static Activity agree() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullLayerPopupActivity.class).putExtra("FRAGMENT", "rmkrAgree");
        Activity popup = Robolectric.buildActivity(FullLayerPopupActivity.class, intent).setup().get();
        ((CheckBox) popup.findViewById(ViewIds.idCheckRmkrAgree)).setChecked(true);
        popup.findViewById(ViewIds.idBtnRmkrAgree).performClick();
        return popup;
    }

    @Test
    public void presentersCallReachesServerAsSignedInMember() {
        StandInServer.User user = member("han01", "token-han01");
        Activity popup = agree();
        // Runs the main looper for up to 10 s until the popup is finishing.
        TestBackend.await(popup::isFinishing);
        assertEquals("Y", user.rmkrAgree);
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
    }

    @Test
    public void withoutAuthKeyNoMemberIsNamedAndPopupStays() {
        StandInServer.User user = member("yun01", "");
        Activity popup = agree();
        // Waits until the latest dialog is no longer showing, then checks that the flag and the
        // popup are unchanged.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("N", user.rmkrAgree);
        assertFalse(popup.isFinishing());
    }
}
