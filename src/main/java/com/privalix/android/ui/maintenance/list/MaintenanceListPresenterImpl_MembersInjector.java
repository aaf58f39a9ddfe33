/*
 * Dagger members injector for the list presenter. At injection time it takes an ApiService from
 * the provider and writes it straight into the presenter's networkApiService field, which is why
 * that field has to stay accessible from this class.
 */
package com.privalix.android.ui.maintenance.list;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenanceListPresenterImpl_MembersInjector implements MembersInjector<MaintenanceListPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public MaintenanceListPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<MaintenanceListPresenterImpl> create(Provider<ApiService> mNetworkApiServiceProvider) {
    return new MaintenanceListPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(MaintenanceListPresenterImpl instance) {
    // Each injection calls get() once. Whether instances are shared depends on the provider's
    // binding.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(MaintenanceListPresenterImpl instance, ApiService mNetworkApiService) {
    // Direct field write with no null check, so a null from the provider leaves the presenter
    // failing on its first load.
    instance.networkApiService = mNetworkApiService;
  }
}
