/*
 * Final step of startLogin for the codes processLogin passes on. For a temporary-password login it
 * first saves the response's temp token. It then copies owner status and the popup flag into
 * LoginBranchHelper's static fields and shows the user data. handleLoginBranch later reads those
 * fields to choose whether an owner popup comes first.
 */
package com.privalix.android.ui.login.branch;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.data.LoginData;
import com.privalix.android.prefs.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoginProcCallback extends Lambda<Unit> implements Function0<Unit> {
    final LoginData loginData;
    final LoginView view;

    LoginProcCallback(LoginData loginData, LoginView view) {
        super(0);
        this.loginData = loginData;
        this.view = view;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // Code 2 marks a temporary password; its token is saved to preferences built from the
        // application context, not handed to the view.
        if (loginData.getData().getLoginCode() == 2) {
            AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext()).setTempToken(
                    String.valueOf(loginData.getData().getTestToken()));
        }

        LoginBranchHelper.LoginBranchCompanion companion = LoginBranchHelper.companion;
        // String.valueOf never returns null, so the companion setters' null check never fires on
        // these values.
        companion.setOwnerStatus(String.valueOf(loginData.getData().getOwnerStatus()));
        companion.setPopYn(String.valueOf(loginData.getData().getPopYn()));

        Logger.INSTANCE.logDebug(">>>>>>>>>>>>>>>>>>>>>>mOwnerStatus" + companion.getOwnerStatus());
        Logger.INSTANCE.logDebug(">>>>>>>>>>>>>>>>>>>>>>mPopYn" + companion.getPopYn());
        Logger.INSTANCE.logDebugTagged("jason", "loginProc_2");

        view.showUserData(companion.createTotalUserData(loginData));
    }
}
