/*
 * Error handler for the banner request; the throwable is ignored and only the loading indicator is
 * hidden.
 */
package com.privalix.android.ui.main;

final class HideLoadingOnFailure<T> implements io.reactivex.functions.Consumer<Throwable> {


    @Override
    public final void accept(Throwable it) {
        this.view.hideLoading();
    }

    HideLoadingOnFailure(MainView view) {
        this.view = view;
    }

    final MainView view;
}
