/*
 * Handles a failed center-list request: it logs only the error's message, calls showAsCenter with
 * null, so the view must accept a missing result, and then hides the loading indicator.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class CenterListErrorConsumer<T> implements Consumer<Throwable> {
    final AsCenterView view;

    CenterListErrorConsumer(AsCenterView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logDebugTagged("getCenterRegionService", "error : " + error.getMessage());
        this.view.showAsCenter(null);
        this.view.hideLoading();
    }
}
