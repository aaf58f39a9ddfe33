/*
 * Error handler used by updateVehicleInfo; it ignores the throwable and only hides the loading
 * indicator.
 */
package com.privalix.android.ui.main;

final class HideLoadingOnError<T> implements io.reactivex.functions.Consumer<Throwable> {


    @Override
    public final void accept(Throwable it) {
        this.view.hideLoading();
    }

    HideLoadingOnError(MainView view) {
        this.view = view;
    }

    final MainView view;
}
