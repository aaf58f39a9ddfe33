/*
 * Wraps NetworkModule.providesGson as a Dagger Factory; each get() calls the module, which builds
 * a Gson with default settings.
 */
package com.privalix.android.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesGsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvidesGsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return proxyProvidesGson(module);
  }

  public static NetworkModule_ProvidesGsonFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesGsonFactory(module);
  }

  public static Gson proxyProvidesGson(NetworkModule instance) {
    // checkNotNull turns a null result into a NullPointerException carrying this message, so
    // callers never receive a null Gson.
    return Preconditions.checkNotNull(instance.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
