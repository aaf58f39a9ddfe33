/*
 * Dagger members injector for AirConPresenterImpl. It keeps a Provider of ApiService, and on
 * injectMembers it takes one instance from it and assigns it to the presenter's public
 * networkApiService field. create is a static factory for the injector.
 */
package com.privalix.android.ui.main.aircon;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AirConPresenterImpl_MembersInjector implements MembersInjector<AirConPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public AirConPresenterImpl_MembersInjector(
      Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<AirConPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new AirConPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(AirConPresenterImpl instance) {
    // Provider.get runs on every injection, so whether presenters share one ApiService depends on
    // the provider's binding.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(AirConPresenterImpl instance,
      ApiService mNetworkApiService) {
    // Direct field assignment, so networkApiService must stay non-private.
    instance.networkApiService = mNetworkApiService;
  }
}
