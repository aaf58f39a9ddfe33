/*
 * Dagger members injector for CarListPresenter: injectMembers takes an ApiService from the stored
 * provider on each call and writes it into the presenter's networkApiService field; create is a
 * static factory for it.
 */
package com.privalix.android.ui.main.carList;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.privalix.android.g.ApiService;

public final class MainVehiclesActivityImpl_MembersInjector implements MembersInjector<CarListPresenter> {

    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MainVehiclesActivityImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    public static MembersInjector<CarListPresenter> create(Provider<ApiService> mNetworkApiServiceProvider) {
        return new MainVehiclesActivityImpl_MembersInjector(mNetworkApiServiceProvider);
    }

    public static void injectMNetworkApiService(CarListPresenter instance, ApiService mNetworkApiService) {
        // Plain field assignment, so networkApiService must be visible from this package and not
        // private.
        instance.networkApiService = mNetworkApiService;
    }


    @Override
    public void injectMembers(CarListPresenter carListPresenter) {
        injectMNetworkApiService(carListPresenter,mNetworkApiServiceProvider.get());
    }
}
