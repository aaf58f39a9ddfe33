/*
 * Signs in a car, adds one notice to the test backend's shared state, opens MainActivity so that
 * it starts the notice popup, and builds NoticeActivity from the intent it captured. The test
 * checks the page the popup loads and its two button labels, then taps hide. After the tap the
 * activity must be finishing and the preferences must no longer report notice 9 at its
 * modification date as changed. A finally block removes the notice from the shared list, so later
 * tests start without it.
 */
package com.privalix.android.ui.main.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The notice popup: its page, and "hide" remembers the notice so that it does not open again. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /**
     * Sets up MainActivity and waits until it has started another activity, then returns that
     * intent. The wait only peeks, so the intent stays queued for getNextStartedActivity. Main is
     * destroyed before returning, so only the popup remains under test.
     */
    private static Intent noticeOnOpeningMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main.destroy();
        return next;
    }

    @Test
    public void theNoticeShowsItsPageAndHideRemembersIt() {
        MainSession.signIn(MainSession.car("VF1NOTICEHIDE0001"));
        JsonObject notice = new JsonObject();
        notice.addProperty("idx", 9);
        notice.addProperty("modiDate", "20261205");
        notice.addProperty("contentUrl", System.getProperty("privalix.webUrl") + "/notice/9");
        TestBackend.state().notices.add(notice);
        try {
            Intent shown = noticeOnOpeningMain();
            NoticeActivity popup = Robolectric.buildActivity(NoticeActivity.class, shown).setup().get();
            WebView page = popup.findViewById(ViewIds.idWebViewNotice);
            assertEquals(System.getProperty("privalix.webUrl") + "/notice/9", shadowOf(page).getLastLoadedUrl());
            // The two labels are joined with a slash, and non-breaking spaces are replaced with
            // plain ones before the comparison.
            assertEquals("다시 보지 않기/닫기", (((TextView) popup.findViewById(ViewIds.idTextViewNoticeHide)).getText() + "/"
                    + ((TextView) popup.findViewById(ViewIds.idTextViewNoticeClose)).getText()).replace('\u00a0', ' '));
            popup.findViewById(ViewIds.idTextViewNoticeHide).performClick();
            assertTrue(popup.isFinishing());
            // With the same index and date, false here is how the remembered hide shows up.
            assertFalse(AppPreferences.factory.create(popup).isNoticeChanged(9, "20261205"));
        } finally {
            // Removes the exact object added above, restoring the shared list even when an
            // assertion fails.
            TestBackend.state().notices.remove(notice);
        }
    }
}
