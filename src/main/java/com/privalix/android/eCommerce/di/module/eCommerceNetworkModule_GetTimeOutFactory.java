/*
 * Dagger factory that returns the module's timeout on each get().
 */
package com.privalix.android.eCommerce.di.module;

import dagger.internal.Factory;

public final class eCommerceNetworkModule_GetTimeOutFactory implements Factory<Integer> {
    private final eCommerceNetworkModule module;

    public eCommerceNetworkModule_GetTimeOutFactory(eCommerceNetworkModule module) {
        this.module = module;
    }

    @Override
    public Integer get() {
        // The int is boxed to Integer; no null check is needed because a primitive cannot be null.
        return module.provideTimeout();
    }

    public static eCommerceNetworkModule_GetTimeOutFactory create(eCommerceNetworkModule module) {
        return new eCommerceNetworkModule_GetTimeOutFactory(module);
    }
}
