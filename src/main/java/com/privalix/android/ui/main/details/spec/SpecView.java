/*
 * View contract for the registration number popup, used by ChangeRegNoPresenterImpl and its
 * success and error handlers.
 */
package com.privalix.android.ui.main.details.spec;

import com.privalix.android.base.BaseView;

public interface SpecView extends BaseView {
    void onRegNoChanged(String regNo);

    void showErrorMessage(String errorMessage);
}
