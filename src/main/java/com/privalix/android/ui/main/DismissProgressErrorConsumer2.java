/*
 * Dismisses the view's loading indicator when a stream fails, dropping the Throwable without
 * logging or reporting it.
 */
package com.privalix.android.ui.main;

import io.reactivex.functions.Consumer;

final class DismissProgressErrorConsumer2<T> implements Consumer<Throwable> {
    final MainView view;

    DismissProgressErrorConsumer2(MainView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable it) {
        this.view.hideLoading();
    }
}
