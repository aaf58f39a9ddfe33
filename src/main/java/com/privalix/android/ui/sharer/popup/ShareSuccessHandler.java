/*
 * Handles a successful share request without reading the returned CommonData: the view hears of
 * success, then loading is hidden.
 */
package com.privalix.android.ui.sharer.popup;

import io.reactivex.functions.Consumer;

import com.privalix.android.data.CommonData;

final class ShareSuccessHandler<T> implements Consumer<CommonData> {
    final AddSharerView view;

    ShareSuccessHandler(AddSharerView view){ this.view = view; }

    @Override
    public final void accept(CommonData commonData) {
        view.onShareSucceeded();
        view.hideLoading();
    }
}
