/*
 * Dagger members injector that sets RmKrPresenterImpl's public mNetworkApiService field.
 * injectMembers asks the Provider for an ApiService on every call. The static
 * injectMNetworkApiService assigns a given ApiService directly, without a provider.
 */
package com.privalix.android.ui.main.rmkrAgree;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RmKrPresenterImpl_MembersInjector implements MembersInjector<RmKrPresenterImpl> {
   private final Provider<ApiService> mNetworkApiServiceProvider;

   public RmKrPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
      this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
   }

   public static MembersInjector<RmKrPresenterImpl> create(Provider<ApiService> provider) {
      return new RmKrPresenterImpl_MembersInjector(provider);
   }

   public static void injectMNetworkApiService(RmKrPresenterImpl instance, ApiService apiService) {
      instance.mNetworkApiService = apiService;
   }

   @Override
   public void injectMembers(RmKrPresenterImpl instance) {
      injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
   }
}
