/*
 * A Robolectric test of the car manual list and the PDF viewer. manual() seeds backend manual
 * records for a model name that is new on each run. One file is created beforehand in the app's
 * external Documents folder under that model, so one manual is already on disk. The test lays out
 * the RecyclerView by hand until its two depth1 groups appear. The downloaded entry then opens
 * manualPdf at once, while a missing one first shows a dialog whose positive button starts
 * manualPdf. Finally it runs that intent and checks that the file gets written and starts with the
 * PDF header.
 */
package com.privalix.android.ui.main.details.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.VehicleSession;
import com.privalix.android.ui.main.details.manual.pdf.ManualPdfFragment;
import com.privalix.android.ui.popup.FullLayerPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/** Manuals (manualList): grouped by depth1, downloaded ones open at once, others after a confirm; manualPdf downloads the file. */
@RunWith(RobolectricTestRunner.class)
public class CarManualFragmentTest {

    /**
     * Adds one manual record to the shared backend list; depth2 is left out when null, and
     * modelCode is always "X98".
     */
    private static void manual(String model, String depth1, String depth2, String fileName) {
        JsonObject m = new JsonObject();
        m.addProperty("model", model);
        m.addProperty("modelCode", "X98");
        m.addProperty("depth1", depth1);
        if (depth2 != null) m.addProperty("depth2", depth2);
        m.addProperty("fileName", fileName);
        TestBackend.state().manuals.add(m);
    }

    @Test
    public void listsGroupsAndOpensAManualAfterItsDownload() throws Exception {
        // A random model name keeps this run's manuals and files apart from any already in the
        // shared backend state or on disk.
        String model = "M" + UUID.randomUUID().toString().substring(0, 8);
        VehicleSession.signIn("mcode", model);
        manual(model, "Owner", null, model + "-owner.pdf");
        manual(model, "Owner", "Audio", model + "-audio.pdf");
        manual(model, "Quick", "Start", model + "-quick.pdf");
        // Creates the audio manual's file, empty, in the same model folder the owner manual is
        // later downloaded to, so it counts as already there.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + model, model + "-audio.pdf");
        saved.getParentFile().mkdirs();
        saved.createNewFile();

        FullLayerPopupActivity activity = Robolectric.buildActivity(FullLayerPopupActivity.class, new Intent().putExtra("FRAGMENT", "manualList")).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.recycler_car_manual);
        TestBackend.await(() -> {
            // Each poll measures and lays out the list at 1080x1920 so rows get bound; the wait
            // ends at two rows, one per depth1 group (Owner, Quick).
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter() != null && list.getChildCount() == 2;
        });
        LinearLayout owner = list.getChildAt(0).findViewById(ViewIds.layout_car_manual_sub);
        // The Owner group holds its two manuals: the one without depth2, and Audio.
        assertEquals(2, owner.getChildCount());
        // The entry without depth2 is titled "기본 설명서"; non-breaking spaces are turned into plain
        // spaces before comparing.
        assertEquals("기본 설명서", ((TextView) owner.getChildAt(0).findViewById(ViewIds.text_car_manual_title)).getText().toString().replace('\u00a0', ' '));

        // The Audio manual's file exists, so tapping it starts manualPdf directly.
        owner.getChildAt(1).findViewById(ViewIds.layout_car_manual_sub_item).performClick();
        assertEquals("manualPdf", shadowOf(activity).getNextStartedActivity().getStringExtra("FRAGMENT"));

        owner.getChildAt(0).findViewById(ViewIds.layout_car_manual_sub_item).performClick();
        // The owner manual's file is missing, so no activity starts until the dialog's positive
        // button is pressed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();

        FullLayerPopupActivity viewer = Robolectric.buildActivity(FullLayerPopupActivity.class, pdf).setup().get();
        File file = new File(saved.getParentFile(), model + "-owner.pdf");
        // The viewer downloads the file asynchronously into the model folder; the test waits for
        // it to appear.
        TestBackend.await(file::exists);
        assertTrue(viewer.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ManualPdfFragment);
        // Decoding as ISO-8859-1 maps each byte to one char, so the first four chars are the
        // file's first four bytes, checked against "%PDF".
        assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).substring(0, 4));
        // Robolectric has no PdfRenderer (native pdfium): the pages' rendering is not run here.
    }
}
