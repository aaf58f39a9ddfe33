/*
 * Serves the module's timeout boxed as an Integer. An int result can never be null, so no null
 * check is needed, and each get() yields 300.
 */
package com.privalix.android.di.module;

import dagger.internal.Factory;

public final class NetworkModule_GetTimeOutFactory implements Factory<Integer> {
  private final NetworkModule module;

  public NetworkModule_GetTimeOutFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.getTimeOut();
  }

  public static NetworkModule_GetTimeOutFactory create(NetworkModule module) {
    return new NetworkModule_GetTimeOutFactory(module);
  }
}
