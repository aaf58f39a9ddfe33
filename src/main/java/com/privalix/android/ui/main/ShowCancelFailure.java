/*
 * Error handler for fetchVehicle's cancel request: logs the message at debug level, hides loading
 * and shows a fixed Korean message, not a string resource, with true as the prompt flag.
 */
package com.privalix.android.ui.main;

import com.privalix.android.logging.Logger;

final class ShowCancelFailure<T> implements io.reactivex.functions.Consumer<Throwable> {


    @Override
    public final void accept(Throwable it) {
        Logger.INSTANCE.logDebugTagged("getVehicles", "error : " + it.getMessage());
        this.view.hideLoading();
        this.view.showUpdatePrompt("승인취소 요청이 실패하였습니다. 잠시후 다시 시도해 주세요.", true);
    }

    ShowCancelFailure(MainView view) {
        this.view = view;
    }

    final MainView view;
}
