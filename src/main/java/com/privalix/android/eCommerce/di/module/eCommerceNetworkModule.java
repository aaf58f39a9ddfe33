package com.privalix.android.eCommerce.di.module;

import c.b.b.g_2;

import com.privalix.android.g.ServerConfig;
import com.privalix.android.ecommerce.network.ECommerceApiService;

import dagger.Provides;

import f.k.b.f_2;

import g.h0.a;
import g.x;

import j.n;
import j.q.a.h_2;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

@dagger.Module
public final class eCommerceNetworkModule {
    @Provides
    @Singleton
    public final HashMap<String, String> provideHeaders() {
        return new HashMap<>();
    }

    @Provides
    @Singleton
    public final int provideTimeout() {
        return 300;
    }

    @Provides
    @Singleton
    protected final a provideLoggingInterceptor() {
        a interceptor = new a();
        interceptor.e(a.a_2.NONE);
        return interceptor;
    }

    @Provides
    @Singleton
    public final ECommerceApiService provideNetworkService(n retrofit) {
        f_2.c(retrofit, "retrofit");
        Object create = retrofit.d(ECommerceApiService.class);
        f_2.b(create, "retrofit.create(eCommerceApiService::class.java)");
        return (ECommerceApiService) create;
    }

    @Provides
    @Singleton
    protected final x provideOkHttpClient(a interceptor, HashMap<String, String> headers, int timeout) {
        f_2.c(interceptor, "interceptor");
        f_2.c(headers, "headers");
        x.b_2 okBuilder = new x.b_2();
        okBuilder.a(interceptor);
        okBuilder.a(AuthInterceptor.INSTANCE);
        okBuilder.c((long) timeout, TimeUnit.SECONDS);
        okBuilder.e((long) timeout, TimeUnit.SECONDS);
        okBuilder.g((long) timeout, TimeUnit.SECONDS);
        x ok = okBuilder.b();
        f_2.b(ok, "okBuilder.build()");
        return ok;
    }

    @Provides
    @Singleton
    public final c.b.b.f_2 provideGson() {
        c.b.b.f_2 gson = new g_2().b();
        f_2.b(gson, "GsonBuilder().create()");
        return gson;
    }

    @Provides
    @Singleton
    public final n provideRetrofit(c.b.b.f_2 gson, x okHttpClient) {
        f_2.c(gson, "gson");
        f_2.c(okHttpClient, "okHttpClient");
        n.b_2 bd = new n.b_2();
        bd.b(j.r.a.a.d(gson));
        bd.a(h_2.d());
        bd.g(okHttpClient);
        bd.c(ServerConfig.INSTANCE.getBaseUrl());
        n retrofit = bd.e();
        f_2.b(retrofit, "Retrofit.Builder().addCo\u2026l(ApiSpec.domain).build()");
        return retrofit;
    }
}
