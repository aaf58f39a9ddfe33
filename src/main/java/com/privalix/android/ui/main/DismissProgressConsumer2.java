/*
 * A success callback that only calls hideLoading on the stored view; the CommonData value it
 * receives is ignored.
 */
package com.privalix.android.ui.main;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class DismissProgressConsumer2<T> implements Consumer<CommonData> {
    final MainView view;

    DismissProgressConsumer2(MainView view) {
        this.view = view;
    }

    @Override
    public final void accept(CommonData it) {
        this.view.hideLoading();
    }
}
