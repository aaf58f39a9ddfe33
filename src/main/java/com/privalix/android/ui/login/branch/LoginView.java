/*
 * Callbacks through which the branch logic reports to the login screen: failure codes, codes that
 * need a dialog, user data to show, and the password-change choice.
 */
package com.privalix.android.ui.login.branch;

import com.privalix.android.base.BaseView2;
import com.privalix.android.data.TotalUserData;
import com.privalix.android.data.VehiclesData;

public interface LoginView extends BaseView2 {
    void showUserData(TotalUserData userData);
    void showLoginCodeResult(int loginCode, TotalUserData totalUserData);
    void showLoginError(int errorType);
    void onDialogDismissed();
    void showVehicleData(VehiclesData.Data vehicleData);
    /**
     * shouldChange is true from the accept action and false from the decline action.
     */
    void onPasswordChangeChoice(TotalUserData totalUserData, boolean shouldChange);
}
