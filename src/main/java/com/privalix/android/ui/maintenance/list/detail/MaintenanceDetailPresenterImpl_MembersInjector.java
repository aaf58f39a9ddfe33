/*
 * Dagger members injector for the detail presenter. It takes an ApiService from the provider each
 * time injectMembers runs and assigns it straight to the presenter's networkApiService field,
 * which the presenter's loadDetail requires.
 */
package com.privalix.android.ui.maintenance.list.detail;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenanceDetailPresenterImpl_MembersInjector implements MembersInjector<MaintenanceDetailPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public MaintenanceDetailPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<MaintenanceDetailPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new MaintenanceDetailPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(MaintenanceDetailPresenterImpl instance) {
    // One get() call per injection. Whether the service is shared depends on the provider's
    // binding.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(MaintenanceDetailPresenterImpl instance,
      ApiService mNetworkApiService) {
    // A plain field write with no null check. If the provider returns null, the failure shows up
    // later, when loadDetail runs.
    instance.networkApiService = mNetworkApiService;
  }
}
