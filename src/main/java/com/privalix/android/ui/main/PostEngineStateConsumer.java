/*
 * On a successful engine-state post, logs the response under "postEngineState", hides the loading
 * indicator and hands the code from the response's data to the view's openEngine.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;
import com.privalix.android.data.EngineStatusData;

import io.reactivex.functions.Consumer;

final class PostEngineStateConsumer<T> implements Consumer<EngineStatusData> {
    final MainView view;

    PostEngineStateConsumer(MainView view) {
        this.view = view;
    }

    @Override
    public final void accept(EngineStatusData response) {
        Logger.INSTANCE.logDebugTagged("postEngineState", "Result : " + response);
        this.view.hideLoading();
        this.view.openEngine(response.getData().getCode());
    }
}
