/*
 * Dagger factory for Retrofit that resolves Gson and the OkHttp client from its providers on each
 * get() and passes them to the module's provideRetrofit.
 */
package com.privalix.android.eCommerce.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import javax.inject.Provider;

public final class eCommerceNetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final eCommerceNetworkModule module;

    private final Provider<Gson> gsonProvider;

    /**
     * Resolving this provider builds the client with its interceptors and timeouts, unless it is
     * already cached, before Retrofit is configured.
     */
    private final Provider<OkHttpClient> okHttpClientProvider;

    public eCommerceNetworkModule_ProvideRetrofitFactory(eCommerceNetworkModule module,
                                                       Provider<Gson> gsonProvider,
                                                       Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        // Gson is resolved before the client, following argument order. Both must exist before the
        // module can build Retrofit.
        return proxyProvideRetrofit(module, gsonProvider.get(), okHttpClientProvider.get());
    }

    public static eCommerceNetworkModule_ProvideRetrofitFactory create(eCommerceNetworkModule module,
                                                                    Provider<Gson> gsonProvider,
                                                                    Provider<OkHttpClient> okHttpClientProvider) {
        return new eCommerceNetworkModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider);
    }

    public static Retrofit proxyProvideRetrofit(
            eCommerceNetworkModule instance, Gson gson, OkHttpClient okHttpClient) {
        // Static path for callers that already hold both inputs. A null Retrofit throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
    }
}
