/*
 * Dagger members injector that fills the network service field of a GigyaEmailDialog after it is
 * built. create wraps a provider, and injectMembers asks that provider for a value on each call
 * and hands it to the static setter, which can also be called directly with a ready service.
 */
package com.privalix.android.ui.dialogs;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GigyaEmailDialog_MembersInjector implements MembersInjector<GigyaEmailDialog> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public GigyaEmailDialog_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<GigyaEmailDialog> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new GigyaEmailDialog_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(GigyaEmailDialog instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      GigyaEmailDialog instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
