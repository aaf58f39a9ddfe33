/*
 * Dagger members injector for ECommercePresenter. create wraps a Provider of the API service. Each
 * injectMembers call takes one instance from that provider and assigns it to the presenter's
 * public networkApiService field. The static injectMNetworkApiService does the same assignment for
 * a caller that already holds a service instance.
 */
package com.privalix.android.eCommerce.ui;

import com.privalix.android.eCommerce.network.ECommerceApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ECommerceActivityImpl_MembersInjector implements MembersInjector<ECommercePresenter> {
    private final Provider<ECommerceApiService> mNetworkApiServiceProvider;

    public ECommerceActivityImpl_MembersInjector(Provider<ECommerceApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    public static MembersInjector<ECommercePresenter> create(Provider<ECommerceApiService> mNetworkApiServiceProvider) {
        return new ECommerceActivityImpl_MembersInjector(mNetworkApiServiceProvider);
    }

    @Override public void injectMembers(ECommercePresenter instance) {
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    public static void injectMNetworkApiService(ECommercePresenter instance,
            ECommerceApiService mNetworkApiService) {
        instance.networkApiService = mNetworkApiService;
    }
}
