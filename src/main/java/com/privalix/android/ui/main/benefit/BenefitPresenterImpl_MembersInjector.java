package com.privalix.android.ui.main.benefit;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BenefitPresenterImpl_MembersInjector implements MembersInjector<BenefitPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public BenefitPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<BenefitPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new BenefitPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(BenefitPresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(BenefitPresenterImpl instance,
      ApiService mNetworkApiService) {
    instance.networkApiService = mNetworkApiService;
  }
}
