/*
 * Dagger factory that returns the module's Gson through get() or the static proxy, and rejects a
 * null result with a NullPointerException.
 */
package com.privalix.android.eCommerce.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class eCommerceNetworkModule_ProvidesGsonFactory implements Factory<Gson> {
  private final eCommerceNetworkModule module;

  public eCommerceNetworkModule_ProvidesGsonFactory(eCommerceNetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Calls provideGson every time, and each call builds a new default Gson. One instance is
    // shared only through the DoubleCheck wrapper in the component.
    return proxyProvidesGson(module);
  }

  public static eCommerceNetworkModule_ProvidesGsonFactory create(eCommerceNetworkModule module) {
    return new eCommerceNetworkModule_ProvidesGsonFactory(module);
  }

  public static Gson proxyProvidesGson(eCommerceNetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
