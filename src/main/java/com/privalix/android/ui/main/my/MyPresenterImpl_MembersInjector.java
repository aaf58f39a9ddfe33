/*
 * Dagger members injector for MyPresenter. It keeps only the Provider until injectMembers runs.
 * Each call then fetches an ApiService and writes it straight into the presenter's
 * mNetworkApiService field, so that field must not become private to its class.
 */
package com.privalix.android.ui.main.my;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPresenterImpl_MembersInjector implements MembersInjector<MyPresenter> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public MyPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<MyPresenter> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new MyPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(MyPresenter instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(MyPresenter instance,
      ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
