/*
 * Hides the given view's loading indicator when a CommonData result arrives, without reading the
 * result.
 */
package com.privalix.android.ui.main;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class DismissProgressConsumer<T> implements Consumer<CommonData> {
    final MainView view;

    DismissProgressConsumer(MainView view) {
        this.view = view;
    }

    @Override
    public final void accept(CommonData it) {
        this.view.hideLoading();
    }
}
