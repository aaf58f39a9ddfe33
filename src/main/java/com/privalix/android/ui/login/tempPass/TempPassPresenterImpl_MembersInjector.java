/*
 * Dagger members injector for TempPassPresenterImpl. It holds an ApiService provider, and each
 * injectMembers call takes one value from it and assigns it to the presenter's public
 * mNetworkApiService field. The static helper does only the assignment, so a caller that already
 * has a service can set the field directly.
 */
package com.privalix.android.ui.login.tempPass;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TempPassPresenterImpl_MembersInjector implements MembersInjector<TempPassPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public TempPassPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<TempPassPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new TempPassPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(TempPassPresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      TempPassPresenterImpl instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
