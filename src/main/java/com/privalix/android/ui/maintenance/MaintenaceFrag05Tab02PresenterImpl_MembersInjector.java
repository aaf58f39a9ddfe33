/*
 * Injects the ApiService into a CenterListPresenter. The factory method and the constructor only
 * store the provider. injectMembers pulls one value from it per call and writes it into the
 * presenter's mNetworkApiService field through the static helper, replacing whatever was there.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenaceFrag05Tab02PresenterImpl_MembersInjector implements MembersInjector<CenterListPresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MaintenaceFrag05Tab02PresenterImpl_MembersInjector(Provider<ApiService> networkServiceProvider) {
        this.mNetworkApiServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<CenterListPresenter> create(Provider<ApiService> networkServiceProvider) {
        return new MaintenaceFrag05Tab02PresenterImpl_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(CenterListPresenter instance) {
        injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
    }

    /**
     * Assigns directly, so the presenter field must be reachable from this package. A null service
     * is accepted and stored.
     */
    public static void injectMNetworkApiService(CenterListPresenter instance, ApiService networkService) {
        instance.mNetworkApiService = networkService;
    }
}
