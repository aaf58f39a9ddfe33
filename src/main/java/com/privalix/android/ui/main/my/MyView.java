/*
 * Callbacks MyPresenter makes on the settings screen beyond the base ones.
 */
package com.privalix.android.ui.main.my;

import com.privalix.android.base.BaseView;

public interface MyView extends BaseView {
    void onAuthTokenUpdated(boolean flag, String token);

    void showLootMessage(String msg);
}
