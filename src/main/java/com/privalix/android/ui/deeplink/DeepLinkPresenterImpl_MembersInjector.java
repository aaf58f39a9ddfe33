/*
 * Sets the ApiService field of a DeepLinkPresenterImpl from a Provider; the presenter's
 * constructor triggers this through the application component's inject call. create wraps a
 * provider in a new injector. Each injectMembers call takes one instance from the provider and
 * passes it to the static setter, which assigns the public field directly.
 */
package com.privalix.android.ui.deeplink;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeepLinkPresenterImpl_MembersInjector
    implements MembersInjector<DeepLinkPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public DeepLinkPresenterImpl_MembersInjector(
      Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<DeepLinkPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new DeepLinkPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(DeepLinkPresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(DeepLinkPresenterImpl instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
