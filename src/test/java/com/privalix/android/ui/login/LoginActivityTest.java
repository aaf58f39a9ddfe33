/*
 * Signs in through LoginActivity against TestBackend's shared state and checks where each login
 * code leads: main, a dialog, the consent popup or the activation web page. member seeds a user
 * whose password is "secret12" and whose user id is the e-mail's local part; signIn fills the form
 * and submits; next waits for the next started activity and takes it; tap polls the shown dialogs
 * for a button. Results are read from that intent, from AppPreferences and from the seeded user
 * object, which the backend updates in place.
 */
package com.privalix.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.prefs.PasswordHasher;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.join.MembershipJoinActivity;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.popup.WebPopupActivity;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Login: e-mail and password sign-in, the branches of LoginBranchHelper by login code, and the links. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Activities started from any screen are recorded on the application's shadow, so next() and
     * the asserts look there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static StandInServer.User member(String email, int loginCode) {
        StandInServer.User user = new StandInServer.User();
        user.email = email;
        user.passwordHash = new PasswordHasher().hash("secret12");
        user.userid = email.substring(0, email.indexOf('@'));
        user.name = "Lee";
        user.loginCode = loginCode;
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vin", "VF1LOGIN" + email.length() + "00000000");
        user.vehicles.add(vehicle);
        TestBackend.state().users.add(user);
        // The same object that went into the shared list is returned, so tests see the backend's
        // changes to it.
        return user;
    }

    private LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds.loginEditEmail)).setText(email);
        ((EditText) login.findViewById(ViewIds.loginEditPass)).setText(password);
        ((CheckBox) login.findViewById(ViewIds.loginKeepCheckbox)).setChecked(true);
        ((CheckBox) login.findViewById(ViewIds.loginEmailCheckbox)).setChecked(true);
        // Both boxes are ticked beforehand so auto-login and the saved e-mail can be checked
        // afterwards.
        login.findViewById(ViewIds.loginBtnPerform).performClick();
        return login;
    }

    private Intent next() {
        // The next screen opens only after the backend replies, so it is awaited;
        // getNextStartedActivity then takes it off the queue, and a later call sees the following
        // one.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Taps the button of the dialog that shows it, once it shows. */
    static void tap(int button) {
        // A one-element array lets the lambda hand the found view out, since it can capture only
        // effectively final locals.
        View[] found = new View[1];
        TestBackend.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only showing dialogs count, so a dismissed dialog holding the same button id is
                // passed over; among showing ones the last in the list wins.
                found[0] = d.isShowing() && d.findViewById(button) != null ? d.findViewById(button) : found[0];
            }
            return found[0] != null;
        });
        // The click happens outside the wait, once the button has been found.
        found[0].performClick();
    }

    @Test
    public void signInSavesTheSessionRegistersPushAndOpensMain() {
        StandInServer.User user = member("park@example.com", 1);
        signIn("park@example.com", "secret12");
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        AppPreferences prefs = AppPreferences.factory.create(app);
        // tokens maps session keys to user ids, so the saved auth key must lead back to this user.
        assertEquals(user.userid, TestBackend.state().tokens.get(prefs.getAuthKey()));
        assertEquals("park@example.com", prefs.getLoginEmail());
        assertTrue(prefs.isAutoLogin());
        // Ticking the keep box turns the user's autoLogin on the server to "Y".
        assertEquals("Y", user.autoLogin);
        // The backend log text is searched for the getSetting call made after sign-in.
        assertTrue(TestBackend.state().log.toString().contains("getSetting"));
        assertEquals(user.vehicles.get(0).get("vin").getAsString(), prefs.getVehiclesData().getVin());
    }

    @Test
    public void refusedSignInsShowTheirMessage() {
        member("choi@example.com", 1);
        LoginActivity wrong = signIn("choi@example.com", "secret13");
        TestBackend.await(() -> wrong.findViewById(R.id.alert_text_view) != null);
        // A wrong password shows login_error_label02.
        assertEquals(wrong.getString(R.string.login_error_label02), ((TextView) wrong.findViewById(R.id.alert_text_view)).getText().toString());
        LoginActivity unknown = signIn("nobody@example.com", "secret12");
        TestBackend.await(() -> unknown.findViewById(R.id.alert_text_view) != null);
        // An unknown e-mail shows login_error_label04; neither failed attempt starts any activity.
        assertEquals(unknown.getString(R.string.login_error_label04), ((TextView) unknown.findViewById(R.id.alert_text_view)).getText().toString());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void expiredPasswordLaterExtendsItAndGoesOn() {
        StandInServer.User user = member("han@example.com", 3);
        signIn("han@example.com", "secret12");
        // In the expired-password dialog the negative button postpones the change.
        tap(ViewIds.dialog_btn_negative);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default is true, so a missing extra makes the assert fail.
        assertEquals(false, main.getBooleanExtra("isShowChangePassword", true));
        // The postponement is sent to the server, which moves the login code to 1.
        TestBackend.await(() -> user.loginCode == 1);
    }

    @Test
    public void temporaryPasswordOpensMainAskingForANewOne() {
        StandInServer.User user = member("yoon@example.com", 1);
        // The temporary hash sits beside the normal one; signing in with "temp0000" matches it.
        user.tempPasswordHash = new PasswordHasher().hash("temp0000");
        signIn("yoon@example.com", "temp0000");
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default is false, so a missing extra makes the assert fail.
        assertTrue(main.getBooleanExtra("isTempPass", false));
        assertTrue(AppPreferences.factory.create(app).getTempToken().length() > 0);
    }

    @Test
    public void withoutMarketingConsentTheConsentPopupOpens() {
        member("jang@example.com", 1).rmkrAgree = "N";
        signIn("jang@example.com", "secret12");
        Intent popup = next();
        assertEquals(FullLayerPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("rmkrAgree", popup.getStringExtra("FRAGMENT"));
    }

    @Test
    public void dormantAccountClearsTheSessionAndOpensActivation() {
        member("kang@example.com", -4);
        // An older session key is stored first so the test can see it cleared.
        AppPreferences.factory.create(app).setAuthKey("old-session");
        signIn("kang@example.com", "secret12");
        tap(ViewIds.dialog_confirm_layout);
        Intent web = next();
        assertEquals(WebPopupActivity.class.getName(), web.getComponent().getClassName());
        // The activation page's url carries a token query parameter, which the server maps to
        // "kang".
        assertEquals("kang", TestBackend.state().tokens.get(android.net.Uri.parse(web.getStringExtra("url")).getQueryParameter("token")));
        // The old session key is left as an empty string.
        assertEquals("", AppPreferences.factory.create(app).getAuthKey());
    }

    @Test
    public void codeMinusSevenKeepsTheMembersSessionOnLogin() {
        member("moon@example.com", -7);
        signIn("moon@example.com", "secret12");
        AppPreferences prefs = AppPreferences.factory.create(app);
        // The user id is saved after the reply, so the test waits for it before checking token and
        // name.
        TestBackend.await(() -> "moon".equals(prefs.getUserId()));
        assertEquals("moon", TestBackend.state().tokens.get(prefs.getAuthKey()));
        assertEquals("Lee", prefs.getUserName());
    }

    @Test
    public void joinLinkOpensTheSignUpWizard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This link opens the sign-up wizard.
        login.findViewById(ViewIds.loginFrameArea).performClick();
        assertEquals(MembershipJoinActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
