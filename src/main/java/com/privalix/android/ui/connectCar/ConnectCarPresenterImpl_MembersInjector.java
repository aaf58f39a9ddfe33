/*
 * Dagger members injector for the presenter. It holds a provider of ApiService and, when asked to
 * inject an instance, takes a value from the provider and writes it into the presenter's public
 * field.
 */
package com.privalix.android.ui.connectCar;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectCarPresenterImpl_MembersInjector implements MembersInjector<ConnectCarPresenterImpl> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public ConnectCarPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    public static MembersInjector<ConnectCarPresenterImpl> create(Provider<ApiService> mNetworkApiServiceProvider) {
        return new ConnectCarPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
    }

    public static void injectMNetworkApiService(ConnectCarPresenterImpl instance, ApiService mNetworkApiService) {
        instance.mNetworkApiService = mNetworkApiService;
    }

    @Override
    public void injectMembers(ConnectCarPresenterImpl instance) {
        // Each call asks the provider again, so whether instances are shared depends on that
        // provider's scope.
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }
}
