/*
 * Fills the mNetworkApiService field of a DiCheckPresenter with an ApiService from the Provider
 * held since construction. injectMembers fetches the value on each call and passes it to the
 * static setter. The static setter can also be used on its own with any ApiService.
 */
package com.privalix.android.ui.join;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembershipJoin02PresenterImpl_MembersInjector implements MembersInjector<DiCheckPresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MembershipJoin02PresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    @Override
    public void injectMembers(DiCheckPresenter instance) {
        // The provider is consulted here, once per injected instance, rather than when the
        // injector is built.
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    public static MembersInjector<DiCheckPresenter> create(Provider<ApiService> provider) {
        return new MembershipJoin02PresenterImpl_MembersInjector(provider);
    }

    public static void injectMNetworkApiService(DiCheckPresenter instance, ApiService mNetworkApiService) {
        instance.mNetworkApiService = mNetworkApiService;
    }
}
