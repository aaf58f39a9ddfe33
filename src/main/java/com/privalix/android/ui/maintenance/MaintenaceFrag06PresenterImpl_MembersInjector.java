/*
 * Supplies a ReserveSchedulePresenter with its network service. The provider given at construction
 * is kept as is. injectMembers calls its get method for each presenter passed in and stores the
 * returned ApiService in mNetworkApiService through the static setter.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenaceFrag06PresenterImpl_MembersInjector implements MembersInjector<ReserveSchedulePresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MaintenaceFrag06PresenterImpl_MembersInjector(Provider<ApiService> networkServiceProvider) {
        this.mNetworkApiServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<ReserveSchedulePresenter> create(Provider<ApiService> networkServiceProvider) {
        return new MaintenaceFrag06PresenterImpl_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ReserveSchedulePresenter instance) {
        injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
    }

    /**
     * Direct assignment that requires mNetworkApiService to have package or wider access. It
     * overwrites any earlier value, null included.
     */
    public static void injectMNetworkApiService(ReserveSchedulePresenter instance, ApiService networkService) {
        instance.mNetworkApiService = networkService;
    }
}
