package com.privalix.android.eCommerce.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import g.h0.a;
import g.x;

import java.util.HashMap;

import javax.inject.Provider;

public final class eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory implements Factory<x> {
    private final eCommerceNetworkModule module;

    private final Provider<a> interceptorProvider;

    private final Provider<HashMap<String, String>> headersProvider;

    private final Provider<Integer> timeoutProvider;

    public eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory(eCommerceNetworkModule module,
                                                                  Provider<a> interceptorProvider,
                                                                  Provider<HashMap<String, String>> headersProvider,
                                                                  Provider<Integer> timeoutProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
        this.headersProvider = headersProvider;
        this.timeoutProvider = timeoutProvider;
    }

    @Override
    public x get() {
        return proxyProvideOkHttpClientDefault(module, interceptorProvider.get(), headersProvider.get(), timeoutProvider.get());
    }

    public static eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory create(
            eCommerceNetworkModule module,
            Provider<a> interceptorProvider,
            Provider<HashMap<String, String>> headersProvider,
            Provider<Integer> timeoutProvider) {
        return new eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory(module, interceptorProvider, headersProvider, timeoutProvider);
    }

    public static x proxyProvideOkHttpClientDefault(
            eCommerceNetworkModule instance, a interceptor, HashMap<String, String> headers, int timeout) {
        return Preconditions.checkNotNull(instance.provideOkHttpClient(interceptor, headers, timeout), "Cannot return null from a non-@Nullable @Provides method");
    }
}
