/*
 * Dagger members injector that sets the spec presenter's public mNetworkApiService field.
 * injectMembers pulls one instance from the provider per call and delegates to the static
 * injectMNetworkApiService, which only assigns the field.
 */
package com.privalix.android.ui.main.details.spec;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpecPresenterImpl_MembersInjector
        implements MembersInjector<SpecPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public SpecPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<SpecPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new SpecPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(SpecPresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  /**
   * Static so generated component code can assign the field without building an injector.
   */
  public static void injectMNetworkApiService(
      SpecPresenterImpl instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
