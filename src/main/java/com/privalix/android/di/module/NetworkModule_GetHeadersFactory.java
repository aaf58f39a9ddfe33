/*
 * Wraps NetworkModule.getHeaders as a Dagger Factory; each get() asks the module for a new empty
 * map, and this class does no caching.
 */
package com.privalix.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;

public final class NetworkModule_GetHeadersFactory implements Factory<HashMap<String, String>> {
  private final NetworkModule module;

  public NetworkModule_GetHeadersFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HashMap<String, String> get() {
    return proxyGetHeaders(module);
  }

  public static NetworkModule_GetHeadersFactory create(NetworkModule module) {
    return new NetworkModule_GetHeadersFactory(module);
  }

  public static HashMap<String, String> proxyGetHeaders(NetworkModule instance) {
    // checkNotNull throws a NullPointerException with this message if the module ever returns
    // null.
    return Preconditions.checkNotNull(instance.getHeaders(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
