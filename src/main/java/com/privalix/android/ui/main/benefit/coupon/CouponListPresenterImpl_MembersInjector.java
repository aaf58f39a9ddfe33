/*
 * Dagger members injector for CouponListPresenter. It takes an ApiService from the Provider on
 * each injectMembers call and writes it to mNetworkApiService. create is a static factory.
 */
package com.privalix.android.ui.main.benefit.coupon;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CouponListPresenterImpl_MembersInjector implements MembersInjector<CouponListPresenter> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public CouponListPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<CouponListPresenter> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new CouponListPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(CouponListPresenter instance) {
    // Calls Provider.get once per injection; sharing depends on the provider's binding.
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(CouponListPresenter instance,
      ApiService mNetworkApiService) {
    // Direct field write, so mNetworkApiService must stay visible from this package.
    instance.mNetworkApiService = mNetworkApiService;
  }
}
