/*
 * Drives the sign-up wizard in Robolectric page by page and checks each outcome against
 * TestBackend's shared server state. The helpers build on each other: agreeAndIdentify creates the
 * activity and passes pages 0 and 1, agreeIdentifyAndPickACar goes on to page 3, and
 * chooseEmailPasswordAndAddressThenJoin fills pages 3 to 5 and submits. Each later helper assumes
 * the earlier one has run and left `join` set. Web popups are answered by feeding a result intent
 * back to the activity, so no web page runs. When a test seeds a user matters: before the identity
 * check it leads to the already-a-member branches, and after it only the join request meets that
 * user.
 */
package com.privalix.android.ui.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.PasswordHasher;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.main.MainSession;
import com.privalix.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-up wizard: terms, identity check, car, e-mail, password, address and birth date, then the mail-sent page. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJoinActivityTest {
    /**
     * The activity under test, set by agreeAndIdentify or by a test directly; page, shownPage and
     * webAnswer all read it, so they fail on null if it is not set yet.
     */
    private MembershipJoinActivity join;

    /** The view of the wizard's page, as the pager holds it. */
    private View page(int position) {
        // Idling the main looper first lets pending fragment transactions and posted page changes
        // finish, otherwise the fragment of a page just reached may not be attached yet.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag follows FragmentPagerAdapter's naming, "android:switcher:" plus pager id plus
        // ":" plus position, so position 3 finds the e-mail page's fragment; requireView throws if
        // that fragment has no view.
        return join.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.idMembershipViewpager + ":" + position).requireView();
    }

    private int shownPage() {
        // The pager's current index, 0 for the terms page up to 6 for the mail-sent page, is how
        // the tests tell which step is showing.
        return ((ViewPager) join.findViewById(R.id.idMembershipViewpager)).getCurrentItem();
    }

    /** What a text view shows (BaseTextView keeps lines whole with no-break spaces). */
    private static String text(View view) {
        // Swapping U+00A0 for a plain space lets asserts compare against ordinary strings such as
        // "Seo 님".
        return ((TextView) view).getText().toString().replace((char) 0xA0, ' ');
    }

    /** Answers the page's last web popup (identity check, address search) as the web page does. */
    private void webAnswer(Intent answer) {
        // getNextStartedActivityForResult takes the popup's intent off the shadow's queue, so each
        // call answers exactly one popup; it fails on null if the activity started none.
        shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    /** Agrees to all terms and passes the web identity check, which hands over the person's DI. */
    private void agreeAndIdentify(String name, String di) {
        // Called only for its effect, before the activity is built; its result is not kept.
        TestBackend.state();
        // setup() runs the activity through create, start and resume and makes it visible, so page
        // 0 can be looked up at once.
        join = Robolectric.buildActivity(MembershipJoinActivity.class).setup().get();
        // The all-agree box stands in for ticking the terms one by one, which
        // nextStaysOffUntilTheFourRequiredTermsAreTicked covers.
        page(0).findViewById(ViewIds.idMemberCheckerAll).performClick();
        page(0).findViewById(ViewIds.idMemberNextBtn).performClick();
        // Opens the mobile identity popup that the next line answers.
        page(1).findViewById(ViewIds.layoutMobileCertification).performClick();
        // A successful check: authKey carries the DI that later tests match against
        // StandInServer.User.di, and birth "19900102" is what the full test expects as uBirth.
        webAnswer(new Intent().putExtra("success", true).putExtra("name", name).putExtra("mobile", "010-1234-5678")
                .putExtra("birth", "19900102").putExtra("authKey", di));
    }

    /** Agrees, passes the identity check and picks a car in use: the e-mail page shows. */
    private void agreeIdentifyAndPickACar(String name, String di) {
        agreeAndIdentify(name, di);
        // The move from page 1 to page 2 follows the backend's answer about the DI, so it is
        // awaited rather than asserted.
        TestBackend.await(() -> shownPage() == 2);
        // Two car options are tapped in turn before Next; the full test checks the ownerStatus
        // param that this choice produces.
        page(2).findViewById(ViewIds.idMemberCarLayout02).performClick();
        page(2).findViewById(ViewIds.idMemberCarLayout01).performClick();
        page(2).findViewById(ViewIds.idJoinBtnNext).performClick();
        // Page 3 is the e-mail page, so reaching it shows the car step took the choice.
        assertEquals(3, shownPage());
    }

    /** Checks and takes the e-mail, sets password "abcd1234", a six-digit home number and an address from the search page, and joins. */
    private void chooseEmailPasswordAndAddressThenJoin(String email) {
        ((EditText) page(3).findViewById(ViewIds.idJoinEtEmail)).setText(email);
        // The duplicate check waits on the backend, and Next on page 3 turns on only after it
        // succeeds, hence the await before clicking.
        page(3).findViewById(ViewIds.idJoinDuplCheckBtn).performClick();
        TestBackend.await(() -> page(3).findViewById(ViewIds.idJoinBtnNext).isEnabled());
        page(3).findViewById(ViewIds.idJoinBtnNext).performClick();
        ((EditText) page(4).findViewById(ViewIds.idJoinEtPw)).setText("abcd1234");
        ((EditText) page(4).findViewById(ViewIds.idJoinEtPwCheck)).setText("abcd1234");
        // A matching pair of eight characters mixing letters and digits lets Next through to page
        // 5.
        page(4).findViewById(ViewIds.idJoinBtnNext).performClick();
        ((EditText) page(5).findViewById(ViewIds.idJoinEtTel)).setText("123456");
        // Opens the address search popup, answered on the next line with zone code, road address
        // and building name.
        page(5).findViewById(ViewIds.idJoinFindAddrBtn).performClick();
        // The full test expects road address and building name joined by one space as uAdd1, here
        // "Sejong-daero 110 City Hall".
        webAnswer(new Intent().putExtra("zoneCode", "04524").putExtra("roadAddress", "Sejong-daero 110").putExtra("buildingName", "City Hall"));
        // Next on page 5 depends on the address coming back, so this catches a popup result the
        // page did not take in.
        assertTrue(page(5).findViewById(ViewIds.idJoinBtnNext).isEnabled());
        // Sends the join request; the caller asserts what follows, page 6 or an alert.
        page(5).findViewById(ViewIds.idJoinBtnNext).performClick();
    }

    @Test
    public void aNewMemberGoesThroughEveryStepReachesTheServerAndSeesTheMailSentPage() {
        agreeIdentifyAndPickACar("Seo", "di-seo-1");
        chooseEmailPasswordAndAddressThenJoin("seo.join@example.com");
        // Page 6 is the mail-sent page, shown only after the server accepts the join.
        TestBackend.await(() -> shownPage() == 6);
        assertEquals("Seo 님", text(page(6).findViewById(ViewIds.idJoinUserName)));
        assertEquals("seo.join@example.com", text(page(6).findViewById(ViewIds.idJoinUserEmail)));
        // The new member is found by the DI passed at the identity step; get() throws if the join
        // never reached the server.
        StandInServer.User member = TestBackend.state().users.stream().filter(u -> "di-seo-1".equals(u.di)).findFirst().get();
        PasswordHasher hasher = new PasswordHasher();
        // The stored e-mail and password are compared with PasswordHasher hashes of the plain
        // values, not with the plain text.
        assertEquals(hasher.hash("seo.join@example.com"), member.email);
        assertEquals(hasher.hash("abcd1234"), member.passwordHash);
        assertEquals("Seo", member.name);
        // ownerStatus is read from the activity's own join parameters rather than from the stored
        // member.
        assertEquals("차량운행", join.getJoinParam("ownerStatus"));
        assertEquals("Sejong-daero 110 City Hall", member.profile.get("uAdd1").getAsString());
        assertEquals("19900102", member.profile.get("uBirth").getAsString());
        // From the typed "123456" only the last three digits, "456", end up in uCTel3.
        assertEquals("456", member.profile.get("uCTel3").getAsString());
    }

    @Test
    public void aMalformedOrTakenEmailIsRefusedAndNextStaysOff() {
        // Seeded before the wizard starts so the duplicate check finds its e-mail; it has no DI,
        // so the identity step passes.
        StandInServer.User taken = new StandInServer.User();
        taken.userid = "taken01";
        taken.email = "taken@example.com";
        TestBackend.state().users.add(taken);
        agreeIdentifyAndPickACar("Ahn", "di-ahn-1");
        EditText email = page(3).findViewById(ViewIds.idJoinEtEmail);
        TextView verdict = page(3).findViewById(ViewIds.idJoinTxtValidEmail);
        // With no "@" the address fails the format check and the verdict shows without any wait on
        // the backend.
        email.setText("taken-at-example.com");
        page(3).findViewById(ViewIds.idJoinDuplCheckBtn).performClick();
        assertEquals(join.getString(R.string.email_invalid_label), text(verdict));
        email.setText("taken@example.com");
        page(3).findViewById(ViewIds.idJoinDuplCheckBtn).performClick();
        // This address is well formed, so the duplicate verdict needs the server's reply and is
        // awaited.
        TestBackend.await(() -> join.getString(R.string.label_join_email_duplication).equals(text(verdict)));
        assertFalse(page(3).findViewById(ViewIds.idJoinBtnNext).isEnabled());
    }

    @Test
    public void nextStaysOffUntilTheFourRequiredTermsAreTicked() {
        join = Robolectric.buildActivity(MembershipJoinActivity.class).setup().get();
        View terms = page(0);
        // Ticks 01 to 03 and then 06, leaving 04 unticked; Next turns on only once 04 is ticked
        // too, so 06 cannot replace any of the four.
        for (int required : new int[] {ViewIds.idMemberChecker01, ViewIds.idMemberChecker02, ViewIds.idMemberChecker03}) {
            terms.findViewById(required).performClick();
        }
        terms.findViewById(ViewIds.idMemberChecker06).performClick();
        assertFalse(terms.findViewById(ViewIds.idMemberNextBtn).isEnabled());
        terms.findViewById(ViewIds.idMemberChecker04).performClick();
        assertTrue(terms.findViewById(ViewIds.idMemberNextBtn).isEnabled());
    }

    @Test
    public void someoneAlreadyAMemberIsToldSoAndTheWizardCloses() {
        StandInServer.User member = new StandInServer.User();
        member.userid = "joined01";
        member.email = "joined@example.com";
        member.di = "di-joined-1";
        // Seeded with the same DI the identity step will return, which sends the wizard to the
        // already-joined dialog.
        TestBackend.state().users.add(member);
        agreeAndIdentify("Nam", "di-joined-1");
        // The dialog appears only after the backend answers, so MainSession.dialog() is polled.
        TestBackend.await(() -> MainSession.dialog() != null);
        assertEquals(join.getString(R.string.label_dialog_joined), MainSession.dialogText());
        MainSession.dialog().findViewById(ViewIds.dialog_confirm_layout).performClick();
        assertTrue(join.isFinishing());
        // The pager never left page 1, so no later step ran.
        assertEquals(1, shownPage());
    }

    @Test
    public void aJoinTheServerRefusesShowsItsMessageAndStaysOnTheLastStep() {
        agreeIdentifyAndPickACar("Yoo", "di-yoo-1");
        StandInServer.User sameIdentity = new StandInServer.User();
        sameIdentity.userid = "yoo01";
        sameIdentity.di = "di-yoo-1";
        // Added after the identity check passed, so the wizard reaches the end and only the join
        // request meets this DI.
        TestBackend.state().users.add(sameIdentity);
        chooseEmailPasswordAndAddressThenJoin("yoo@example.com");
        TestBackend.await(() -> join.findViewById(R.id.alert_text_view) != null);
        // The alert shows the server's refusal message word for word.
        assertEquals("already a member", text(join.findViewById(R.id.alert_text_view)));
        // The wizard stays on page 5, the address page where Next was pressed.
        assertEquals(5, shownPage());
    }

    @Test
    public void aMemberWithoutMarketingConsentIsAskedForItAndTheWizardClosesAfter() {
        StandInServer.User member = new StandInServer.User();
        member.userid = "consent01";
        member.di = "di-consent-1";
        // Marketing consent "N" sends this existing member to the consent popup instead of the
        // joined dialog.
        member.rmkrAgree = "N";
        TestBackend.state().users.add(member);
        agreeAndIdentify("Min", "di-consent-1");
        // peek leaves the intent queued so webAnswer can take it below.
        TestBackend.await(() -> shadowOf(join).peekNextStartedActivityForResult() != null);
        Intent consent = shadowOf(join).peekNextStartedActivityForResult().intent;
        assertEquals("rmkrAgree", consent.getStringExtra("FRAGMENT"));
        assertEquals("di-consent-1", consent.getStringExtra("authKey"));
        // Even an empty result intent closes the wizard.
        webAnswer(new Intent());
        assertTrue(join.isFinishing());
    }

    @Test
    public void cancellingAsksFirstThenLeavesTheWizard() {
        join = Robolectric.buildActivity(MembershipJoinActivity.class).setup().get();
        // Both the top-bar back button and onBackPressed raise the cancel dialog: negative keeps
        // the wizard open, positive finishes it.
        join.findViewById(ViewIds.idTopBarBack).performClick();
        assertEquals(join.getString(R.string.label_dialog_cancel_join), MainSession.dialogText());
        MainSession.dialog().findViewById(ViewIds.dialog_btn_negative).performClick();
        assertFalse(join.isFinishing());
        join.onBackPressed();
        MainSession.dialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        assertTrue(join.isFinishing());
    }
}
