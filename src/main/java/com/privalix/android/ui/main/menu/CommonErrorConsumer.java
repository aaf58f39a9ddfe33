/*
 * Error callback that hides the view's loading indicator for any Throwable and does not report the
 * error.
 */
package com.privalix.android.ui.main.menu;

import io.reactivex.functions.Consumer;

final class CommonErrorConsumer<T> implements Consumer<Throwable> {
    final MenuView view;

    CommonErrorConsumer(MenuView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable it) {
        this.view.hideLoading();
    }
}
