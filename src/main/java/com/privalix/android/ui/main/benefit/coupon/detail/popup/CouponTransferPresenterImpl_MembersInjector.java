/*
 * Implements Dagger's MembersInjector for CouponTransferPresenterImpl. It holds a Provider of
 * ApiService, and injectMembers takes one instance from it and writes it to the presenter's public
 * @Inject field. The static helper does that field write and accepts any ApiService directly.
 */
package com.privalix.android.ui.main.benefit.coupon.detail.popup;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CouponTransferPresenterImpl_MembersInjector implements MembersInjector<CouponTransferPresenterImpl> {
   private final Provider<ApiService> mNetworkApiServiceProvider;

   public CouponTransferPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
      this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
   }

   public static MembersInjector<CouponTransferPresenterImpl> create(Provider<ApiService> mNetworkApiServiceProvider) {
      return new CouponTransferPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
   }

   @Override
   public void injectMembers(CouponTransferPresenterImpl instance) {
      // get() runs on every injection, so the provider's scoping decides whether presenters share
      // one service.
      injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
   }

   public static void injectMNetworkApiService(CouponTransferPresenterImpl instance, ApiService mNetworkApiService) {
      instance.mNetworkApiService = mNetworkApiService;
   }
}
