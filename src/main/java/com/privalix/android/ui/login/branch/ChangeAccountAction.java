/*
 * Runs when the user accepts the email-ID change prompt. Like the activation action, it clears the
 * shared preferences and returns to the login screen unless already there. The account-change URL
 * with the auth token is then opened through an ACTION_VIEW intent, so the system picks an app to
 * show it instead of the in-app web popup. It ends by logging an analytics event.
 */
package com.privalix.android.ui.login.branch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.privalix.android.data.LoginData;
import com.privalix.android.data.TotalUserData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.ui.login.LoginActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ChangeAccountAction extends Lambda<Unit> implements Function0<Unit> {
    final Ref.ObjectRef ref;
    final Activity activity;
    final TotalUserData totalUserData;
    final LoginView view;

    ChangeAccountAction(Ref.ObjectRef ref, Activity activity, TotalUserData totalUserData, LoginView view) {
        super(0);
        this.ref = ref;
        this.activity = activity;
        this.totalUserData = totalUserData;
        this.view = view;
    }

    @Override
    public Unit invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, LoginActivity.class);
        ((AppPreferences) ref.element).clear();
        // Screens are switched only when the caller is not the login screen; the view intent below
        // is started in both cases.
        if (!(this.activity instanceof LoginActivity)) {
            this.activity.startActivity(intent);
            this.activity.finish();
        }

        Intent intent1 = new Intent("android.intent.action.VIEW");

        LoginData loginData = totalUserData.getLoginData();
        LoginData.Data data;
        String authToken;
        // A null response, data block or token each yield an empty token instead of an exception.
        if (loginData == null || (data = loginData.getData()) == null || (authToken = data.getAuthToken()) == null) {
            authToken = "";
        }

        String changeId = String.valueOf(Analytics.buildUrl(Analytics.getChangeAccountUrl(), MapsKt.mapOf(new Pair<>("token", authToken))));
        // The built URL becomes a Uri so the view intent can carry it as its data.
        Uri webUrl = Uri.parse(changeId);
        intent1.setData(webUrl);
        this.activity.startActivity(intent1);

        Analytics.logEvent("login/changeAccount", "Login");
    }
}
