package com.privalix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privalix.android.ui.intro.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, its host here (tools/start.sh runs it against the backend stand-in):
 * the manifest's MyRenaultApplication, SplashActivity, then each activity the app starts in turn, printing
 * the activity (or dialog) and the texts its screen shows. Not a test: Surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Dialog shown = null;
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        // The stack of running activities in start order; the splash screen is the first.
        running.add(Robolectric.buildActivity(SplashActivity.class).setup());
        Activity current = running.get(0).get();
        print(current);
        long seconds = Long.getLong("start.seconds", 15);
        // Ten 100 ms steps a second: the 15 s default makes 150 steps. The real sleep gives
        // network threads time, and idleFor runs what they post to the main looper.
        for (long waited = 0; waited < seconds * 10; waited++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each step takes at most one started intent; the rest wait for the next steps.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<? extends Activity> taker = null;
                for (ActivityController<? extends Activity> each : running) {
                    // The last matching controller in the stack wins, the one nearest the top.
                    taker = takesNewIntents(each, next) ? each : taker;
                }
                if (taker != null) {
                    // As with singleTask, everything above the taker finishes before it gets the
                    // intent.
                    for (ActivityController<? extends Activity> above : running.subList(running.indexOf(taker) + 1, running.size())) {
                        above.get().finish();
                    }
                    taker.newIntent(next);
                } else {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    taker = Robolectric.buildActivity(type, next).setup();
                    running.add(taker);
                }
                current = taker.get();
                print(current);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Kept in shown so that each dialog is printed and tapped once, not on every step.
            if (dialog != shown && dialog != null && dialog.isShowing()) {
                shown = dialog;
                System.out.println("== dialog over " + current.getClass().getSimpleName());
                texts(dialog.getWindow().getDecorView());
                View button = lastClickable(dialog.getWindow().getDecorView());
                if (button != null) {
                    System.out.println("   (tap the last button)");
                    button.performClick();
                }
            }
        }
    }

    /**
     * Android's rule for a singleTask activity (the manifest's launchMode): an intent for one that is running reaches its
     * onNewIntent instead of a new copy, and the activities above it close. Tests use it to route an intent as the system would.
     */
    public static boolean takesNewIntents(ActivityController<? extends Activity> running, Intent next) throws Exception {
        Activity activity = running.get();
        // A finishing or destroyed copy cannot take the intent; only an activity of the same class
        // can.
        if (activity.isFinishing() || activity.isDestroyed() || !activity.getClass().getName().equals(next.getComponent().getClassName())) {
            return false;
        }
        return activity.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    /** The dialog's last button, the one a user taps to go on (OK, or the right of two). */
    private static View lastClickable(View view) {
        // Depth-first in child order. A later clickable view replaces an earlier one, so the last
        // in tree order wins, the view itself included.
        View found = view.isShown() && view.isClickable() ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = lastClickable(((ViewGroup) view).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }

    private static void texts(View view) {
        // Hidden views and their whole subtree are left out, so only what the screen shows is
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
