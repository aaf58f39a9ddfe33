/*
 * Dagger members injector that sets ChargeSettingPresenter's networkApiService field. create and
 * the constructor only store the Provider; each injectMembers call takes a fresh get() from it and
 * passes the result to the static injectMNetworkApiService, which assigns the field directly.
 * Whether repeated injections share one ApiService depends on how the provider is bound.
 */
package com.privalix.android.ui.main.routePlaner.popup;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargeSettingPresenterImpl_MembersInjector implements MembersInjector<ChargeSettingPresenter> {

    @Override
    public void injectMembers(ChargeSettingPresenter instance) {
        injectMNetworkApiService(instance, mNetworkApiServiceProvider.get());
    }

    private final Provider<ApiService> mNetworkApiServiceProvider;

    public static MembersInjector<ChargeSettingPresenter> create(Provider<ApiService> mNetworkApiServiceProvider) {
        return new ChargeSettingPresenterImpl_MembersInjector(mNetworkApiServiceProvider);
    }

    public ChargeSettingPresenterImpl_MembersInjector(
            Provider<ApiService> mNetworkApiServiceProvider) {
        this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
    }

    public static void injectMNetworkApiService(ChargeSettingPresenter instance, ApiService mNetworkApiService) {
        instance.networkApiService = mNetworkApiService;
    }
}
