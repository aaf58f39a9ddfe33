/*
 * Handles a successful region response for a RegionAsCenterView: it logs the result under the
 * getCenterRegionService tag, hides loading, and passes the RegionData to showRegions.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.RegionData;

import io.reactivex.functions.Consumer;

final class CenterRegionConsumer<T> implements Consumer<RegionData> {
    final RegionAsCenterView view;

    CenterRegionConsumer(RegionAsCenterView view) {
        this.view = view;
    }

    @Override
    public final void accept(RegionData result) {
        Logger.logDebugTagged("getCenterRegionService", "Result : " + result);
        this.view.hideLoading();
        RegionAsCenterView target = this.view;
        target.showRegions(result);
    }
}
