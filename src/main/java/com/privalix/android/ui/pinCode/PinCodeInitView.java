package com.privalix.android.ui.pinCode;

import com.privalix.android.base.BaseView2;

/**
 * Pin Code Enrolment View
 */
public interface PinCodeInitView extends BaseView2{

    /**
     * Set Pin Code validity.
     *
     * @param isValid whether the pin code is valid.
     */
    void setPinCodeValid(boolean isValid);

    /**
     * On timeout triggered by count-down timer.
     */
    void onTimeout();

    /**
     * Show a msg on the screen.
     *
     * @param msg msg to show the user.
     * @param isError boolean flag for error
     */
    void showMessage(String msg, boolean isError);

}
