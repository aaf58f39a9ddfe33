package com.privalix.android.ui.maintenance;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenacePresenterImpl_MembersInjector implements MembersInjector<MaintenancePresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MaintenacePresenterImpl_MembersInjector(Provider<ApiService> networkServiceProvider) {
        this.mNetworkApiServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<MaintenancePresenter> create(Provider<ApiService> networkServiceProvider) {
        return new MaintenacePresenterImpl_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(MaintenancePresenter instance) {
        injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
    }

    public static void injectMNetworkApiService(MaintenancePresenter instance, ApiService networkService) {
        instance.networkService = networkService;
    }
}
