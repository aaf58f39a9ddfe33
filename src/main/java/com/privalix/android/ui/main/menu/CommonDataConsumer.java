/*
 * Success callback for a CommonData emission: it ignores the emitted value and only hides the
 * view's loading indicator.
 */
package com.privalix.android.ui.main.menu;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class CommonDataConsumer<T> implements Consumer<CommonData> {
    final MenuView view;

    CommonDataConsumer(MenuView view) {
        this.view = view;
    }

    @Override
    public final void accept(CommonData it) {
        this.view.hideLoading();
    }
}
