/*
 * Dagger members injector for StatusListPresenterImpl. create wraps a Provider of ApiService.
 * injectMembers pulls a value with Provider.get on each call and hands it to the static
 * injectMNetworkApiService, which assigns the presenter's public field.
 */
package com.privalix.android.ui.maintenance.status;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatusListPresenterImpl_MembersInjector
    implements MembersInjector<StatusListPresenterImpl> {

  private final Provider<ApiService> mNetworkApiServiceProvider;

  public StatusListPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiService) {
    this.mNetworkApiServiceProvider = mNetworkApiService;
  }

  public static MembersInjector<StatusListPresenterImpl> create(
      Provider<ApiService> mNetworkApiService) {
    return new StatusListPresenterImpl_MembersInjector(mNetworkApiService);
  }

  @Override
  public void injectMembers(StatusListPresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      StatusListPresenterImpl instance, ApiService mNetworkApiService) {
    // This is a direct field write, which is why mNetworkApiService is public and marked @Inject.
    instance.mNetworkApiService = mNetworkApiService;
  }
}
