/*
 * A Robolectric test of the home tab in MainActivity. It signs in with one car, adds two banners
 * to the shared backend list, opens the activity and waits for the banner pager's adapter. It then
 * checks the warranty texts. It also checks that the carousel starts at item 100 and moves one
 * page each time the main looper's clock is advanced by four seconds. The controller and banners
 * are kept in fields so the @After method can destroy the activity and take exactly these banners
 * back out of the shared backend state.
 */
package com.privalix.android.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab: the car's warranty dates, the banner carousel. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private ActivityController<MainActivity> main;
    /**
     * The banners this test added; close() removes them so the shared backend list is left as it
     * was.
     */
    private final List<JsonObject> banners = new ArrayList<>();

    @After
    public void close() {
        main.destroy();
        TestBackend.state().banners.removeAll(banners);
    }

    @Test
    public void theBannersTurnByThemselvesEveryFourSeconds() {
        MainSession.signIn(MainSession.car("VF1BANNER00000001"));
        for (String title : new String[] {"spring", "summer"}) {
            JsonObject banner = new JsonObject();
            banner.addProperty("title", title);
            banner.addProperty("imgUrl", "");
            banner.addProperty("link", "");
            banner.addProperty("linkType", "");
            banners.add(banner);
        }
        TestBackend.state().banners.addAll(banners);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager2 pager = main.get().findViewById(ViewIds.idViewPagerBanner);
        TestBackend.await(() -> pager.getAdapter() != null);
        // Both warranty texts are joined with "/" and compared in one assertion, with non-breaking
        // spaces made plain.
        assertEquals("일반 부품 보증 2026.01.01까지/동력 부품 보증 2028.01.01까지", (((TextView) main.get().findViewById(ViewIds.idTextNormal))
                .getText() + "/" + ((TextView) main.get().findViewById(ViewIds.idTextPower)).getText()).replace('\u00a0', ' '));
        int first = pager.getCurrentItem();
        // The pager starts at position 100, not 0.
        assertEquals(100, first);
        // Advancing the main looper's clock by four seconds fires the auto-turn once, moving to
        // item 101.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(first + 1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Another four seconds moves it to 102, so the turning repeats.
        assertEquals(first + 2, pager.getCurrentItem());
    }
}
