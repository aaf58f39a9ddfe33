/*
 * Gives a ServiceCenterPresenter its ApiService by assigning the presenter's mNetworkApiService
 * field. The provider is held unchanged from construction. Each injectMembers call asks it for a
 * value with get and forwards that value to the static setter, which can also be called directly
 * when a service is already at hand.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenaceFrag05Tab01PresenterImpl_MembersInjector implements MembersInjector<ServiceCenterPresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MaintenaceFrag05Tab01PresenterImpl_MembersInjector(Provider<ApiService> networkServiceProvider) {
        this.mNetworkApiServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<ServiceCenterPresenter> create(Provider<ApiService> networkServiceProvider) {
        return new MaintenaceFrag05Tab01PresenterImpl_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ServiceCenterPresenter instance) {
        injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
    }

    /**
     * Plain field assignment with no checks; the field needs at least package access.
     */
    public static void injectMNetworkApiService(ServiceCenterPresenter instance, ApiService networkService) {
        instance.mNetworkApiService = networkService;
    }
}
