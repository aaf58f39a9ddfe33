package com.privalix.android.ui.join;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembershipJoin02PresenterImpl_MembersInjector implements MembersInjector<MembershipJoin02PresenterImpl> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MembershipJoin02PresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    @Override
    public void injectMembers(MembershipJoin02PresenterImpl instance) {
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    public static MembersInjector<MembershipJoin02PresenterImpl> create(Provider<ApiService> provider) {
        return new MembershipJoin02PresenterImpl_MembersInjector(provider);
    }

    public static void injectMNetworkApiService(MembershipJoin02PresenterImpl instance, ApiService mNetworkApiService) {
        instance.mNetworkApiService = mNetworkApiService;
    }
}
