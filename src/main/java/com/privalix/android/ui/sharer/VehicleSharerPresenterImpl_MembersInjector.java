/*
 * Dagger members injector for the presenter. It keeps a Provider of the API service, and on each
 * injectMembers call it asks that provider for an instance and writes it straight into the
 * presenter's public mNetworkApiService field through the static helper.
 */
package com.privalix.android.ui.sharer;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleSharerPresenterImpl_MembersInjector implements MembersInjector<VehicleSharerPresenterImpl> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public VehicleSharerPresenterImpl_MembersInjector(Provider<ApiService> provider) {
        this.mNetworkApiServiceProvider = provider;
    }

    public static MembersInjector<VehicleSharerPresenterImpl> create(Provider<ApiService> provider) {
        return new VehicleSharerPresenterImpl_MembersInjector(provider);
    }

    @Override
    public void injectMembers(VehicleSharerPresenterImpl vehicleSharerPresenterImpl) {
        injectMNetworkApiService(vehicleSharerPresenterImpl, this.mNetworkApiServiceProvider.get());
    }

    /**
     * Assigns the field directly, which requires the field to be non-private.
     */
    public static void injectMNetworkApiService(VehicleSharerPresenterImpl vehicleSharerPresenterImpl, ApiService apiService) {
        vehicleSharerPresenterImpl.mNetworkApiService = apiService;
    }
}
