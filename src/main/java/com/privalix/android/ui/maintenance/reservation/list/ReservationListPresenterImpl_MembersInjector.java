/*
 * Dagger members injector that fills ReservationListPresenterImpl.mNetworkApiService from a
 * Provider. create only wraps the provider. injectMembers fetches a value with Provider.get on
 * each call and passes it to the static injectMNetworkApiService.
 */
package com.privalix.android.ui.maintenance.reservation.list;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReservationListPresenterImpl_MembersInjector
    implements MembersInjector<ReservationListPresenterImpl> {

  private final Provider<ApiService> mNetworkApiServiceProvider;

  public ReservationListPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiService) {
    this.mNetworkApiServiceProvider = mNetworkApiService;
  }

  public static MembersInjector<ReservationListPresenterImpl> create(
      Provider<ApiService> mNetworkApiService) {
    return new ReservationListPresenterImpl_MembersInjector(mNetworkApiService);
  }

  @Override
  public void injectMembers(ReservationListPresenterImpl instance) {
    // The provider decides whether each injection gets a new ApiService or a shared one.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      ReservationListPresenterImpl instance, ApiService mNetworkApiService) {
    // The write goes straight to the field, which is why that field is public and marked @Inject.
    instance.mNetworkApiService = mNetworkApiService;
  }
}
