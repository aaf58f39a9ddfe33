package com.privalix.android.eCommerce.di.module;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.prefs.AppPreferences;

import g.a0;
import g.c0;
import g.u;

import java.io.IOException;

final class AuthInterceptor implements u {
    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    AuthInterceptor() {

    }

    // Adds the stored auth token as a bearer header when one is present
    @Override
    public final c0 a(u.a chain) throws IOException {
        a0.a original = chain.e().g();
        String token = AppPreferences.factory.getInstance(MyRenaultApplication.Companion.getInstance().getAppContext()).getAuthKey();
        if (token.length() > 0) {
            original.a("Authorization", "Bearer " + token);
            Logger.INSTANCE.logErrorTagged("Authorization", "Bearer ****");
        }
        return chain.d(original.b());
    }
}
