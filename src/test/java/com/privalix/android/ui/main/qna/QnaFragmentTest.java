/*
 * Signs in a car, sets up MainActivity, lets 600 ms of main-looper time pass, and taps the QnA
 * button. It then checks that the QnA fragment's WebView loaded the customer centre page under
 * privalix.webUrl. It also checks that a JavaScript interface is registered under the name
 * "PrivaLixApp". The controller is destroyed after the test.
 */
package com.privalix.android.ui.main.qna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.privalix.android.ViewIds;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainScreen;
import com.privalix.android.ui.main.MainSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The QnA tab: the customer centre's page in a WebView that talks to the app through the web bridge. */
@RunWith(RobolectricTestRunner.class)
public class QnaFragmentTest {
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.destroy();
    }

    @Test
    public void theQnaTabLoadsTheCustomerCentrePage() {
        MainSession.signIn(MainSession.car("VF1QNAPAGE0000001"));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Advancing the looper clock runs work posted with delays of up to 600 ms before the tab
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.get().findViewById(ViewIds.btn_qna).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws IllegalStateException if the fragment returned here has no view, so a
        // missing view fails the test at this line.
        WebView page = MainScreen.QNA.createFragment().requireView().findViewById(ViewIds.idWebView);
        assertEquals(System.getProperty("privalix.webUrl") + "/2017/service/svc_angelcenter.jsp", shadowOf(page).getLastLoadedUrl());
        assertNotNull(shadowOf(page).getJavascriptInterface("PrivaLixApp"));
    }
}
