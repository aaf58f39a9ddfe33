/*
 * Injects the ApiService into a SendAgreementPresenter. The constructor and create only keep the
 * provider. injectMembers requests one value per call and writes it to mNetworkApiService through
 * the static setter, overwriting any previous value.
 */
package com.privalix.android.ui.maintenance;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaintenacePresenterImpl_MembersInjector implements MembersInjector<SendAgreementPresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MaintenacePresenterImpl_MembersInjector(Provider<ApiService> networkServiceProvider) {
        this.mNetworkApiServiceProvider = networkServiceProvider;
    }

    public static MembersInjector<SendAgreementPresenter> create(Provider<ApiService> networkServiceProvider) {
        return new MaintenacePresenterImpl_MembersInjector(networkServiceProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(SendAgreementPresenter instance) {
        injectMNetworkApiService(instance, this.mNetworkApiServiceProvider.get());
    }

    /**
     * Plain assignment that relies on package access to the presenter field and stores null as is.
     */
    public static void injectMNetworkApiService(SendAgreementPresenter instance, ApiService networkService) {
        instance.mNetworkApiService = networkService;
    }
}
