/*
 * Callbacks WithdrawPresenter makes on the withdrawal screen; token is null whenever valid is
 * false.
 */
package com.privalix.android.ui.main.my;

public interface WithdrawView {
    void showWithdrawCheckResult(boolean valid, String token);

    void showMessage(String msg);

    void showProgress();

    void hideProgress();

    void onWithdrawSuccess();
}
