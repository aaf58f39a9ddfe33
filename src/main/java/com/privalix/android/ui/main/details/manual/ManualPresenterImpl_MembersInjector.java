/*
 * Dagger members injector that sets the public networkApiService field of a ManualPresenter from a
 * Provider. create wraps a provider in a new injector. injectMembers asks the provider for an
 * ApiService on each call and passes it to the static setter, which can also be called directly
 * with an instance already in hand.
 */
package com.privalix.android.ui.main.details.manual;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManualPresenterImpl_MembersInjector implements MembersInjector<ManualPresenter> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public ManualPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<ManualPresenter> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new ManualPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(ManualPresenter instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(ManualPresenter instance,
      ApiService mNetworkApiService) {
    instance.networkApiService = mNetworkApiService;
  }
}
