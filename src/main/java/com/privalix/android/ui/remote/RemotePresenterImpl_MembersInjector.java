/*
 * Dagger members injector for RemoteActionPresenter. It holds a Provider of ApiService, and on
 * injectMembers it fetches one instance and writes it into the presenter's mNetworkApiService
 * field. The static create and injectMNetworkApiService build the injector or set that field
 * directly.
 */
package com.privalix.android.ui.remote;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemotePresenterImpl_MembersInjector implements MembersInjector<RemoteActionPresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public RemotePresenterImpl_MembersInjector(Provider<ApiService> provider) {
        this.mNetworkApiServiceProvider = provider;
    }

    public static MembersInjector<RemoteActionPresenter> create(Provider<ApiService> provider) {
        return new RemotePresenterImpl_MembersInjector(provider);
    }

    @Override
    public void injectMembers(RemoteActionPresenter remotePresenterImpl) {
        // Provider.get is called on each injection, so whether presenters share one ApiService
        // depends on the provider's scope.
        injectMNetworkApiService(remotePresenterImpl, mNetworkApiServiceProvider.get());
    }

    public static void injectMNetworkApiService(RemoteActionPresenter remotePresenterImpl, ApiService apiService) {
        remotePresenterImpl.mNetworkApiService = apiService;
    }
}
