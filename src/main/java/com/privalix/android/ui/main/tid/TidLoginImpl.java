/*
 * Exchanges an authorization code for a token. The constructor reads preferences and injects the
 * API service. requestAccessToken then runs the exchange on the I/O scheduler and delivers the
 * outcome on the main thread. Success goes to TokenResultCallback for the given activity; failure
 * goes to the shared ErrorResultCallback.
 */
package com.privalix.android.ui.main.tid;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

import javax.inject.Inject;

public final class TidLoginImpl {
    @Inject
    public ApiService networkApiService;
    private AppPreferences tidManager;

    /**
     * The Application passed in must be the app's own Application subclass, or the cast throws
     * ClassCastException. Injection finishes inside this constructor, before requestAccessToken
     * can use networkApiService.
     */
    public TidLoginImpl(Application applicationComponent) {
        Intrinsics.checkParameterIsNotNull(applicationComponent, "applicationComponent");
        tidManager = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication)applicationComponent).getApplicationComponent().inject(this);
    }

    public void requestAccessToken(String code, TidActivity activity) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        // The consolidation value read from preferences is sent together with the code.
        networkApiService.exchangeTmapCode(code, tidManager.getConsolidation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TokenResultCallback(activity),  ErrorResultCallback.instance);
    }
}
