/*
 * Drives the album photo flow of FullLayerPopupActivity's "selectPhoto" fragment. On setup the
 * fragment starts an ACTION_PICK activity for a result, and its confirm button starts disabled. A
 * content provider registered for the "media" authority answers any query with a single "_data"
 * row holding the path of a three-byte temp file, so the picked content URI resolves to a real
 * file. Once the pick result is delivered the button enables, and tapping it uploads the photo.
 * The test then waits for the activity to finish and checks the car's profileImgUrl, whose file
 * name contains the VIN, and a RESULT_OK result.
 */
package com.privalix.android.ui.main.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;

/** The car photo from the album (FullLayerPopupActivity "selectPhoto"). */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoFragmentTest {

    @Test
    public void aPickedPhotoIsPreviewedThenUploadedAsTheCarsProfile() throws Exception {
        // The same JsonObject is handed to signIn and read again at the end, so the upload's
        // effect is checked on it.
        JsonObject car = MainSession.car("VF1PHOTO000000002");
        MainSession.signIn(car);
        File photo = File.createTempFile("car", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The URI, projection, selection and sort order are ignored, so every query returns the
        // same one-row cursor. Insert, delete and update change nothing.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() { // the album's record of the picked image
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
                cursor.addRow(new Object[] {photo.getPath()});
                return cursor;
            }
            @Override public String getType(Uri uri) { return "image/jpeg"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullLayerPopupActivity.class).putExtra("FRAGMENT", "selectPhoto");
        Activity activity = Robolectric.buildActivity(FullLayerPopupActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        View confirm = activity.findViewById(ViewIds.idBtnPhotoConfirm);
        assertFalse(confirm.isEnabled());
        // The result carries only the content URI, which the fragment resolves through the
        // provider registered above.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The upload completes asynchronously, so the test polls for finishing instead of
        // asserting straight after the click.
        TestBackend.await(activity::isFinishing);
        assertTrue(car.get("profileImgUrl").getAsString().endsWith("/files/profile-VF1PHOTO000000002.jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
