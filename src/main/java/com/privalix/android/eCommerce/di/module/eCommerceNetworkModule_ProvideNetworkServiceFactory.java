package com.privalix.android.eCommerce.di.module;

import com.privalix.android.ecommerce.network.ECommerceApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import j.n;

import javax.inject.Provider;

public final class eCommerceNetworkModule_ProvideNetworkServiceFactory implements Factory<ECommerceApiService> {
    private final eCommerceNetworkModule module;

    private final Provider<n> retrofitProvider;

    public eCommerceNetworkModule_ProvideNetworkServiceFactory(eCommerceNetworkModule module,
                                                             Provider<n> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ECommerceApiService get() {
        return proxyProvideNetworkService(module, retrofitProvider.get());
    }

    public static eCommerceNetworkModule_ProvideNetworkServiceFactory create(
            eCommerceNetworkModule module, Provider<n> retrofitProvider) {
        return new eCommerceNetworkModule_ProvideNetworkServiceFactory(module, retrofitProvider);
    }

    public static ECommerceApiService proxyProvideNetworkService(eCommerceNetworkModule instance,
                                                               n retrofit) {
        return Preconditions.checkNotNull(instance.provideNetworkService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
