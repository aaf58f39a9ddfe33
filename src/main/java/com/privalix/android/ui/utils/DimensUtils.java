/*
 * Converts dp to pixels, and scales sizes from the 360 x 640 design in proportion to the screen's
 * pixel width or height.
 */
package com.privalix.android.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Sizes of the 360 x 640 dp design, scaled to the screen. */
public final class DimensUtils {
    private static final float DESIGN_WIDTH = 360f;
    private static final float DESIGN_HEIGHT = 640f;
    private final DisplayMetrics metrics;

    public DimensUtils(Context context) {
        this.metrics = context.getResources().getDisplayMetrics();
    }

    /**
     * This uses the system resources' density rather than the context's. For example, 16 dp at
     * density 2.625 gives 42 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * On a screen 1080 px wide, 180 design dp gives 180 × 1080 / 360 = 540 px, which is half the
     * width whatever the density.
     */
    public int scaleWidth(float designDp) {
        return Math.round(designDp * metrics.widthPixels / DESIGN_WIDTH);
    }

    public int scaleHeight(float designDp) {
        return Math.round(designDp * metrics.heightPixels / DESIGN_HEIGHT);
    }
}
