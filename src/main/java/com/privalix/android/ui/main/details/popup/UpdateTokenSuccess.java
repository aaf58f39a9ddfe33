/*
 * Handles a successful follow-up request from updateToken by hiding the loading indicator it
 * showed; the returned CommonData is not read.
 */
package com.privalix.android.ui.main.details.popup;

import io.reactivex.functions.Consumer;

import com.privalix.android.data.CommonData;

final class UpdateTokenSuccess<T> implements Consumer<CommonData> {
    final ModifyNickNameView view;

    UpdateTokenSuccess(ModifyNickNameView view) {
        this.view = view;
    }

    @Override
    public final void accept(CommonData commonData) {
        view.hideLoading();
    }
}
