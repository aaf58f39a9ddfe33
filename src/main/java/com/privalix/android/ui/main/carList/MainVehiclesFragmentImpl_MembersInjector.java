/*
 * Dagger members injector for AddVehiclePresenter: injectMembers asks the stored provider for an
 * ApiService and assigns it to the presenter's networkApiService field; create builds the injector
 * from that provider.
 */
package com.privalix.android.ui.main.carList;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.privalix.android.g.ApiService;

public final class MainVehiclesFragmentImpl_MembersInjector implements MembersInjector<AddVehiclePresenter> {

    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MainVehiclesFragmentImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    public static MembersInjector<AddVehiclePresenter> create(
            Provider<ApiService> mNetworkApiServiceProvider) {
        return new MainVehiclesFragmentImpl_MembersInjector(mNetworkApiServiceProvider);
    }

    public static void injectMNetworkApiService(AddVehiclePresenter instance,
                                                ApiService mNetworkApiService) {
        instance.networkApiService = mNetworkApiService;
    }

    @Override
    public void injectMembers(AddVehiclePresenter instance) {
        // The provider is queried on every call, so whether presenters share one ApiService
        // depends on how the provider's binding is scoped.
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }
}
