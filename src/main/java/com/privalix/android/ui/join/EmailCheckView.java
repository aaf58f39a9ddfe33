/*
 * Callbacks EmailCheckPresenter's handlers use: progress control, messages, and the sub code
 * returned by an email check.
 */
package com.privalix.android.ui.join;

import com.privalix.android.base.BaseView;

import org.jetbrains.annotations.NotNull;

public interface EmailCheckView extends BaseView {

    void showMessage(@NotNull String message, boolean isPop);

    void showSubCode(int code);

    void showProgress();

    void hideProgress();
}
