/*
 * Handles success of code validation. It logs the response, hides progress and moves the view to
 * step 3. Unlike the send handlers, it shows no message.
 */
package com.privalix.android.ui.connectCar;

import com.privalix.android.data.CommonData;
import com.privalix.android.logging.Logger;

import io.reactivex.functions.Consumer;

final class ValidateOtpSuccessListener<T> implements Consumer<CommonData> {
    final ConnectCarView view;

    ValidateOtpSuccessListener(ConnectCarView view) {
        this.view = view;
    }

    @Override
    public final void accept(CommonData result) {
        Logger.INSTANCE.logErrorTagged("DBG", "Result : " + result);
        view.hideProgress();
        view.showStep(3);
    }
}
