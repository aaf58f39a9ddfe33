/*
 * Dagger member injector for the presenter: it keeps a provider of ApiService and, on
 * injectMembers, takes one instance from it and assigns it to the presenter's public
 * mNetworkApiService field.
 */
package com.privalix.android.ui.pinCode;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinCodeInitPresenterImpl_MembersInjector implements MembersInjector<PinCodeInitPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public PinCodeInitPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<PinCodeInitPresenterImpl> create(
      Provider<ApiService> networkApiServiceProvider) {
    return new PinCodeInitPresenterImpl_MembersInjector(networkApiServiceProvider);
  }

  @Override
  public void injectMembers(PinCodeInitPresenterImpl instance) {
    // A new provider value is fetched on each injection, so the provider's scope decides whether
    // presenters share one service.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(PinCodeInitPresenterImpl instance,
      ApiService networkApiService) {
    instance.mNetworkApiService = networkApiService;
  }
}
