/*
 * Handles a successful service-center list for a RegionAsCenterView: it logs the result under
 * getServiceCenterList, hides loading, and passes the AsCenterData to showAsCenters.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.AsCenterData;

import io.reactivex.functions.Consumer;

final class ServiceCenterListConsumer<T> implements Consumer<AsCenterData> {
    final RegionAsCenterView view;

    ServiceCenterListConsumer(RegionAsCenterView view) {
        this.view = view;
    }

    @Override
    public final void accept(AsCenterData result) {
        Logger.logDebugTagged("getServiceCenterList", "Result : " + result);
        this.view.hideLoading();
        RegionAsCenterView target = this.view;
        target.showAsCenters(result);
    }
}
