/*
 * Opens each certificate screen with storage permission granted and checks what it shows when the
 * library refuses. The list screen toasts the load message with code -8010. The signing screen,
 * given no certificate, shows a dialog and is cancelled on confirm. The import screen shows a
 * dialog containing -8010 and finishes on confirm.
 */
package com.privalix.android.eCommerce.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The certificate screens stop at the library's licence (its licence manager refuses, EnvironmentGuard throws):
 * what each screen shows then. The work behind the licence is tested in com.dalleria.crypto.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateScreensTest {
    private Application app;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test, so every screen starts with the permission present.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void certificateListShowsLicenceRefusal() {
        Robolectric.buildActivity(AuthCertListActivity.class).setup();
        // The expected toast is the load message formatted with "-8010".
        assertEquals(app.getString(R.string.msg_ecommerce_auth_cert_load, "-8010"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signatureWithoutCertificateIsRefusedAndCancelled() {
        // The intent carries no extras, so no certificate is selected.
        Activity activity = Robolectric.buildActivity(AuthCertActivity.class, new Intent(app, AuthCertActivity.class)).setup().get();
        assertEquals("선택된 공인인증서가 없습니다.", ECommerceActivityTest.dialogText());
        // Clicking the dialog's confirm layout sets the result and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_confirm_layout).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void importShowsLicenceRefusalAndCloses() {
        Activity activity = Robolectric.buildActivity(AuthCertImportActivity.class).setup().get();
        // The import dialog appears only after the main looper runs, so the test waits for it
        // instead of checking right after setup.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        String message = ECommerceActivityTest.dialogText();
        // contains is used because the message wraps the code in more text; the message is also
        // the failure text.
        assertTrue(message, message.contains("-8010"));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_confirm_layout).performClick();
        assertTrue(activity.isFinishing());
    }
}
