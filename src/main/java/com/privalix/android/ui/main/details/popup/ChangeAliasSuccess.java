/*
 * Handles a successful alias change on the main thread by hiding the loading indicator, starting
 * the presenter's follow-up request, and then telling the view the nickname changed.
 */
package com.privalix.android.ui.main.details.popup;

import io.reactivex.functions.Consumer;

import com.privalix.android.data.CommonData;

final class ChangeAliasSuccess<T> implements Consumer<CommonData> {
    final ModifyNickNameView view;
    final ModifyNickNamePresenterImpl presenter;
    final String alias;
    final String vin;

    ChangeAliasSuccess(ModifyNickNameView view, ModifyNickNamePresenterImpl presenter, String alias, String vin) {
        this.view = view;
        this.presenter = presenter;
        this.alias = alias;
        this.vin = vin;
    }

    @Override
    public final void accept(CommonData commonData) {
        view.hideLoading();
        // updateToken shows the loading indicator again straight after it was hidden, and the
        // follow-up request's own handlers hide it when that request ends.
        presenter.updateToken();
        view.onNickNameChanged();
    }
}
