/*
 * Tests WebPopupActivity as a host for a web page that calls the app through its "PrivaLixApp"
 * bridge. eventPageAsks opens the event page, calls openModalForEvent with an event type, runs
 * pending main-thread work and returns whatever activity was started, or null. The tests check
 * which screen each event opens for different car setups, hand an intent to a running
 * MainActivity, and cover the bridge's close and the page's JavaScript confirm dialog.
 */
package com.privalix.android.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.privalix.android.AppStart;
import com.privalix.android.ViewIds;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainFragment;
import com.privalix.android.ui.main.MainScreen;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.web.bridge.WebBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A web page in WebPopupActivity opens the app's own screens through its bridge (PrivaLixApp.openModalForEvent). */
@RunWith(RobolectricTestRunner.class)
public class WebPopupActivityTest {

    /**
     * Set by eventPageAsks so a test can still inspect the popup after the call, for example its
     * alert text.
     */
    private WebPopupActivity popup;

    private static WebPopupActivity eventPage() {
        // The page URL is the "privalix.webUrl" system property plus "/event". The close test
        // checks that exact URL was loaded.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebPopupActivity.class)
                .putExtra("url", System.getProperty("privalix.webUrl") + "/event").putExtra("title", "Event");
        return Robolectric.buildActivity(WebPopupActivity.class, page).setup().get();
    }

    private Intent eventPageAsks(String type) {
        popup = eventPage();
        WebView web = popup.findViewById(ViewIds.webView);
        ((WebBridge) shadowOf(web).getJavascriptInterface("PrivaLixApp")).openModalForEvent(type, false, "");
        // The bridge's work is posted to the main thread, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(popup).getNextStartedActivity();
    }

    private static JsonObject connectedEv(String vin) {
        JsonObject car = MainSession.car(vin);
        // Sets five flags to "Y" and the service list to "96", giving a connected electric car set
        // up for remote use.
        for (String flag : new String[] {"isConnectedCar", "hasElecEngine", "isOtpVerified", "umsCheckDi", "pbo"}) {
            car.addProperty(flag, "Y");
        }
        car.add("services", com.google.gson.JsonParser.parseString("['96']"));
        return car;
    }

    @Test
    public void theEventPageOpensChargeSchedulingForAConnectedElectricCar() {
        MainSession.signIn(connectedEv("VF1WEBCHARGE00001"));
        Intent next = eventPageAsks("evChargeManage");
        assertEquals(FullLayerPopupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chargeControll", next.getStringExtra("FRAGMENT"));
    }

    @Test
    public void withoutTheRemoteServiceTheEventPageLeadsToMyCar() {
        JsonObject car = connectedEv("VF1WEBNOSERV00001");
        // The same car with isOtpVerified "N" must lead to MainActivity with the MainFragment
        // extra instead of charge scheduling.
        car.addProperty("isOtpVerified", "N");
        MainSession.signIn(car);
        Intent next = eventPageAsks("evChargeManage");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(MainFragment.class.getName(), false));
    }

    @Test
    public void aPageOverTheRunningMainShowsTheRoutePlannerInThatMain() throws Exception {
        MainSession.signIn(MainSession.car("VF1WEBROUTE000001"));
        MainSession.newTabs();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = eventPageAsks("evSearchNearBySatation");
        // The intent from the event page must be one that the running MainActivity accepts. It is
        // then delivered with newIntent, and 600 ms of idling lets the fragment transaction
        // complete.
        assertTrue(AppStart.takesNewIntents(main, next));
        main.newIntent(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag(MainScreen.ROUTE_PLANNER.getTag()).isVisible());
        // Destroying the main activity keeps it from lingering after this test.
        main.destroy();
    }

    @Test
    public void thePagesCloseEndsThePopupWithSuccess() {
        WebPopupActivity popup = eventPage();
        WebView web = popup.findViewById(ViewIds.webView);
        assertEquals(System.getProperty("privalix.webUrl") + "/event", shadowOf(web).getLastLoadedUrl());
        ((WebBridge) shadowOf(web).getJavascriptInterface("PrivaLixApp")).close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(popup).getResultCode());
    }

    @Test
    public void renamingTheCarFromAPageWithoutACarSaysThereIsNone() {
        MainSession.signIn();
        // With no car, carAlias starts no activity and an alert is shown instead.
        assertNull(eventPageAsks("carAlias"));
        android.widget.TextView alert = popup.findViewById(com.privalix.android.rnw.R.id.alert_text_view);
        // Non-breaking spaces in the alert text are replaced with plain spaces before comparing it
        // with the string resource.
        assertEquals(popup.getString(com.privalix.android.rnw.R.string.common_no_car_message), alert.getText().toString().replace((char) 0xA0, (char) 0x20));
    }

    @Test
    public void aPagesConfirmAnsweredNoIsReportedAsCancelled() {
        WebPopupActivity popup = eventPage();
        WebView web = popup.findViewById(ViewIds.webView);
        // The JsResult receiver does nothing, so the only observable outcome is whether the result
        // was marked cancelled.
        JsResult answer = new JsResult(result -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "", "Leave?", answer);
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(ViewIds.dialog_btn_negative) != null)
                .findFirst().get().findViewById(ViewIds.dialog_btn_negative).performClick();
        // Pressing the dialog's negative button must cancel the page's confirm rather than confirm
        // it.
        assertTrue(shadowOf(answer).wasCancelled());
    }
}
