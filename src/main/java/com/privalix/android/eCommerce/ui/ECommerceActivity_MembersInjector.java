/*
 * Dagger members injector for ECommerceActivity. Each injectMembers call takes one
 * ECommerceApiService from the wrapped Provider and stores it in the activity's repository field
 * through the static injectMNetworkApiService. That static method can also be called directly with
 * a ready service. create is only a factory for the injector itself.
 */
package com.privalix.android.eCommerce.ui;

import com.privalix.android.eCommerce.network.ECommerceApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ECommerceActivity_MembersInjector implements MembersInjector<ECommerceActivity> {
    private final Provider<ECommerceApiService> mNetworkApiServiceProvider;

    public ECommerceActivity_MembersInjector(Provider<ECommerceApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    public static MembersInjector<ECommerceActivity> create(Provider<ECommerceApiService> mNetworkApiServiceProvider) {
        return new ECommerceActivity_MembersInjector(mNetworkApiServiceProvider);
    }

    @Override public void injectMembers(ECommerceActivity instance) {
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    public static void injectMNetworkApiService(ECommerceActivity instance,
            ECommerceApiService mNetworkApiService) {
        instance.repository = mNetworkApiService;
    }
}
