/*
 * Runs when the dormant-account dialog is confirmed. It clears the stored preferences and returns
 * to the login screen unless the caller is already that screen. It then opens an in-app web popup
 * on an account-activation URL that carries the user's auth token, and logs an analytics event.
 * The preferences come through the Ref holder built in showBranchPopup, so this action clears the
 * instance that method read.
 */
package com.privalix.android.ui.login.branch;

import android.app.Activity;
import android.content.Intent;

import com.privalix.android.data.LoginData;
import com.privalix.android.data.TotalUserData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.login.LoginActivity;
import com.privalix.android.ui.popup.WebPopupActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ActivateAccountAction extends Lambda<Unit> implements Function0<Unit> {
    private final Activity activity;
    /**
     * Holds the AppPreferences read in showBranchPopup; it is cast back to that type when used.
     */
    private final Ref.ObjectRef ref;
    private final TotalUserData totalUserData;

    ActivateAccountAction(Activity activity, Ref.ObjectRef ref, TotalUserData totalUserData) {
        super(0);
        this.activity = activity;
        this.ref = ref;
        this.totalUserData = totalUserData;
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

        // When the caller is already the login screen it stays open. Otherwise the login screen is
        // started and the caller finished, and the web popup below is still started from that same
        // activity.
        if (!(activity instanceof LoginActivity)) {
            activity.startActivity(intent);
            activity.finish();
        }

        Activity launchActivity = this.activity;
        Intent intent1 = new Intent(launchActivity, WebPopupActivity.class);

        LoginData loginData = totalUserData.getLoginData();
        LoginData.Data data;
        String authToken;
        // Any missing link in loginData, data or authToken falls back to an empty token, so the
        // URL is still built rather than throwing.
        if (loginData == null || (data = loginData.getData()) == null || (authToken = data.getAuthToken()) == null) {
            authToken = "";
        }

        // buildUrl joins the activation base URL with a one-entry map whose only key is "token".
        String changeId = Analytics.buildUrl(Analytics.getActivateAccountUrl(), MapsKt.mapOf(new Pair<>("token", authToken)));
        intent1.putExtra("url", changeId);
        intent1.putExtra("title", activity.getString(R.string.dormant_account_confirm_title));
        activity.startActivity(intent1);

        Analytics.logEvent("login/activateAccount", "Login");
    }
}
