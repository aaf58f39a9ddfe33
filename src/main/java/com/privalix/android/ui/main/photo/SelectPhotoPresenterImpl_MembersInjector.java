/*
 * Dagger members injector that sets SelectPhotoPresenterImpl's public mNetworkApiService field.
 * injectMembers asks the Provider for an ApiService on every call. The static
 * injectMNetworkApiService assigns a given ApiService directly, without a provider.
 */
package com.privalix.android.ui.main.photo;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPhotoPresenterImpl_MembersInjector implements MembersInjector<SelectPhotoPresenterImpl> {
   private final Provider<ApiService> mNetworkApiServiceProvider;

   public SelectPhotoPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
      this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
   }

   public static MembersInjector<SelectPhotoPresenterImpl> create(Provider<ApiService> provider) {
      return new SelectPhotoPresenterImpl_MembersInjector(provider);
   }

   public static void injectMNetworkApiService(SelectPhotoPresenterImpl instance, ApiService apiService) {
      instance.mNetworkApiService = apiService;
   }

   @Override
   public void injectMembers(SelectPhotoPresenterImpl instance) {
      injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
   }
}
