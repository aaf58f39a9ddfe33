/*
 * Assigns an ApiService to a SendReservePresenter's mNetworkApiService field. The injector itself
 * only holds the provider. On each injectMembers call it fetches a value with get and passes it to
 * the static setter, which performs the actual write.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenaceFrag07PresenterImpl_MembersInjector implements MembersInjector<SendReservePresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MaintenaceFrag07PresenterImpl_MembersInjector(Provider<ApiService> networkServiceProvider) {
        this.mNetworkApiServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<SendReservePresenter> create(Provider<ApiService> networkServiceProvider) {
        return new MaintenaceFrag07PresenterImpl_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(SendReservePresenter instance) {
        injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
    }

    /**
     * Stores the service straight into the field without checks, so the field must be visible from
     * this package.
     */
    public static void injectMNetworkApiService(SendReservePresenter instance, ApiService networkService) {
        instance.mNetworkApiService = networkService;
    }
}
