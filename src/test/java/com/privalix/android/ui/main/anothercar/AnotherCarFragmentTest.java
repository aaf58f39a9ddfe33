/*
 * Checks the other-brand car notice. When the saved flag says the member has a car of the other
 * brand, MainActivity must start a FullLayerPopupActivity notice during setup. The test checks the
 * notice's title, and that closing it stores the never-show preference and finishes the popup. The
 * main activity is destroyed as soon as the started intent is captured, and the popup is then
 * built on its own from that intent.
 */
package com.privalix.android.ui.main.anothercar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.privalix.android.ViewIds;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A member who also owns the other brand's car is told once, on the main screen, which app manages it. */
@RunWith(RobolectricTestRunner.class)
public class AnotherCarFragmentTest {

    @Test
    public void theOtherBrandsCarNoticeShowsOnceUntilClosed() {
        MainSession.signIn(MainSession.car("VF1OTHERCAR000001"));
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        // Set before MainActivity is built, because the notice is started during setup.
        prefs.setHasRsmCar("Y");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The next activity started on the application is expected to be the notice.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main.destroy();
        assertEquals(FullLayerPopupActivity.class.getName(), next.getComponent().getClassName());
        FullLayerPopupActivity popup = Robolectric.buildActivity(FullLayerPopupActivity.class, next).setup().get();
        String title = ((TextView) popup.findViewById(ViewIds.idTextHasCarTitle)).getText().toString();
        // No-break spaces are turned into plain spaces before the prefix check; if it fails, the
        // title is shown as the message.
        assertTrue(title, title.replace((char) 0xA0, (char) 0x20).startsWith("한빛모터스 차량"));
        popup.findViewById(ViewIds.idLayoutClose).performClick();
        // Closing must both store the never-show flag and finish the popup.
        assertTrue(prefs.isHasCarNeverShow() && popup.isFinishing());
    }
}
