/*
 * Robolectric tests of the settings screen and its popups. In MyActivity, the push and auto-login
 * switches are checked by waiting for the signed-in backend user's fields to change. The
 * change-password and withdrawal popups open FullLayerPopupActivity with "editChangePW" or
 * "editInfo". In them, type() focuses a field, sets its text and then focuses another field. Each
 * case waits for the confirm or next button to enable, or checks that it stays off. The passing
 * cases then check the backend user: either the stored password hash, or the user removed,
 * LoginActivity started and the auth key cleared.
 */
package com.privalix.android.ui.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.prefs.PasswordHasher;
import com.privalix.android.ui.login.LoginActivity;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings (MyActivity), change password and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

    /**
     * Builds the popup with an explicit component, then drains the main looper so posted setup
     * work has run before the views are used.
     */
    private static Activity popup(String fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullLayerPopupActivity.class).putExtra("FRAGMENT", fragment);
        Activity activity = Robolectric.buildActivity(FullLayerPopupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types into a field and leaves it, as a user moves to the next one. */
    private static void type(Activity activity, int field, String text, int next) {
        EditText edit = activity.findViewById(field);
        // Focus moves to the field before its text is set, so the later focus change is a real
        // loss of focus.
        edit.requestFocus();
        edit.setText(text);
        activity.findViewById(next).requestFocus();
    }

    @Test
    public void aPushSwitchIsSavedOnTheServer() {
        StandInServer.User user = MainSession.signIn();
        // Sets the event push preference to "Y" locally before the screen opens, so the click
        // turns it off and "N" is sent.
        AppPreferences.factory.create(RuntimeEnvironment.getApplication()).setPushNotiCh02Yn("Y");
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        activity.findViewById(ViewIds.idSettingPushEvent).performClick();
        // Waits for the backend to receive the setting before reading it.
        TestBackend.await(() -> user.settings.has("dtlNotiSet2Yn"));
        assertEquals("N", user.settings.get("dtlNotiSet2Yn").getAsString());
    }

    @Test
    public void theAutoLoginSwitchIsSavedOnTheServer() {
        StandInServer.User user = MainSession.signIn();
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        activity.findViewById(ViewIds.idSettingLogin).performClick();
        // Both the server's flag and the local preference are polled, since either may be set
        // asynchronously.
        TestBackend.await(() -> "Y".equals(user.autoLogin));
        TestBackend.await(() -> AppPreferences.factory.create(activity).isAutoLogin());
    }

    @Test
    public void theCurrentPasswordIsCheckedThenTheNewOneSaved() {
        StandInServer.User user = MainSession.signIn();
        Activity activity = popup("editChangePW");
        // "secret12" is the signed-in user's current password, which is why the last case rejects
        // it as a new one.
        type(activity, ViewIds.idEditPassCurrent, "secret12", ViewIds.idEditPass);
        View confirm = activity.findViewById(ViewIds.idEditPwBtnConfirm);
        type(activity, ViewIds.idEditPass, "newpass99", ViewIds.idEditPassCheck);
        type(activity, ViewIds.idEditPassCheck, "newpass99", ViewIds.idEditPass);
        // Polled rather than asserted at once, because the button may enable only after
        // asynchronous work.
        TestBackend.await(confirm::isEnabled);
        confirm.performClick();
        TestBackend.await(activity::isFinishing);
        // The backend keeps only a hash, so the expected value is computed with the same
        // PasswordHasher.
        assertEquals(new PasswordHasher().hash("newpass99"), user.passwordHash);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theNewPasswordMustBe8To20LettersAndDigitsMatchedAndNew() {
        MainSession.signIn();
        Activity activity = popup("editChangePW");
        type(activity, ViewIds.idEditPassCurrent, "secret12", ViewIds.idEditPass);
        View confirm = activity.findViewById(ViewIds.idEditPwBtnConfirm);
        type(activity, ViewIds.idEditPass, "okpass123", ViewIds.idEditPassCheck);
        type(activity, ViewIds.idEditPassCheck, "okpass123", ViewIds.idEditPass);
        TestBackend.await(confirm::isEnabled);
        // Each pair breaks one rule: 7 characters, letters only, digits only, 21 characters, a
        // mismatched confirmation, and the current password reused.
        for (String[] wrong : new String[][] {{"short12", "short12"}, {"lettersonly", "lettersonly"}, {"12345678", "12345678"},
                {"abcdefghij1234567890x", "abcdefghij1234567890x"}, {"okpass123", "okpass124"}, {"secret12", "secret12"}}) {
            type(activity, ViewIds.idEditPass, wrong[0], ViewIds.idEditPassCheck);
            type(activity, ViewIds.idEditPassCheck, wrong[1], ViewIds.idEditPass);
            // The pair is the assertion message, naming the case that left the button on.
            assertFalse(wrong[0] + "/" + wrong[1], confirm.isEnabled());
        }
        // After the last pair, the rule text shows the same-as-current message.
        assertEquals("현재 비밀번호와 같은 비밀번호는 사용할 수 없습니다.",
                ((TextView) activity.findViewById(ViewIds.idTextPassRule)).getText().toString().replace('\u00a0', ' '));
    }

    /**
     * Opens the account info popup and taps withdraw, draining the looper so the withdrawal fields
     * are present before the test uses them.
     */
    private static Activity withdraw() {
        Activity activity = popup("editInfo");
        activity.findViewById(ViewIds.idEditBtnWithdraw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withdrawingChecksThePasswordThenLeavesForLogin() {
        StandInServer.User user = MainSession.signIn();
        Activity activity = withdraw();
        type(activity, ViewIds.idWithDrawPassword, "secret12", ViewIds.idWithDrawExcuse);
        ((EditText) activity.findViewById(ViewIds.idWithDrawExcuse)).setText("moving abroad");
        View next = activity.findViewById(ViewIds.idWithDrawBtnNext);
        // Waits for Next to enable once the correct password and a reason are entered.
        TestBackend.await(next::isEnabled);
        next.performClick();
        // The positive button of the confirmation dialog completes the withdrawal.
        MainSession.dialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        // The user is removed from the backend's user list.
        TestBackend.await(() -> !TestBackend.state().users.contains(user));
        // The login screen starts asynchronously, so the test peeks until an intent is queued
        // before taking it.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppPreferences.factory.create(activity).getAuthKey());
    }

    @Test
    public void theWithdrawReasonStopsAt500AndAWrongPasswordKeepsNextOff() {
        MainSession.signIn();
        Activity activity = withdraw();
        EditText reason = activity.findViewById(ViewIds.idWithDrawExcuse);
        // 600 characters are set; the field keeps 500 and the counter reads "500/500".
        reason.setText("x".repeat(600));
        assertEquals(500, reason.length());
        assertEquals("500/500", ((TextView) activity.findViewById(ViewIds.idWithDrawTxtCounter)).getText().toString());
        // A wrong password shows the error text, polled since it may appear asynchronously, and
        // Next stays off.
        type(activity, ViewIds.idWithDrawPassword, "wrong999", ViewIds.idWithDrawExcuse);
        TestBackend.await(() -> activity.findViewById(ViewIds.idWithDrawTxtWrong).getVisibility() == View.VISIBLE);
        assertFalse(activity.findViewById(ViewIds.idWithDrawBtnNext).isEnabled());
    }
}
