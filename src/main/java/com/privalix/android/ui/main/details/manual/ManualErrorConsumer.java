/*
 * Hides the ManualView's loading indicator when an Rx subscription reports an error, and does
 * nothing else with the error.
 */
package com.privalix.android.ui.main.details.manual;

import io.reactivex.functions.Consumer;

final class ManualErrorConsumer<T> implements Consumer<Throwable> {
    final ManualView view;

    ManualErrorConsumer(ManualView view) {
        this.view = view;
    }

    @Override
	public final void accept(Throwable error) {
        view.hideLoading();
    }
}
