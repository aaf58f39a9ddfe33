/*
 * Second action of the email-ID change dialog: it shows the same user data on the view, the same
 * call the seven-day suppression path makes.
 */
package com.privalix.android.ui.login.branch;

import android.app.Activity;

import com.privalix.android.data.TotalUserData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ReturnToViewAction extends Lambda<Unit> implements Function0<Unit> {
    final TotalUserData totalUserData;
    final LoginView view;

    ReturnToViewAction(Ref.ObjectRef ref, Activity activity, TotalUserData totalUserData, LoginView view) {
        super(0);
        this.totalUserData = totalUserData;
        this.view = view;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        view.showUserData(totalUserData);
    }
}
