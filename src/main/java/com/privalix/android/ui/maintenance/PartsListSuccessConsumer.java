/*
 * Handles a successful parts-list response: it logs the result under the getPartsList tag, hides
 * the loading indicator, then passes the PartsListData to showPartsList on the view.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.PartsListData;

import io.reactivex.functions.Consumer;

final class PartsListSuccessConsumer<T> implements Consumer<PartsListData> {
    final PartsListView view;

    PartsListSuccessConsumer(PartsListView view) {
        this.view = view;
    }

    @Override
    public final void accept(PartsListData result) {
        Logger.logDebugTagged("getPartsList", "Result : " + result);
        this.view.hideLoading();
        PartsListView target = this.view;
        target.showPartsList(result);
    }
}
