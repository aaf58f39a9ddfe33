/*
 * Dagger members injector for the presenter. It holds a Provider of the API service, and on
 * injectMembers it fetches one instance and assigns it to the presenter's mNetworkApiService
 * field.
 */
package com.privalix.android.ui.maintenance.estimate;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class EstimateDetailPresenterImpl_MembersInjector implements MembersInjector<EstimateDetailPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public EstimateDetailPresenterImpl_MembersInjector(
      Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<EstimateDetailPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new EstimateDetailPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(EstimateDetailPresenterImpl instance) {
    // Provider.get runs on every injection, so the provider's binding scope decides whether each
    // presenter gets a fresh service or a shared one.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(EstimateDetailPresenterImpl instance,
      ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
