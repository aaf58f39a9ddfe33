/*
 * Populates an AroundAsCenterPresenter's mNetworkApiService from a Provider of ApiService.
 * Building the injector through create or the constructor does not touch the provider. The value
 * is obtained only when injectMembers runs, once per presenter injected, and is then written by
 * the static setter.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenaceFrag05Tab03PresenterImpl_MembersInjector implements MembersInjector<AroundAsCenterPresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MaintenaceFrag05Tab03PresenterImpl_MembersInjector(Provider<ApiService> networkServiceProvider) {
        this.mNetworkApiServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<AroundAsCenterPresenter> create(Provider<ApiService> networkServiceProvider) {
        return new MaintenaceFrag05Tab03PresenterImpl_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(AroundAsCenterPresenter instance) {
        injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
    }

    /**
     * No validation takes place: any value, null included, overwrites the field. The field must be
     * visible within this package.
     */
    public static void injectMNetworkApiService(AroundAsCenterPresenter instance, ApiService networkService) {
        instance.mNetworkApiService = networkService;
    }
}
