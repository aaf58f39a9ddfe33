package com.privalix.android.eCommerce.di.module;

import c.b.b.f_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import g.x;

import j.n;

import javax.inject.Provider;

public final class eCommerceNetworkModule_ProvideRetrofitFactory implements Factory<n> {
    private final eCommerceNetworkModule module;

    private final Provider<f_2> gsonProvider;

    private final Provider<x> okHttpClientProvider;

    public eCommerceNetworkModule_ProvideRetrofitFactory(eCommerceNetworkModule module,
                                                       Provider<f_2> gsonProvider,
                                                       Provider<x> okHttpClientProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public n get() {
        return proxyProvideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
    }

    public static eCommerceNetworkModule_ProvideRetrofitFactory create(eCommerceNetworkModule module,
                                                                    Provider<f_2> gsonProvider,
                                                                    Provider<x> okHttpClientProvider) {
        return new eCommerceNetworkModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
    }

    public static n proxyProvideRetrofit(
            eCommerceNetworkModule instance, f_2 gson, x okHttpClient) {
        return Preconditions.checkNotNull(instance.provideRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
