/*
 * Tests the T-ID login flow in TidActivity. The activity loads a login page carrying a state
 * parameter and registers itself as the page's "AndroidAppSSO" JavaScript interface. Calling
 * loginResult with a callback URL carrying a code and that same state makes it fetch tokens, store
 * them and finish with RESULT_OK.
 */
package com.privalix.android.ui.main.tid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.main.MainSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** T-ID login: the login page hands its code to the app (AndroidAppSSO.loginResult), which trades it for T map tokens;
 *  each login page gets its own state, which the answer must carry back. */
@RunWith(RobolectricTestRunner.class)
public class TidActivityTest {

    @Test
    public void theLoginPagesCodeBecomesTheMapTokensAndClosesTheScreen() {
        MainSession.signIn(MainSession.car("VF1TIDLOGIN000001"));
        TidActivity tid = Robolectric.buildActivity(TidActivity.class).setup().get();
        WebView page = tid.findViewById(ViewIds.webView);
        // The object registered under "AndroidAppSSO" is cast to TidActivity, so the page talks to
        // the activity itself.
        TidActivity bridge = (TidActivity) shadowOf(page).getJavascriptInterface("AndroidAppSSO");
        String state = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("state");
        // A second instance must get a different state, which shows that state is generated for
        // each login page rather than fixed.
        WebView another = Robolectric.buildActivity(TidActivity.class).setup().get().findViewById(ViewIds.webView);
        assertNotEquals(state, Uri.parse(shadowOf(another).getLastLoadedUrl()).getQueryParameter("state"));
        bridge.loginResult("https://app-dev.example/tid/callback?code=c0de42&state=" + state);
        TestBackend.await(tid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tid).getResultCode());
        AppPreferences prefs = AppPreferences.factory.create(tid);
        // Neither stored token may still read "N".
        assertFalse("N".equals(prefs.getTidAccessToken()) || "N".equals(prefs.getTidRefreshToken()));
    }
}
