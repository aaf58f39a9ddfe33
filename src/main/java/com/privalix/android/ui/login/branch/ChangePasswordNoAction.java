/*
 * Decline handler for the expired-password dialog: it tells the view the user chose not to change
 * the password, then reports that the dialog is gone.
 */
package com.privalix.android.ui.login.branch;

import com.privalix.android.data.TotalUserData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ChangePasswordNoAction extends Lambda<Unit> implements Function0<Unit> {
    final LoginView view;
    final TotalUserData totalUserData;

    ChangePasswordNoAction(LoginView view, TotalUserData totalUserData) {
        super(0);
        this.view = view;
        this.totalUserData = totalUserData;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // The choice is reported before the dismissal callback, so the view receives false first.
        view.onPasswordChangeChoice(totalUserData, false);
        view.onDialogDismissed();
    }
}
