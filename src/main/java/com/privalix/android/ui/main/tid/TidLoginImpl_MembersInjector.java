/*
 * Sets TidLoginImpl's API service field from a provider. create and the constructor only store the
 * provider. injectMembers asks it for a value on each call, and the static helper writes the
 * public field directly.
 */
package com.privalix.android.ui.main.tid;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TidLoginImpl_MembersInjector implements MembersInjector<TidLoginImpl> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public TidLoginImpl_MembersInjector(Provider<ApiService> networkServiceProvider) {
        this.mNetworkApiServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<TidLoginImpl> create(Provider<ApiService> networkServiceProvider) {
        return new TidLoginImpl_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(TidLoginImpl instance) {
        // get runs once per injection, so whether instances share one service depends on the
        // provider.
        injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
    }

    public static void injectMNetworkApiService(TidLoginImpl instance, ApiService networkService) {
        instance.networkApiService = networkService;
    }
}
