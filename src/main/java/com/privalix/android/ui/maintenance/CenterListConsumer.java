/*
 * Handles a successful center-list response for an AsCenterView: it logs the result under the
 * getCenterRegionService tag, hides the loading indicator, then passes the AsCenterData to
 * showAsCenter.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.AsCenterData;

import io.reactivex.functions.Consumer;

final class CenterListConsumer<T> implements Consumer<AsCenterData> {
    final AsCenterView view;

    CenterListConsumer(AsCenterView view) {
        this.view = view;
    }

    @Override
    public final void accept(AsCenterData result) {
        Logger.logDebugTagged("getCenterRegionService", "Result : " + result);
        this.view.hideLoading();
        this.view.showAsCenter(result);
    }
}
