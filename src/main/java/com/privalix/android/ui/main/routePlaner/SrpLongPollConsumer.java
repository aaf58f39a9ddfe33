/*
 * Rx success consumer for one long-poll response about a command. If the first data entry reports
 * status "COMPLETED", it asks the presenter to reload my-car data and stops. Otherwise it polls
 * the same path again, so polling repeats until completion.
 */
package com.privalix.android.ui.main.routePlaner;

import io.reactivex.functions.Consumer;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.SrpLongPollData;

import java.util.List;

final class SrpLongPollConsumer<T> implements Consumer<SrpLongPollData> {
    final RoutePlanerView view;
    final RoutePlanPresenter presenter;
    /**
     * Passed back unchanged to startLongPoll on each repeat.
     */
    final String pollPath;

    SrpLongPollConsumer(RoutePlanerView view, RoutePlanPresenter presenter, String pollPath) {
        this.view = view;
        this.presenter = presenter;
        this.pollPath = pollPath;
    }

    @Override
    public final void accept(SrpLongPollData srpLongPollData) {
        Logger.logErrorTagged("RIO", "Result : " + srpLongPollData);
        List<SrpLongPollData.Data> dataList = srpLongPollData.getData();
        // An empty list skips the status check and keeps loading visible while polling again.
        if (!dataList.isEmpty()) {
            view.hideLoading();
            // Only the first entry is checked. For example, status "PENDING" or null falls through
            // and polls again.
            if (dataList.get(0).getCommandResponse().getStatus() != null && kotlin.jvm.internal.Intrinsics.areEqual(dataList.get(0).getCommandResponse().getStatus(), "COMPLETED")) {
                this.presenter.requestMyCar(false);
                return;
            }
        }

        // Keep polling until the command has completed
        RoutePlanPresenter.startLongPoll(this.presenter, pollPath);
    }
}
