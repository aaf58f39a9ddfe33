/*
 * Dagger factory for the OkHttp client. It holds providers for the logging interceptor, the
 * headers map and the timeout, resolves all three on each get(), and hands them to the module's
 * provideOkHttpClient. Whether those inputs are shared across calls depends on the providers given
 * to create; in the component they are wrapped in DoubleCheck.
 */
package com.privalix.android.eCommerce.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import java.util.HashMap;

import javax.inject.Provider;

public final class eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory implements Factory<OkHttpClient> {
    private final eCommerceNetworkModule module;

    private final Provider<HttpLoggingInterceptor> interceptorProvider;

    private final Provider<HashMap<String, String>> headersProvider;

    /**
     * Boxed Integer because providers hold objects. It is unboxed to int when passed to the static
     * proxy, so a null here would throw a NullPointerException.
     */
    private final Provider<Integer> timeoutProvider;

    public eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory(eCommerceNetworkModule module,
                                                                  Provider<HttpLoggingInterceptor> interceptorProvider,
                                                                  Provider<HashMap<String, String>> headersProvider,
                                                                  Provider<Integer> timeoutProvider) {
        this.module = module;
        this.interceptorProvider = interceptorProvider;
        this.headersProvider = headersProvider;
        this.timeoutProvider = timeoutProvider;
    }

    @Override
    public OkHttpClient get() {
        // The three providers are resolved left to right before the module call, so a failure
        // while building any input surfaces here.
        return proxyProvideOkHttpClientDefault(module, interceptorProvider.get(), headersProvider.get(), timeoutProvider.get());
    }

    public static eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory create(
            eCommerceNetworkModule module,
            Provider<HttpLoggingInterceptor> interceptorProvider,
            Provider<HashMap<String, String>> headersProvider,
            Provider<Integer> timeoutProvider) {
        return new eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory(module, interceptorProvider, headersProvider, timeoutProvider);
    }

    public static OkHttpClient proxyProvideOkHttpClientDefault(
            eCommerceNetworkModule instance, HttpLoggingInterceptor interceptor, HashMap<String, String> headers, int timeout) {
        return Preconditions.checkNotNull(instance.provideOkHttpClient(interceptor, headers, timeout), "Cannot return null from a non-@Nullable @Provides method");
    }
}
