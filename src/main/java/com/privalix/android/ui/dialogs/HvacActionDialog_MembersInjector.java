/*
 * Dagger members injector that sets HvacActionDialog's public mNetworkApiService field. The
 * provider kept by the constructor or create is queried anew on every injectMembers call, so
 * whether instances share one service depends on how that provider is bound; the static method
 * assigns a given service without any provider.
 */
package com.privalix.android.ui.dialogs;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HvacActionDialog_MembersInjector implements MembersInjector<HvacActionDialog> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public HvacActionDialog_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<HvacActionDialog> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new HvacActionDialog_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(HvacActionDialog instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      HvacActionDialog instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
