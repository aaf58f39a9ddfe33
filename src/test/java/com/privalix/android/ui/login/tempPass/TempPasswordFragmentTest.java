/*
 * Signs in with a temporary password, then opens FullLayerPopupActivity on its "tempPass" page
 * directly and checks its confirm button against refused passwords, a mismatched pair and a valid
 * pair. A valid confirm must finish the popup, store the new password's hash on the seeded user
 * and leave tempPasswordHash empty.
 */
package com.privalix.android.ui.login.tempPass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.PasswordHasher;
import com.privalix.android.ui.login.LoginActivity;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The temporary password (login code 2) is replaced in FullLayerPopupActivity "tempPass", under the password rule. */
@RunWith(RobolectricTestRunner.class)
public class TempPasswordFragmentTest {

    @Test
    public void newPasswordFollowsTheRuleAndReplacesTheTemporaryOne() {
        StandInServer.User user = new StandInServer.User();
        user.email = "seo@example.com";
        user.userid = "seo01";
        user.name = "Seo";
        user.passwordHash = new PasswordHasher().hash("forgotten1");
        // The user holds both a normal and a temporary hash, and signing in with "temp0000"
        // matches the temporary one.
        user.tempPasswordHash = new PasswordHasher().hash("temp0000");
        TestBackend.state().users.add(user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds.loginEditEmail)).setText("seo@example.com");
        ((EditText) login.findViewById(ViewIds.loginEditPass)).setText("temp0000");
        login.findViewById(ViewIds.loginBtnPerform).performClick();
        // Waiting for the next started activity means the sign-in reply has been handled before
        // the popup is built.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // Built directly with the "tempPass" extra rather than from the intent the login started.
        Activity popup = Robolectric.buildActivity(FullLayerPopupActivity.class,
                new Intent().putExtra("FRAGMENT", "tempPass")).setup().get();
        EditText pass = popup.findViewById(ViewIds.idEditPass);
        EditText check = popup.findViewById(ViewIds.idEditPassCheck);
        // Refused in turn: seven characters, letters only, digits only and twenty-one characters;
        // "newpass12" below passes with nine characters mixing letters and digits.
        for (String refused : new String[] {"abc1234", "abcdefgh", "12345678", "abcdefghij1234567890x"}) {
            pass.setText(refused);
            check.setText(refused);
            // The password doubles as the assert message, so a failure names the one that got
            // through.
            assertFalse(refused, popup.findViewById(ViewIds.idEditPwBtnConfirm).isEnabled());
        }
        pass.setText("newpass12");
        // A pair that differs by one character keeps confirm off.
        check.setText("newpass13");
        assertFalse(popup.findViewById(ViewIds.idEditPwBtnConfirm).isEnabled());
        check.setText("newpass12");
        assertTrue(popup.findViewById(ViewIds.idEditPwBtnConfirm).isEnabled());
        popup.findViewById(ViewIds.idEditPwBtnConfirm).performClick();
        TestBackend.await(popup::isFinishing);
        assertEquals(new PasswordHasher().hash("newpass12"), user.passwordHash);
        // After the change the temporary hash is an empty string.
        assertEquals("", user.tempPasswordHash);
    }
}
