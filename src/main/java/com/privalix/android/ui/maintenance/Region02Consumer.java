/*
 * Handles a successful region-detail response for a RegionAsCenterView: it logs the result under
 * the shared getCenterRegionService tag, hides loading, and passes the Region02Data to
 * showRegion02.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.Region02Data;

import io.reactivex.functions.Consumer;

final class Region02Consumer<T> implements Consumer<Region02Data> {
    final RegionAsCenterView view;


    Region02Consumer(RegionAsCenterView view) {
        this.view = view;
    }

    @Override
    public final void accept(Region02Data result) {
        Logger.logDebugTagged("getCenterRegionService", "Result : " + result);
        this.view.hideLoading();
        RegionAsCenterView target = this.view;
        target.showRegion02(result);
    }
}
