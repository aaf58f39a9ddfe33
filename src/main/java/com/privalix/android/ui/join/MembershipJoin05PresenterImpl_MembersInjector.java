/*
 * Fills the mNetworkApiService field of a JoinPresenter with an ApiService taken from the Provider
 * held since construction. injectMembers fetches the value on each call. The static
 * injectMNetworkApiService can set the field directly without an injector instance.
 */
package com.privalix.android.ui.join;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembershipJoin05PresenterImpl_MembersInjector implements MembersInjector<JoinPresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MembershipJoin05PresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    @Override
    public void injectMembers(JoinPresenter instance) {
        // The provider is consulted here, once per injected instance, rather than when the
        // injector is built.
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    public static MembersInjector<JoinPresenter> create(Provider<ApiService> provider) {
        return new MembershipJoin05PresenterImpl_MembersInjector(provider);
    }

    public static void injectMNetworkApiService(JoinPresenter instance, ApiService mNetworkApiService) {
        instance.mNetworkApiService = mNetworkApiService;
    }
}
