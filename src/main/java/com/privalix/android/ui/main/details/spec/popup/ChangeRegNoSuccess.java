/*
 * Handles a successful registration number change on the main thread by hiding the loading
 * indicator and sending the submitted number to the view.
 */
package com.privalix.android.ui.main.details.spec.popup;

import io.reactivex.functions.Consumer;

import com.privalix.android.data.CommonData;
import com.privalix.android.ui.main.details.spec.SpecView;

final class ChangeRegNoSuccess<T> implements Consumer<CommonData> {
    final SpecView view;
    final ChangeRegNoPresenterImpl presenter;
    final String vin;
    final String regNo;

    ChangeRegNoSuccess(SpecView view, ChangeRegNoPresenterImpl presenter, String vin, String regNo) {
        this.view = view;
        this.presenter = presenter;
        this.vin = vin;
        this.regNo = regNo;
    }

    @Override
    public final void accept(CommonData commonData) {
        view.hideLoading();
        // regNo is the value captured when the request was made, not read from the response.
        view.onRegNoChanged(regNo);
    }
}
