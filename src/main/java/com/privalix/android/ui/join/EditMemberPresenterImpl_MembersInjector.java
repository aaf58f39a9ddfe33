/*
 * Fills the mNetworkApiService field of a UserInfoPresenter with an ApiService taken from the
 * Provider passed in at construction. Each injectMembers call asks the provider for a value. The
 * static injectMNetworkApiService lets the field be set without an injector instance.
 */
package com.privalix.android.ui.join;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMemberPresenterImpl_MembersInjector implements MembersInjector<UserInfoPresenter> {
    private final Provider<ApiService> mNetworkApiServiceProvider;

    public EditMemberPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    @Override
    public void injectMembers(UserInfoPresenter instance) {
        // The provider is consulted at injection time, not in the constructor, so each instance
        // gets whatever the provider returns at that moment.
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    public static MembersInjector<UserInfoPresenter> create(Provider<ApiService> provider) {
        return new EditMemberPresenterImpl_MembersInjector(provider);
    }

    public static void injectMNetworkApiService(UserInfoPresenter instance, ApiService mNetworkApiService) {
        instance.mNetworkApiService = mNetworkApiService;
    }
}
