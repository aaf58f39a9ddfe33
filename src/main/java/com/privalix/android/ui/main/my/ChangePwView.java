/*
 * Callbacks ChangePwPresenter makes on the change-password screen for results, messages and
 * loading.
 */
package com.privalix.android.ui.main.my;

public interface ChangePwView {
    void showPasswordCheckResult(boolean result);

    void showPasswordChangeResult(boolean result);

    void showMessage(String message);

    void showLoading();

    void hideLoading();
}
