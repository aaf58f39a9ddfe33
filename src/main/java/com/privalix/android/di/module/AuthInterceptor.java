/*
 * Rebuilds each request passing through the client, attaching the token read from preferences,
 * then sends it down the chain and returns the response.
 */
package com.privalix.android.di.module;

import com.privalix.android.MyRenaultApplication;
import com.privalix.android.logging.Logger;
import com.privalix.android.prefs.AppPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Adds the stored access token as a bearer Authorization header.
final class AuthInterceptor implements Interceptor {

    public static final AuthInterceptor INSTANCE = new AuthInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder requestBuilder = chain.request().newBuilder();

        // Preferences are read on every request, so a new or cleared token applies to the very
        // next call.
        AppPreferences prefs = AppPreferences.factory.create(MyRenaultApplication.Companion.getInstance().getAppContext());

        String token = prefs.getAuthKey();

        // With an empty token no header is added, and the request goes out otherwise unchanged.
        if(token.length() > 0){
            requestBuilder.addHeader("Authorization", "Bearer " + token);
            Logger.INSTANCE.logErrorTagged("Authorization", "Bearer [redacted]");
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }
}
