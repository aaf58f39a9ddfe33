/*
 * Runs the messaging service directly through Robolectric.setupService and checks its effects via
 * the notification manager shadow, the application's started activities and the backend log.
 * onNewToken must log a registerDevice entry carrying the token. onMessageReceived must post a
 * notification whose id is the _mId value, on a registered channel, with _msg as its text. Sending
 * that notification's content intent must log a notify entry with the _dId value and start an
 * activity: Splash when nobody is signed in, and the web popup while MainActivity runs signed in.
 */
package com.privalix.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.privalix.android.TestBackend;
import com.privalix.android.ui.intro.SplashActivity;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.popup.WebPopupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Push: a new FCM token registers with the campaign server; a message shows a notification whose tap opens the app. */
@RunWith(RobolectricTestRunner.class)
public class RenaultMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private ActivityController<MainActivity> main;

    /**
     * Destroys MainActivity only when a test built it; in the other tests main stays null.
     */
    @After
    public void close() {
        if (main != null) {
            main.destroy();
        }
    }

    /**
     * True when some log record has the given kind and a what field containing the text. The log
     * is copied into a new list first, so the stream walks a snapshot rather than the live list
     * the backend appends to.
     */
    private static boolean logged(String kind, String text) {
        return new ArrayList<>(TestBackend.state().log).stream()
                .anyMatch(r -> kind.equals(r.get("kind").getAsString()) && r.get("what").getAsString().contains(text));
    }

    /** Delivers a campaign push with message id 42 and returns what the user taps: the notification's intent. */
    private Intent pushAndTap(String text) throws Exception {
        RenaultMessagingService service = Robolectric.setupService(RenaultMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example")
                .addData("_mId", "42").addData("_dId", "d7").addData("_msg", text).build());
        // The notification is looked up by id 42, the _mId value, so the service must use the
        // message id as the notification id. Its channel must already be registered, and its text
        // must equal _msg.
        Notification notification = shadowOf(notifications).getNotification(42);
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent stands for the tap. The backend must then log a notify record
        // naming d7, the _dId value, and the activity started next is the one the tap opens.
        notification.contentIntent.send();
        TestBackend.await(() -> logged("notify", "d7"));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newTokenRegistersTheDeviceAndAPushOpensSplashWhichReportsTheOpening() throws Exception {
        // The result is discarded; the call is made so that the backend state exists before the
        // service runs.
        TestBackend.state();
        Robolectric.setupService(RenaultMessagingService.class).onNewToken("fcm-token-1");
        TestBackend.await(() -> logged("registerDevice", "fcm-token-1"));
        // The first notification channel must use the app's package name as its id.
        assertEquals(app.getPackageName(), notifications.getNotificationChannels().get(0).getId());
        Intent tap = pushAndTap("Your car is ready");
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Building Splash from the tap intent must in turn log a notify record containing
        // "opening".
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        TestBackend.await(() -> logged("notify", "opening"));
    }

    @Test
    public void eachNotificationOpensItsOwnMessage() throws Exception {
        TestBackend.state();
        RenaultMessagingService service = Robolectric.setupService(RenaultMessagingService.class);
        // Two pushes arrive with ids 42 and 43. Tapping the second must start an activity whose
        // deliveryId is d8, not the first push's d7, so each notification keeps its own extras.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("_mId", "42").addData("_dId", "d7").build());
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("_mId", "43").addData("_dId", "d8").build());
        shadowOf(notifications).getNotification(43).contentIntent.send();
        assertEquals("d8", shadowOf(app).getNextStartedActivity().getStringExtra("deliveryId"));
    }

    @Test
    public void aPushOpensTheMessageBoxWhenSignedIn() throws Exception {
        // A car is signed in and MainActivity is set up. The started-activity list is then
        // cleared, so the next one read comes from the tap and not from Main's own start-up.
        MainSession.signIn(MainSession.car("VF1PUSH0000000001"));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        Intent tap = pushAndTap("Check-up due");
        // While Main runs, the tap opens the web popup on the message list page instead of Splash.
        assertEquals(WebPopupActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getStringExtra("url").contains("/message/list"));
    }
}
