/*
 * Sets HomePresenterImpl's mNetworkApiService from a Provider. create wraps the provider.
 * injectMembers asks the provider for an ApiService on every call and hands it to the static
 * injectMNetworkApiService. That method writes the field directly, so the field must stay
 * non-private.
 */
package com.privalix.android.ui.main.home;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenterImpl_MembersInjector implements MembersInjector<HomePresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public HomePresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<HomePresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new HomePresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(HomePresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(HomePresenterImpl instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
