/*
 * Dagger members injector for MainActivityPresenterImpl. It keeps an ApiService provider, and
 * every injectMembers call draws one value and stores it in the presenter's public
 * mNetworkApiService field. The static injectMNetworkApiService does just that assignment for a
 * service the caller already holds.
 */
package com.privalix.android.ui.main;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityPresenterImpl_MembersInjector
    implements MembersInjector<MainActivityPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public MainActivityPresenterImpl_MembersInjector(
      Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<MainActivityPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new MainActivityPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(MainActivityPresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      MainActivityPresenterImpl instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
