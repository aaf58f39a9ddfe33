/*
 * Screen callbacks for the splash flow, adding user-data and error-dialog hooks to LoginView.
 */
package com.privalix.android.ui.intro;

import com.privalix.android.data.TotalUserData;
import com.privalix.android.ui.login.branch.LoginView;

public interface SplashView extends LoginView {
    void onUserDataLoaded(TotalUserData totalUserData);

    void showErrorDialog(String message);
}
