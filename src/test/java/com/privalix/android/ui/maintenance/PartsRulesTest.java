package com.privalix.android.ui.maintenance;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules of the wizard's items step (Step3Fragment with PartsReserveAdapter). */
@RunWith(RobolectricTestRunner.class)
public class PartsRulesTest {

    @Test
    public void aCentreOfServiceTypeS21TakesAtMostThreeItems() {
        CarSession.signIn("{}");
        List<JsonObject> parts = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // The fifth name is longer than 23 letters, yet the wait below still expects five
            // rows, so a long name must not drop an item from the list.
            parts.add(JsonParser.parseString("{'servicetype':'G','parentcode':'E','code':'X" + i + "','codename':'item " + i
                    + (i == 5 ? ", a name of more than 23 letters" : "") + "','price':1000}").getAsJsonObject());
        }
        TestBackend.state().parts.addAll(parts);
        try {
            MaintenanceActivity activity = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
            // The service type is set directly and the wizard jumps to step 3 with repair type G,
            // skipping the centre and repair-type screens that would otherwise set them.
            activity.putReserveParam("serviceType2", "S21");
            activity.onStepResult(3, "G");
            TestBackend.await(() -> activity.findViewById(ViewIds.engineRecyclerView) != null
                    && ((RecyclerView) activity.findViewById(ViewIds.engineRecyclerView)).getChildCount() == 5);
            RecyclerView list = activity.findViewById(ViewIds.engineRecyclerView);
            for (int i = 0; i < 5; i++) {
                // All five boxes are clicked in order. With a limit of three, the fourth and fifth
                // clicks must leave their boxes unchecked.
                list.getChildAt(i).findViewById(ViewIds.partsItemChecker).performClick();
            }
            int checked = 0;
            for (int i = 0; i < 5; i++) {
                checked += ((CheckBox) list.getChildAt(i).findViewById(ViewIds.partsItemChecker)).isChecked() ? 1 : 0;
            }
            assertEquals(3, checked);
            activity.findViewById(ViewIds.idMaintenanceNextBtn).performClick();
            // The checked codes are joined with "/" in click order, and the price is the sum of
            // the three checked prices: 3 × 1000 = 3000.
            assertEquals("X1/X2/X3", activity.getReserveParam("consumpCodes"));
            assertEquals("3000", activity.getReserveParam("price"));
        } finally {
            TestBackend.state().parts.removeAll(parts);
        }
    }
}
