/*
 * View fed by checkDi; its default methods map progress onto the base view's showLoading and
 * hideLoading, so implementers need not write them.
 */
package com.privalix.android.ui.join;

import com.privalix.android.base.BaseView;
import com.privalix.android.data.RmrkData;

import org.jetbrains.annotations.NotNull;

public interface RmrkView extends BaseView {
    void showRmrk(@NotNull RmrkData value);

    void onShown();

    void onHidden();

    default void showProgress() {
        showLoading();
    }

    default void hideProgress() {
        hideLoading();
    }

}
