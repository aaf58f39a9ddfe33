/*
 * Dagger members injector that fills the public networkApiService field of a MileagePresenter.
 * create wraps a Provider in a new injector. injectMembers takes a fresh ApiService from that
 * provider on each call and passes it to the static setter, which can also be called directly with
 * an instance already in hand.
 */
package com.privalix.android.ui.main.details.mileage.popup;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyMileagePresenterImpl_MembersInjector implements MembersInjector<MileagePresenter> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public ModifyMileagePresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<MileagePresenter> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new ModifyMileagePresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(MileagePresenter instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(MileagePresenter instance,
      ApiService mNetworkApiService) {
    instance.networkApiService = mNetworkApiService;
  }
}
