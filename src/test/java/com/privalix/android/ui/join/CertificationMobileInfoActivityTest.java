/*
 * Opens the membership join screen, clicks the info layout on its second page, then builds the
 * activity from the intent that click started. The opened page must show its title string in the
 * top bar and the mobile certification text with exactly one foreground colour span. The top bar's
 * close button must finish it.
 */
package com.privalix.android.ui.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.privalix.android.ViewIds;
import com.privalix.android.common.views.TopTitleBar;
import com.privalix.android.rnw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The identity step's info link: a page explaining the mobile identity check, closed by its top bar. */
@RunWith(RobolectricTestRunner.class)
public class CertificationMobileInfoActivityTest {

    @Test
    public void theInfoLinkExplainsTheMobileCheckAndCloses() {
        MembershipJoinActivity join = Robolectric.buildActivity(MembershipJoinActivity.class).setup().get();
        // Idling lets the pager attach its fragments before a page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // android:switcher:<pager id>:<position> is the tag format FragmentPagerAdapter gives its
        // pages, so this finds the page at position 1.
        join.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.idMembershipViewpager + ":1")
                .requireView().findViewById(ViewIds.layoutCertificationInfo).performClick();
        Intent opened = shadowOf(join).getNextStartedActivity();
        assertEquals(CertificationMobileInfoActivity.class.getName(), opened.getComponent().getClassName());

        CertificationMobileInfoActivity info = Robolectric.buildActivity(CertificationMobileInfoActivity.class, opened).setup().get();
        // The title bar's text uses non-breaking spaces, which are turned back into plain ones
        // before comparing.
        assertEquals(info.getString(R.string.label_category_mobile_cert_info), ((TopTitleBar) info.findViewById(ViewIds.topTitleBar)).getTitle().replace((char) 0xA0, ' '));
        TextView text = info.findViewById(ViewIds.idMobileCertText);
        assertEquals(info.getString(R.string.label_certification_mobile), text.getText().toString());
        // Exactly one ForegroundColorSpan lies over the text, so it has a single coloured part.
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class).length);
        info.findViewById(ViewIds.idTopBarClose).performClick();
        assertTrue(info.isFinishing());
    }
}
