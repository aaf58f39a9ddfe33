/*
 * Dagger members injector targeting EnginePresenter, whose field here is networkApiService rather
 * than mNetworkApiService. The provider passed to create or the constructor is read on every
 * injectMembers call and the result is stored through the static method, which can also set the
 * field directly without a provider.
 */
package com.privalix.android.ui.engine;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnginePresenterImpl_MembersInjector implements MembersInjector<EnginePresenter> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public EnginePresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<EnginePresenter> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new EnginePresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(EnginePresenter instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      EnginePresenter instance, ApiService mNetworkApiService) {
    instance.networkApiService = mNetworkApiService;
  }
}
