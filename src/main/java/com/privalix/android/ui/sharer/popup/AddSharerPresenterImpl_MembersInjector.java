/*
 * Assigns the ApiService field of an AddSharerPresenterImpl. injectMembers asks the stored
 * Provider for a service and passes it to the static injectMNetworkApiService, which writes the
 * public field directly; create is a factory for the injector.
 */
package com.privalix.android.ui.sharer.popup;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddSharerPresenterImpl_MembersInjector implements MembersInjector<AddSharerPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public AddSharerPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<AddSharerPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new AddSharerPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(AddSharerPresenterImpl instance) {
    // The provider is asked once per injection, so each presenter gets whatever instance the
    // provider hands out at that moment.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(AddSharerPresenterImpl instance,
      ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
