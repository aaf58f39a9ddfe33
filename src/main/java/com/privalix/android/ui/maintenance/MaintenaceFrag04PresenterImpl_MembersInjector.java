/*
 * Fills the mNetworkApiService field of a PartsListPresenter from a Provider of ApiService. create
 * and the constructor only keep the provider. Nothing is fetched until injectMembers, which calls
 * get once for each instance it injects and passes the result to the static setter.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenaceFrag04PresenterImpl_MembersInjector implements MembersInjector<PartsListPresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MaintenaceFrag04PresenterImpl_MembersInjector(Provider<ApiService> networkServiceProvider) {
        this.mNetworkApiServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<PartsListPresenter> create(Provider<ApiService> networkServiceProvider) {
        return new MaintenaceFrag04PresenterImpl_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(PartsListPresenter instance) {
        injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
    }

    /**
     * Writes the field directly, so mNetworkApiService must be visible from this package. A null
     * service is stored as is.
     */
    public static void injectMNetworkApiService(PartsListPresenter instance, ApiService networkService) {
        instance.mNetworkApiService = networkService;
    }
}
