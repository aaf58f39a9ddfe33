/*
 * Dagger module that builds the e-commerce HTTP stack. The timeout and the logging interceptor
 * feed the OkHttp client, the client and a default Gson feed Retrofit, and Retrofit creates the
 * ECommerceApiService implementation. Each method only builds its object from its parameters; the
 * component decides sharing and caches each result once it is built.
 */
package com.privalix.android.eCommerce.di.module;

import com.privalix.android.g.ServerConfig;
import com.privalix.android.eCommerce.network.ECommerceApiService;

import dagger.Provides;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public final class eCommerceNetworkModule {
    @Provides
    @Singleton
    public final HashMap<String, String> provideHeaders() {
        // Returns a new empty map on every call. Singleton scoping in the component is what makes
        // consumers share one map.
        return new HashMap<>();
    }

    @Provides
    @Singleton
    public final int provideTimeout() {
        // provideOkHttpClient reads this as seconds, so connect, read and write can each wait up
        // to five minutes.
        return 300;
    }

    @Provides
    @Singleton
    protected final HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At level NONE the interceptor logs nothing and passes every call through.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    @Provides
    @Singleton
    public final ECommerceApiService provideNetworkService(Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // Retrofit builds a proxy whose methods turn the interface's annotations into HTTP calls
        // on this Retrofit's client and base URL.
        Object create = retrofit.create(ECommerceApiService.class);
        Intrinsics.checkExpressionValueIsNotNull(create, "retrofit.create(eCommerceApiService::class.java)");
        return (ECommerceApiService) create;
    }

    @Provides
    @Singleton
    protected final OkHttpClient provideOkHttpClient(HttpLoggingInterceptor interceptor, HashMap<String, String> headers, int timeout) {
        Intrinsics.checkParameterIsNotNull(interceptor, "interceptor");
        Intrinsics.checkParameterIsNotNull(headers, "headers");
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees each request before AuthInterceptor adds the Authorization header.
        okBuilder.addInterceptor(interceptor);
        okBuilder.addInterceptor(AuthInterceptor.INSTANCE);
        okBuilder.connectTimeout((long) timeout, TimeUnit.SECONDS);
        okBuilder.readTimeout((long) timeout, TimeUnit.SECONDS);
        okBuilder.writeTimeout((long) timeout, TimeUnit.SECONDS);
        OkHttpClient ok = okBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(ok, "okBuilder.build()");
        return ok;
    }

    @Provides
    @Singleton
    public final Gson provideGson() {
        Gson gson = new GsonBuilder().create();
        Intrinsics.checkExpressionValueIsNotNull(gson, "GsonBuilder().create()");
        return gson;
    }

    @Provides
    @Singleton
    public final Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        Intrinsics.checkParameterIsNotNull(okHttpClient, "okHttpClient");
        Retrofit.Builder bd = new Retrofit.Builder();
        bd.addConverterFactory(GsonConverterFactory.create(gson));
        bd.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        bd.client(okHttpClient);
        // The base URL is read once, when this Retrofit is built. Retrofit rejects a base URL
        // whose path does not end in a slash.
        bd.baseUrl(ServerConfig.INSTANCE.getBaseUrl());
        Retrofit retrofit = bd.build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "Retrofit.Builder().addCo\u2026l(ApiSpec.domain).build()");
        return retrofit;
    }
}
