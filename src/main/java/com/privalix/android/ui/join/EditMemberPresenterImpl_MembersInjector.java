package com.privalix.android.ui.join;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMemberPresenterImpl_MembersInjector implements MembersInjector<EditMemberPresenterImpl> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public EditMemberPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    @Override
    public void injectMembers(EditMemberPresenterImpl instance) {
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    public static MembersInjector<EditMemberPresenterImpl> create(Provider<ApiService> provider) {
        return new EditMemberPresenterImpl_MembersInjector(provider);
    }

    public static void injectMNetworkApiService(EditMemberPresenterImpl instance, ApiService mNetworkApiService) {
        instance.mNetworkApiService = mNetworkApiService;
    }
}
