/*
 * Dagger members injector that assigns a provided ApiService to the public mNetworkApiService
 * field of a MainPresenter. injectMembers draws one value from the provider on each call, and the
 * static helper performs only the assignment for a given service.
 */
package com.privalix.android.ui.main;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenterImpl_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public MainPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<MainPresenter> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new MainPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(MainPresenter instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
