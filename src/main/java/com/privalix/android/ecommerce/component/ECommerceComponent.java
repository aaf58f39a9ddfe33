/*
 * Singleton-scoped Dagger component that lists the modules whose bindings fill injected members.
 * Its single method injects a presenter.
 */
package com.privalix.android.ecommerce.component;

import com.privalix.android.di.module.AppModule;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule;
import com.privalix.android.eCommerce.ui.ECommercePresenter;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, eCommerceNetworkModule.class})
public interface ECommerceComponent {
    void inject(ECommercePresenter activity);
}
