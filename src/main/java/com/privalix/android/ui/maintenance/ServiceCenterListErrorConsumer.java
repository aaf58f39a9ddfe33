/*
 * Handles a failed service-center list request. It logs the error message under the
 * getServiceCenterList tag and hands the error to FormatUtils.companion.handleServerError, with a
 * callback that shows any message it yields as a toast. It then hides the loading indicator on the
 * view.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.ui.utils.FormatUtils;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final class ServiceCenterListErrorConsumer<T> implements Consumer<Throwable> {
    final RegionAsCenterView view;

    ServiceCenterListErrorConsumer(RegionAsCenterView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable error) {
        Logger.logDebugTagged("getServiceCenterList", "error : " + error.getMessage());
        FormatUtils.companion.handleServerError(error, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String msg) {
                ServiceCenterListErrorConsumer.this.view.showToast(msg);
                return Unit.INSTANCE;
            }
        });
        this.view.hideLoading();
    }
}
