/*
 * Dagger members injector for MaintenancePositionPresenterImpl. create wraps a Provider of
 * ApiService. injectMembers asks that provider for a value on each call and writes it into the
 * presenter's public mNetworkApiService field through the static injectMNetworkApiService.
 */
package com.privalix.android.ui.maintenance.reservation.popup;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenancePositionPresenterImpl_MembersInjector
    implements MembersInjector<MaintenancePositionPresenterImpl> {

  private final Provider<ApiService> mNetworkApiServiceProvider;

  public MaintenancePositionPresenterImpl_MembersInjector(
      Provider<ApiService> mNetworkApiService) {
    this.mNetworkApiServiceProvider = mNetworkApiService;
  }

  public static MembersInjector<MaintenancePositionPresenterImpl> create(
      Provider<ApiService> mNetworkApiService) {
    return new MaintenancePositionPresenterImpl_MembersInjector(mNetworkApiService);
  }

  @Override
  public void injectMembers(MaintenancePositionPresenterImpl instance) {
    // Provider.get is called once per injection, and the provider decides whether the instance is
    // new or shared.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      MaintenancePositionPresenterImpl instance, ApiService mNetworkApiService) {
    // This is a direct assignment, so the field has to stay public for this class to reach it.
    instance.mNetworkApiService = mNetworkApiService;
  }
}
