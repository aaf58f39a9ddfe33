package com.privalix.android.di.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.privalix.android.g.ApiService;
import com.privalix.android.api.ApiSpec;

import dagger.Provides;

import j.q.a.h_2;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public final class NetworkModule {
    @Provides
    @Singleton
    public final HashMap<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Provides
    @Singleton
    public final int getTimeOut() {
        return 300;
    }

    @Provides
    @Singleton
    public final Gson providesGson() {

        Gson gson  = new GsonBuilder().create();

        return gson;
    }

    @Provides
    @Singleton
    public final Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(h_2.d());
        builder.g(okHttpClient);
        builder.baseUrl(ApiSpec.INSTANCE.getDomain());

        Retrofit retrofit = builder.build();

        return retrofit;
    }

    @Provides
    @Singleton
    protected final HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.e(HttpLoggingInterceptor.Level.NONE);

        return interceptor;
    }

    @Provides
    @Singleton
    protected final OkHttpClient provideOkHttpClientDefault(HttpLoggingInterceptor interceptor, HashMap<String, String> headers, int timeOut) {

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        okBuilder.a(interceptor);
        okBuilder.a(AuthInterceptor.INSTANCE);
        okBuilder.c((long) timeOut, TimeUnit.SECONDS);
        okBuilder.e((long) timeOut, TimeUnit.SECONDS);
        okBuilder.g((long) timeOut, TimeUnit.SECONDS);

        OkHttpClient client = okBuilder.build();

        return client;
    }

    @Provides
    @Singleton
    public final ApiService provideNetworkService(Retrofit retrofit) {

        Object service = retrofit.create(ApiService.class);

        return (ApiService) service;
    }
}
