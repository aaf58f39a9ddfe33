/*
 * Dagger factory for the HTTP logging interceptor. Both get() and the static proxy call the
 * module's provideLoggingInterceptor and reject a null result.
 */
package com.privalix.android.eCommerce.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class eCommerceNetworkModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final eCommerceNetworkModule module;

    public eCommerceNetworkModule_ProvideHttpLoggingInterceptorFactory(eCommerceNetworkModule module) {
        this.module = module;
    }

    @Override
    public HttpLoggingInterceptor get() {
        // Without caching around this factory, every get() builds a fresh interceptor. The
        // component wraps it in DoubleCheck so that one instance is shared.
        return proxyProvideHttpLoggingInterceptor(module);
    }

    public static eCommerceNetworkModule_ProvideHttpLoggingInterceptorFactory create(
            eCommerceNetworkModule module) {
        return new eCommerceNetworkModule_ProvideHttpLoggingInterceptorFactory(module);
    }

    public static HttpLoggingInterceptor proxyProvideHttpLoggingInterceptor(
            eCommerceNetworkModule instance) {
        return Preconditions.checkNotNull(instance.provideLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
