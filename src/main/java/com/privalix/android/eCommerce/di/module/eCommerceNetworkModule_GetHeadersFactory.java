/*
 * Dagger factory that supplies the headers map by calling the module's provideHeaders, either
 * through get() or through the static proxy for callers that already hold a module.
 */
package com.privalix.android.eCommerce.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;

public final class eCommerceNetworkModule_GetHeadersFactory implements Factory<HashMap<String, String>> {
    private final eCommerceNetworkModule module;

    public eCommerceNetworkModule_GetHeadersFactory(eCommerceNetworkModule module) {
        this.module = module;
    }

    @Override
    public HashMap<String, String> get() {
        return proxyGetHeaders(module);
    }

    public static eCommerceNetworkModule_GetHeadersFactory create(eCommerceNetworkModule module) {
        return new eCommerceNetworkModule_GetHeadersFactory(module);
    }

    public static HashMap<String, String> proxyGetHeaders(eCommerceNetworkModule instance) {
        // A null result throws a NullPointerException with this message instead of being injected.
        return Preconditions.checkNotNull(instance.provideHeaders(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
