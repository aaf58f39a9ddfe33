/*
 * Callbacks the join handlers use: progress control, messages from server errors, and a success
 * notice.
 */
package com.privalix.android.ui.join;

import com.privalix.android.base.BaseView;

import org.jetbrains.annotations.NotNull;

public interface JoinView extends BaseView {
    void showMessage(@NotNull String message, boolean isPop);

    public void onJoinSuccess();

    void showProgress();

    void hideProgress();
}
