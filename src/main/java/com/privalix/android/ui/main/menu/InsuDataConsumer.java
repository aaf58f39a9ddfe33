/*
 * Success callback that passes the data list of each InsuData emission to showInsuData; it does
 * not touch the loading indicator.
 */
package com.privalix.android.ui.main.menu;

import com.privalix.android.data.InsuData;

import io.reactivex.functions.Consumer;

final class InsuDataConsumer<T> implements Consumer<InsuData> {
    final MenuView view;

    InsuDataConsumer(MenuView view) {
        this.view = view;
    }

    @Override
    public final void accept(InsuData it) {
        this.view.showInsuData(it.getData());
    }
}
