/*
 * Wraps NetworkModule.provideNetworkService as a Dagger Factory that depends on a Retrofit
 * provider.
 */
package com.privalix.android.di.module;

import com.privalix.android.g.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNetworkServiceFactory implements Factory<ApiService> {
  private final NetworkModule module;

  /**
   * This is held as a Provider rather than a Retrofit, so the Retrofit is looked up only when
   * get() runs, not when the factory is created.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNetworkServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    // The Retrofit is fetched first and then handed to the module; a null ApiService makes
    // checkNotNull throw a NullPointerException.
    return proxyProvideNetworkService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideNetworkServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNetworkServiceFactory(module, retrofitProvider);
  }

  public static ApiService proxyProvideNetworkService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideNetworkService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
