/*
 * Dagger factory for ECommerceApiService that takes a Retrofit from its provider and passes it to
 * the module's provideNetworkService.
 */
package com.privalix.android.eCommerce.di.module;

import com.privalix.android.eCommerce.network.ECommerceApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class eCommerceNetworkModule_ProvideNetworkServiceFactory implements Factory<ECommerceApiService> {
    private final eCommerceNetworkModule module;

    /**
     * Held as a provider rather than a Retrofit, so the Retrofit graph is resolved at get() time,
     * not when this factory is created.
     */
    private final Provider<Retrofit> retrofitProvider;

    public eCommerceNetworkModule_ProvideNetworkServiceFactory(eCommerceNetworkModule module,
                                                             Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ECommerceApiService get() {
        // The Retrofit is resolved on every call. Whether it is new or shared depends on the
        // provider passed to create.
        return proxyProvideNetworkService(module, retrofitProvider.get());
    }

    public static eCommerceNetworkModule_ProvideNetworkServiceFactory create(
            eCommerceNetworkModule module, Provider<Retrofit> retrofitProvider) {
        return new eCommerceNetworkModule_ProvideNetworkServiceFactory(module, retrofitProvider);
    }

    public static ECommerceApiService proxyProvideNetworkService(eCommerceNetworkModule instance,
                                                               Retrofit retrofit) {
        // Static entry for callers that already hold a Retrofit. A null service throws a
        // NullPointerException.
        return Preconditions.checkNotNull(instance.provideNetworkService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
