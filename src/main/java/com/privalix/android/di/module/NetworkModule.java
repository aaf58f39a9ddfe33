/*
 * Builds the HTTP stack as a chain: providesGson and provideOkHttpClientDefault feed
 * provideRetrofit, whose result feeds provideNetworkService to produce the ApiService
 * implementation. Every provider is @Singleton, so within one component the client and its
 * interceptors are shared by all calls.
 */
package com.privalix.android.di.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.privalix.android.g.ApiService;
import com.privalix.android.g.ServerConfig;

import dagger.Provides;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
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
        // The value is in seconds, so 300 gives a five-minute limit for each of connect, read and
        // write.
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
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(okHttpClient);
        // The URL is read once here while building, so a later change to it does not reach a
        // Retrofit that is already built.
        builder.baseUrl(ServerConfig.INSTANCE.getBaseUrl());

        Retrofit retrofit = builder.build();

        return retrofit;
    }

    @Provides
    @Singleton
    protected final HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor pass requests through without writing anything to the
        // log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return interceptor;
    }

    @Provides
    @Singleton
    protected final OkHttpClient provideOkHttpClientDefault(HttpLoggingInterceptor interceptor, HashMap<String, String> headers, int timeOut) {

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        okBuilder.addInterceptor(interceptor);
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees each request before the Authorization header is attached.
        okBuilder.addInterceptor(AuthInterceptor.INSTANCE);
        okBuilder.connectTimeout((long) timeOut, TimeUnit.SECONDS);
        okBuilder.readTimeout((long) timeOut, TimeUnit.SECONDS);
        okBuilder.writeTimeout((long) timeOut, TimeUnit.SECONDS);

        OkHttpClient client = okBuilder.build();

        return client;
    }

    @Provides
    @Singleton
    public final ApiService provideNetworkService(Retrofit retrofit) {

        // Retrofit builds a dynamic proxy that implements the interface; the cast only restores
        // the static type.
        Object service = retrofit.create(ApiService.class);

        return (ApiService) service;
    }
}
