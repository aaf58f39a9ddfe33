/*
 * Dagger members injector that fills ChangePwPresenter's mNetworkApiService field. Creating it,
 * through the constructor or create, only keeps the Provider. Each injectMembers call fetches an
 * ApiService from that Provider and assigns it straight to the field, which therefore must stay
 * accessible from this package.
 */
package com.privalix.android.ui.main.my;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordPresenterImpl_MembersInjector implements MembersInjector<ChangePwPresenter> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public ChangePasswordPresenterImpl_MembersInjector(
      Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<ChangePwPresenter> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new ChangePasswordPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(ChangePwPresenter instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(ChangePwPresenter instance,
      ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
