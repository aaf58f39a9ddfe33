/*
 * Callbacks the share presenter uses to report success or an error message.
 */
package com.privalix.android.ui.sharer.popup;

import com.privalix.android.base.BaseView;

public interface AddSharerView extends BaseView {
    void onShareSucceeded();
    void showErrorMessage(String msg);
}
