/*
 * Dagger members injector targeting CheckPasswordDialog: injectMembers takes one ApiService from
 * the provider given to the constructor or create and writes it into the dialog's
 * mNetworkApiService field through the static method, which other code may also call with its own
 * service. Each call fetches again from the provider.
 */
package com.privalix.android.ui.dialogs;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordCheckDialog_MembersInjector implements MembersInjector<CheckPasswordDialog> {
  private final Provider<ApiService> mNetworkApiServiceProvider;

  public PasswordCheckDialog_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
    this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
  }

  public static MembersInjector<CheckPasswordDialog> create(
      Provider<ApiService> mNetworkApiServiceProvider) {
    return new PasswordCheckDialog_MembersInjector(mNetworkApiServiceProvider);
  }

  @Override
  public void injectMembers(CheckPasswordDialog instance) {
    injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
  }

  public static void injectMNetworkApiService(
      CheckPasswordDialog instance, ApiService mNetworkApiService) {
    instance.mNetworkApiService = mNetworkApiService;
  }
}
