/*
 * Handles a successful password change by hiding the loading indicator and telling the view the
 * password was changed; the returned data is not read.
 */
package com.privalix.android.ui.login.tempPass;

import com.privalix.android.data.CommonData;

import io.reactivex.functions.Consumer;

final class TempPassSuccessConsumer<T> implements Consumer<CommonData> {
    final TempPassView tempPassView;

    TempPassSuccessConsumer(TempPassView tempPassView) {
        this.tempPassView = tempPassView;
    }

    @Override
    public final void accept(CommonData data) {
        tempPassView.hideLoading();
        tempPassView.onPasswordChanged();
    }
}
