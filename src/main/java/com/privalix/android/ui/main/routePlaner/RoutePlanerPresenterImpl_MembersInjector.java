/*
 * Dagger member injector that gives a route planning presenter its network ApiService.
 * injectMembers pulls a value from the provider on every call and passes it to the static setter,
 * which writes the presenter's mNetworkApiService field directly, so that field must be reachable
 * from this package.
 */
package com.privalix.android.ui.main.routePlaner;

import com.privalix.android.g.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoutePlanerPresenterImpl_MembersInjector implements MembersInjector<RoutePlanPresenter> {

   private final Provider<ApiService> mNetworkApiServiceProvider;

   public RoutePlanerPresenterImpl_MembersInjector(Provider<ApiService> mNetworkApiServiceProvider) {
      this.mNetworkApiServiceProvider = mNetworkApiServiceProvider;
   }

   @Override
   public void injectMembers(RoutePlanPresenter presenter) {
      injectMNetworkApiService(presenter, this.mNetworkApiServiceProvider.get());
   }

   public static MembersInjector<RoutePlanPresenter> create(
           Provider<ApiService> networkApiServiceProvider) {
      return new RoutePlanerPresenterImpl_MembersInjector(networkApiServiceProvider);
   }

   public static void injectMNetworkApiService(RoutePlanPresenter instance,
                                               ApiService networkApiService) {
      instance.mNetworkApiService = networkApiService;
   }
}
