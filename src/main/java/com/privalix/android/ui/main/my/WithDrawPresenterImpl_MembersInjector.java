/*
 * Dagger members injector for WithdrawPresenter. create and the constructor just hold the
 * Provider. injectMembers takes an ApiService from it on every call and assigns it directly to the
 * presenter's mNetworkApiService field, so the field must stay reachable from this package for the
 * assignment to compile.
 */
package com.privalix.android.ui.main.my;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WithDrawPresenterImpl_MembersInjector implements MembersInjector<WithdrawPresenter> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public WithDrawPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<WithdrawPresenter> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new WithDrawPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(WithdrawPresenter instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(WithdrawPresenter instance,
      ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
