/*
 * Interceptor that reads the saved auth key from app preferences on every request and, when that
 * key is non-empty, adds it as a bearer Authorization header before the chain proceeds. The shared
 * INSTANCE is the one the network module registers.
 */
package com.privalix.android.eCommerce.di.module;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.prefs.AppPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class AuthInterceptor implements Interceptor {
    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    AuthInterceptor() {

    }

    // Adds the stored auth token as a bearer header when one is present
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder original = chain.request().newBuilder();
        String token = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext()).getAuthKey();
        // The key is re-read for each request, so a changed key applies from the next call. An
        // empty key sends the request on unchanged.
        if (token.length() > 0) {
            original.addHeader("Authorization", "Bearer " + token);
            Logger.INSTANCE.logErrorTagged("Authorization", "Bearer ****");
        }
        return chain.proceed(original.build());
    }
}
