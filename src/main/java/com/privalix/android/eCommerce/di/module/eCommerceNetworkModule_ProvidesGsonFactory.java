package com.privalix.android.eCommerce.di.module;

import c.b.b.f_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class eCommerceNetworkModule_ProvidesGsonFactory implements Factory<f_2> {
  private final eCommerceNetworkModule module;

  public eCommerceNetworkModule_ProvidesGsonFactory(eCommerceNetworkModule module) {
    this.module = module;
  }

  @Override
  public f_2 get() {
    return proxyProvidesGson(module);
  }

  public static eCommerceNetworkModule_ProvidesGsonFactory create(eCommerceNetworkModule module) {
    return new eCommerceNetworkModule_ProvidesGsonFactory(module);
  }

  public static f_2 proxyProvidesGson(eCommerceNetworkModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
