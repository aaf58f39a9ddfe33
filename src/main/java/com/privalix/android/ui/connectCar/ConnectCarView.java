/*
 * Callbacks the presenter's listeners use to show progress, messages, validation errors and the
 * flow's current step.
 */
package com.privalix.android.ui.connectCar;

import com.privalix.android.base.BaseView;

public interface ConnectCarView extends BaseView {
    void showMessage(String message, boolean isError);

    void showStep(int step);

    void showValidationError();

    void showProgress();

    void hideProgress();

}
