/*
 * Starts app screens through the one shared Companion instance. The private constructor means no
 * other instance can be made.
 */
package com.privalix.android.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.privalix.android.ui.popup.FullLayerPopupActivity;

public final class ActivityUtils {
    public static final ActivityUtils Companion = new ActivityUtils();

    private ActivityUtils() {
    }

    /** Opens the vehicle registration screen. */
    public void openAddVehicle(Activity activity) {
        Intent intent = new Intent(activity, FullLayerPopupActivity.class);
        // This extra's key and value have to match what FullLayerPopupActivity reads from its
        // intent.
        intent.putExtra("FRAGMENT", "addVehicle");
        activity.startActivity(intent);
    }
}
