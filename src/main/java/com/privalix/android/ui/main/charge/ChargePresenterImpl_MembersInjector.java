/*
 * Fills the injected ApiService field of ChargePresenter from a Provider: create wraps the
 * provider, injectMembers takes one value from it per call, and the static
 * injectMNetworkApiService assigns that value straight to the field, which works because the field
 * is public.
 */
package com.privalix.android.ui.main.charge;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargePresenterImpl_MembersInjector implements MembersInjector<ChargePresenter> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public ChargePresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<ChargePresenter> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new ChargePresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(ChargePresenter instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(ChargePresenter instance,
      ApiService mNetworkApiService) {
    instance.networkApiService = mNetworkApiService;
  }
}
