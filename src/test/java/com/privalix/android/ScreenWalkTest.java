/*
 * Walks the app by touch from launch to every Main tab under Robolectric with native graphics, and
 * collects every layout fault it finds instead of stopping at the first. The test puts a user with
 * one connected car into TestBackend's state. It then alternates touch(), which taps a control's
 * centre after asserting the tap lands on it, with look(), which checks every shown control of the
 * current window. next() takes the activity the last tap started and keeps its controller in
 * opened, so close() can tear all of them down. look() fills faults, which is only compared with
 * empty after the whole walk.
 */
package com.privalix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privalix.android.prefs.PasswordHasher;
import com.privalix.android.ui.intro.SplashActivity;
import com.privalix.android.ui.login.LoginActivity;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainSession;
import com.privalix.backend.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The way in from the start on a phone of 360 x 740 dp, by touch: the notice, the sign-in form, then each tab of Main. On each
 * screen every control shown (a clickable view of the app, a text with words) has a size, lies on the screen (once
 * scrolled to) and is what a touch at its centre reaches; a text has nothing drawn over it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * Kept so sharedServer can put back the property ownServer overrides; static because both run
     * once per class.
     */
    private static String baseUrl;
    private final List<String> faults = new ArrayList<>();
    /**
     * Every controller built during a test, in the order opened; close() takes each through pause,
     * stop and destroy.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Native graphics run in a sandbox of their own, whose classes (ServerConfig, TestBackend) start afresh: its REST
     * stand-in takes the port 100 above the tests' one, for this class only.
     */
    @BeforeClass
    public static void ownServer() {
        baseUrl = System.getProperty("privalix.baseUrl");
        System.setProperty("privalix.baseUrl", "http://127.0.0.1:" + (URI.create(baseUrl).getPort() + 100));
    }

    @AfterClass
    public static void sharedServer() {
        // Restores the base URL so test classes run later in the same JVM reach the shared server
        // again.
        System.setProperty("privalix.baseUrl", baseUrl);
    }

    @After
    public void close() {
        for (ActivityController<? extends Activity> each : opened) {
            each.pause().stop().destroy();
        }
    }

    @Test
    public void eachScreenFromTheStartShowsItsControlsWhereATouchReachesThem() throws Exception {
        MainSession.newTabs();
        JsonObject car = MainSession.car("VF1WALK0000000001");
        car.addProperty("isConnectedCar", "Y");
        StandInServer.User user = new StandInServer.User();
        // The nanoTime suffix gives a userid and email that no earlier run has put into the shared
        // state.
        user.userid = "walk" + System.nanoTime();
        user.email = user.userid + "@example.com";
        user.name = "Kim";
        // Stored only as a hash made by the app's PasswordHasher; the sign-in below types the
        // plain "secret12".
        user.passwordHash = new PasswordHasher().hash("secret12");
        user.vehicles.add(car);
        TestBackend.state().users.add(user);

        opened.add(Robolectric.buildActivity(SplashActivity.class).setup());
        // SplashActivity shows its notice as a dialog during setup, so it is the latest dialog
        // Robolectric recorded.
        Dialog notice = ShadowDialog.getLatestDialog();
        look(notice.getWindow().getDecorView(), "notice");
        touch(notice.findViewById(ViewIds.dialog_confirm_layout));
        Activity login = next(LoginActivity.class);
        look(login.getWindow().getDecorView(), "login");
        // The window is looked at once more after this tap, under the name sign-in form.
        touch(login.findViewById(ViewIds.loginTopArea));
        look(login.getWindow().getDecorView(), "sign-in form");
        ((EditText) login.findViewById(ViewIds.loginEditEmail)).setText(user.email);
        ((EditText) login.findViewById(ViewIds.loginEditPass)).setText("secret12");
        // The fields are filled directly rather than typed, so only the submit button goes through
        // touch().
        touch(login.findViewById(ViewIds.loginBtnPerform));
        Activity main = next(MainActivity.class);
        look(main.getWindow().getDecorView(), "home");
        int[] tabs = {ViewIds.btn_main, ViewIds.btn_route_planer, ViewIds.btn_event, ViewIds.btn_qna, ViewIds.btn_remote, ViewIds.btn_menu};
        for (int tab : tabs) {
            touch(main.findViewById(tab));
            // Each tab is reported under its resource entry name, for example btn_event.
            look(main.getWindow().getDecorView(), main.getResources().getResourceEntryName(tab));
        }
        // Comparing the joined faults with an empty string puts every fault, one per line, into
        // the failure message.
        assertEquals("", String.join("\n", faults));
    }

    /** The activity the app starts next, set up as the system would. */
    private Activity next(Class<? extends Activity> expected) {
        // Waits until the app has asked to start some activity; peeking leaves the intent queued,
        // so the next line still takes it.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent must name the expected class, otherwise the walk has left its path.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent so its extras reach the new activity, then taken through
        // setup to a resumed, visible state.
        opened.add(Robolectric.buildActivity(expected, intent).setup());
        // Gives the new screen 1.5 s of looper time to finish loading before it is looked at.
        idle(1500);
        return opened.get(opened.size() - 1).get();
    }

    /** Runs the main looper for about ms milliseconds, in steps of 50. */
    private static void idle(long ms) {
        // An array so the lambda can count down. With ms 1500 it holds 30, and the predicate first
        // holds on its 31st check, after 30 false ones. Integer division drops any remainder, so
        // 120 ms gives 2.
        long[] steps = {ms / 50};
        TestBackend.await(() -> steps[0]-- <= 0);
    }

    /** A finger's tap at the centre of the view, sent to its window; the view must be what the touch reaches. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        View root = view.getRootView();
        // Checked before sending, so a tap that would land on another view fails here and names
        // the view, instead of clicking the wrong thing.
        assertTrue(label(view) + " is not reached by a touch", within(view, x, y) && holds(view, touched(root, x, y)));
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a click; both event times come
        // from the uptime clock.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets click handlers and whatever they start run before the caller goes on.
        idle(1000);
    }

    /**
     * Adds to faults each shown control of the window under root that has no size, cannot be
     * brought fully onto the screen, or is not on top at its centre; each fault names the screen
     * and the control.
     */
    private void look(View root, String screen) {
        List<View> controls = new ArrayList<>();
        controls(root, controls);
        for (View view : controls) {
            // A zero-sized control is reported once and not checked further, since it has no
            // centre to test.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(screen + ": 0 px " + label(view));
                continue;
            }
            // Asks its scrolling ancestors to bring the whole view into sight at once, not
            // animated, so the position read below is where it ends up.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            // Measuring and laying out the root at its own size runs any layout the scroll asked
            // for now, since no frame is drawn between these steps.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int x = at[0] + view.getWidth() / 2;
            int y = at[1] + view.getHeight() / 2;
            Rect shown = new Rect();
            // The view must lie wholly inside the root, and the part of it not clipped by its
            // ancestors must still contain its centre.
            if (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight()
                    || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
                faults.add(screen + ": off the screen " + label(view));
                continue;
            }
            // A clickable control is judged by where a touch goes, and a text by the topmost view
            // that draws at its centre.
            View top = view.isClickable() ? touched(root, x, y) : topmost(root, x, y, ScreenWalkTest::draws);
            if (view.isClickable() && !holds(view, top)) {
                faults.add(screen + ": not reached by a touch " + label(view) + ", " + label(top) + " is");
            } else if (!view.isClickable() && !holds(view, top) && !holds(top, view)) {
                faults.add(screen + ": covered " + label(view) + " by " + label(top));
            }
        }
    }

    /**
     * Collects, depth first in child order, every shown view that is clickable with an id of the
     * app's own resources (top byte 0x7f), or is a TextView with text.
     */
    private static void controls(View view, List<View> found) {
        // A view not shown hides its whole subtree, so nothing under it is collected.
        if (!view.isShown()) {
            return;
        }
        if ((view.isClickable() && view.getId() >>> 24 == 0x7f) || (view instanceof TextView && ((TextView) view).getText().length() > 0)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Whether inner is outer or lies inside it. */
    private static boolean holds(View outer, View inner) {
        // Climbs parents while they are Views; the window's root has a parent that is not a View,
        // which ends the walk.
        for (View each = inner; each != null; each = each.getParent() instanceof View ? (View) each.getParent() : null) {
            if (each == outer) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at (x, y) reaches: the topmost clickable one, as ViewGroup hands touches to its children. */
    private static View touched(View root, int x, int y) {
        return topmost(root, x, y, View::isClickable);
    }

    /** The topmost view under (x, y), children before their parent and later children first, that the test takes. */
    private static View topmost(View view, int x, int y, Predicate<View> takes) {
        // Outside a view nothing inside it is searched, so a child sticking out of its parent is
        // never found.
        if (!within(view, x, y)) {
            return null;
        }
        // Last child first because later children are drawn above earlier ones; a view that is not
        // a group starts at -1 and skips the loop.
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = topmost(((ViewGroup) view).getChildAt(i), x, y, takes);
            if (found != null) {
                return found;
            }
        }
        // Only when no child qualifies is the view itself tried, so the deepest match wins.
        return takes.test(view) ? view : null;
    }

    /** Whether the view draws something: a background, a text, an image, or it is clickable. */
    private static boolean draws(View view) {
        // A view at alpha 0 draws nothing, whatever else it holds.
        return view.getAlpha() > 0 && (view.getBackground() != null || view.isClickable()
                || (view instanceof TextView && ((TextView) view).getText().length() > 0)
                || (view instanceof ImageView && ((ImageView) view).getDrawable() != null));
    }

    private static boolean within(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Only VISIBLE counts, not alpha. The right and bottom edges are excluded, so a 100 px
        // wide view at x 0 covers x 0 to 99.
        return view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getHeight() > 0
                && x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight();
    }

    private static String label(View view) {
        if (view == null) {
            return "nothing";
        }
        String name = view.getClass().getSimpleName();
        // Only app resource ids get an entry name, so framework ids and unset ids are left out.
        if (view.getId() >>> 24 == 0x7f) {
            name += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            name += " \"" + ((TextView) view).getText() + "\"";
        }
        // Gives, for example, TextView "Home" (200x48).
        return name + " (" + view.getWidth() + "x" + view.getHeight() + ")";
    }
}
