/*
 * Sets the ApiService field of a detail presenter. injectMembers asks the Provider for an instance
 * on each call and passes it to the static helper, which writes the public field directly. The
 * helper can also be called with an ApiService already at hand.
 */
package com.privalix.android.ui.maintenance.reservation.detail;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReservationDetailPresenterImpl_MembersInjector implements MembersInjector<ReservationDetailPresenterImpl> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public ReservationDetailPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    public static MembersInjector<ReservationDetailPresenterImpl> create(Provider<ApiService> mNetworkApiServiceProvider) {
    return new ReservationDetailPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

    @Override
  public void injectMembers(ReservationDetailPresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(ReservationDetailPresenterImpl instance,
      ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
