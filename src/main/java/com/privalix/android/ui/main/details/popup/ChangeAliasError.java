/*
 * Handles a failed alias change by hiding the loading indicator; the error is otherwise dropped,
 * and the view gets no message.
 */
package com.privalix.android.ui.main.details.popup;

import io.reactivex.functions.Consumer;

final class ChangeAliasError<T> implements Consumer<Throwable> {
    final ModifyNickNameView view;

    ChangeAliasError(ModifyNickNameView view) {
        this.view = view;
    }

    @Override
    public final void accept(Throwable throwable) {
        view.hideLoading();
    }
}
