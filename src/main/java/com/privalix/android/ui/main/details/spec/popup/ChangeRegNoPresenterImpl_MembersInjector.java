/*
 * Dagger members injector that sets the registration presenter's public mNetworkApiService field.
 * injectMembers takes one ApiService from the provider per call and passes it to the static
 * injectMNetworkApiService, which can also be called directly with an existing instance.
 */
package com.privalix.android.ui.main.details.spec.popup;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeRegNoPresenterImpl_MembersInjector
        implements MembersInjector<ChangeRegNoPresenterImpl> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public ChangeRegNoPresenterImpl_MembersInjector(
            Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    public static MembersInjector<ChangeRegNoPresenterImpl> create(
            Provider<ApiService> mNetworkApiServiceProvider) {
        return new ChangeRegNoPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
    }

    @Override
    public void injectMembers(ChangeRegNoPresenterImpl instance) {
        // get() is called on every injection; whether instances are shared depends on how the
        // provider is bound.
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    public static void injectMNetworkApiService(
            ChangeRegNoPresenterImpl instance, ApiService mNetworkApiService) {
        instance.mNetworkApiService = mNetworkApiService;
    }
}
