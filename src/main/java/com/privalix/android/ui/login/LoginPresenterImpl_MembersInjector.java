/*
 * Assigns an ApiService to the public mNetworkApiService field of a LoginPresenterImpl. The create
 * factory wraps a Provider, and each injectMembers call takes a fresh get() result from it and
 * passes it to the static injectMNetworkApiService. That static method can also be called directly
 * with any instance and service.
 */
package com.privalix.android.ui.login;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenterImpl_MembersInjector implements MembersInjector<LoginPresenterImpl> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public LoginPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<LoginPresenterImpl> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new LoginPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(LoginPresenterImpl instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      LoginPresenterImpl instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
