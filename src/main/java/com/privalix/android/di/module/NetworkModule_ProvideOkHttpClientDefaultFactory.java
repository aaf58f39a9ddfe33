/*
 * Wraps NetworkModule.provideOkHttpClientDefault as a Dagger Factory fed by three providers: the
 * logging interceptor, the header map and the timeout.
 */
package com.privalix.android.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideOkHttpClientDefaultFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  private final Provider<HashMap<String, String>> headersProvider;

  /**
   * This is typed Provider<Integer> because a generic type argument cannot be int; the value is
   * unboxed when it is passed to the module.
   */
  private final Provider<Integer> timeoutProvider;

  public NetworkModule_ProvideOkHttpClientDefaultFactory(NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<HashMap<String, String>> headersProvider,
      Provider<Integer> timeoutProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.headersProvider = headersProvider;
    this.timeoutProvider = timeoutProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are fetched left to right: interceptor, headers, then timeout. A null Integer from
    // timeoutProvider would throw a NullPointerException while being unboxed into the int
    // parameter, before the module runs.
    return proxyProvideOkHttpClientDefault(module, interceptorProvider.get(), headersProvider.get(), timeoutProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientDefaultFactory create(NetworkModule module,
      Provider<HttpLoggingInterceptor> interceptorProvider,
      Provider<HashMap<String, String>> headersProvider,
      Provider<Integer> timeoutProvider) {
    return new NetworkModule_ProvideOkHttpClientDefaultFactory(module, interceptorProvider, headersProvider, timeoutProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClientDefault(NetworkModule instance,
      HttpLoggingInterceptor interceptor, HashMap<String, String> headers, int timeout) {
    // The timeout arrives here already unboxed; for example, a provider giving 300 yields a client
    // with 300-second connect, read and write limits.
    return Preconditions.checkNotNull(instance.provideOkHttpClientDefault(interceptor, headers, timeout), "Cannot return null from a non-@Nullable @Provides method");
  }
}
