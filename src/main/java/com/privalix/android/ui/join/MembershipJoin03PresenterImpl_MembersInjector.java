package com.privalix.android.ui.join;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MembershipJoin03PresenterImpl_MembersInjector implements MembersInjector<MembershipJoin03PresenterImpl> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public MembershipJoin03PresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    @Override
    public void injectMembers(MembershipJoin03PresenterImpl instance) {
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    public static MembersInjector<MembershipJoin03PresenterImpl> create(Provider<ApiService> provider) {
        return new MembershipJoin03PresenterImpl_MembersInjector(provider);
    }

    public static void injectMNetworkApiService(MembershipJoin03PresenterImpl instance, ApiService mNetworkApiService) {
        instance.mNetworkApiService = mNetworkApiService;
    }
}
