/*
 * Dagger members injector that assigns an ApiService directly to MenuPresenterImpl's
 * mNetworkApiService field, so that field must stay visible to this package. The constructor and
 * create only store the Provider. injectMembers asks it for an instance on every call, so whether
 * presenters share one instance depends on the provider's scoping.
 */
package com.privalix.android.ui.main.menu;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuPresenterImpl_MembersInjector implements MembersInjector<MenuPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public MenuPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<MenuPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new MenuPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(MenuPresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(MenuPresenterImpl instance,
      ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
