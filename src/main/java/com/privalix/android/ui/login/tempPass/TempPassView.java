/*
 * Callbacks the temporary-password presenter invokes on its screen after a change request.
 */
package com.privalix.android.ui.login.tempPass;

import com.privalix.android.base.BaseView;

public interface TempPassView extends BaseView {

    void onPasswordChanged();

    void showError(String msg);

}
