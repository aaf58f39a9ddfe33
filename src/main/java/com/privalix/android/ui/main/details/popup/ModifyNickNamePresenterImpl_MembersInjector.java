/*
 * Dagger members injector that fills the nickname presenter's public mNetworkApiService field from
 * a Provider. injectMembers asks the provider for an ApiService on each call and passes it to the
 * static injectMNetworkApiService, which can also be called directly with a ready instance.
 */
package com.privalix.android.ui.main.details.popup;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyNickNamePresenterImpl_MembersInjector
        implements MembersInjector<ModifyNickNamePresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public ModifyNickNamePresenterImpl_MembersInjector(
      Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<ModifyNickNamePresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new ModifyNickNamePresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(ModifyNickNamePresenterImpl instance) {
    // Calls get() once per injected presenter; whether that returns a shared ApiService depends on
    // the provider's binding.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      ModifyNickNamePresenterImpl instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
