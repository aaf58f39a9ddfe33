package com.privalix.android.ui.main.tid;

import android.app.Application;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.g.ApiService;
import com.privalix.android.prefs.AppPreferences;

import f.k.b.f_2;

import javax.inject.Inject;

public final class TidLoginImpl {
    @Inject
    public ApiService networkApiService;
    private AppPreferences tidManager;

    public TidLoginImpl(Application applicationComponent) {
        f_2.c(applicationComponent, "applicationComponent");
        tidManager = AppPreferences.Companion.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext());
        ((MyRenaultApplication)applicationComponent).getAppComponent().inject(this);
    }

    public void requestAccessToken(String code, TidActivity activity) {
        f_2.c(code, "code");
        f_2.c(activity, "activity");

        networkApiService.exchangeTmapCode(code, tidManager.getUserId())
                .m(new d.a.r.g.b_2())
                .e(d.a.n.b.a.a())
                .i(new TokenResultCallback(activity),  ErrorResultCallback.instance);
    }
}
