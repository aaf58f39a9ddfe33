/*
 * Dagger members injector for SplashPresenterImpl. It holds a Provider of ApiService and, on each
 * injectMembers call, asks the provider for an instance and writes it straight into the
 * networkApiService field. That direct write is why the field cannot be private.
 */
package com.privalix.android.ui.intro;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashPresenterImpl_MembersInjector implements MembersInjector<SplashPresenterImpl> {
   private final Provider<ApiService> mNetworkApiServiceProvider;

   public SplashPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
      this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
   }

   public static MembersInjector<SplashPresenterImpl> create(Provider<ApiService> provider) {
      return new SplashPresenterImpl_MembersInjector(provider);
   }

   public static void injectMNetworkApiService(SplashPresenterImpl instance, ApiService networkApiService) {
      instance.networkApiService = networkApiService;
   }

   @Override
   public void injectMembers(SplashPresenterImpl instance) {
      // A fresh provider lookup happens on each injection, so whether instances are shared is up
      // to the provider.
      injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
   }
}
