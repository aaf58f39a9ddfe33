/*
 * Handles a failed region request by logging the error message and hiding the loading indicator.
 * No message is shown to the user, and no region data is passed on to the view.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class CenterRegionErrorConsumer<T> implements Consumer<Throwable> {
    final RegionAsCenterView view;

    CenterRegionErrorConsumer(RegionAsCenterView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logDebugTagged("getCenterRegionService", "error : " + error.getMessage());
        this.view.hideLoading();
    }
}
