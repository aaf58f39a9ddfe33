/*
 * Dagger component implementation that wires the network module's factories into a chain of cached
 * providers and uses it to fill the presenter's API service field. The Builder supplies the module
 * and defaults to a new one. initialize links Gson, the interceptor, the headers and the timeout
 * into the OkHttp client, then Retrofit, then the service. Nothing is built until the first
 * inject, when resolving the service pulls in the whole chain.
 */
package com.privalix.android.ecommerce.component;

import com.google.gson.Gson;

import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule_GetHeadersFactory;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule_GetTimeOutFactory;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule_ProvideHttpLoggingInterceptorFactory;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule_ProvideNetworkServiceFactory;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule_ProvideRetrofitFactory;
import com.privalix.android.eCommerce.di.module.eCommerceNetworkModule_ProvidesGsonFactory;
import com.privalix.android.eCommerce.ui.ECommerceActivityImpl_MembersInjector;
import com.privalix.android.eCommerce.ui.ECommercePresenter;
import com.privalix.android.eCommerce.network.ECommerceApiService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import java.util.HashMap;

import javax.inject.Provider;

public final class DaggereCommerceApplicationComponent implements ECommerceComponent {
  /**
   * Each provider is wrapped in DoubleCheck, so its object is built on the first get() and the
   * same instance is returned afterwards.
   */
  private Provider<Gson> gsonProvider;

  private Provider<HttpLoggingInterceptor> interceptorProvider;

  private Provider<HashMap<String, String>> headersProvider;

  private Provider<Integer> timeoutProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ECommerceApiService> networkServiceProvider;

  private DaggereCommerceApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.gsonProvider = DoubleCheck.provider(eCommerceNetworkModule_ProvidesGsonFactory.create(builder.module));
    this.interceptorProvider = DoubleCheck.provider(eCommerceNetworkModule_ProvideHttpLoggingInterceptorFactory.create(builder.module));
    this.headersProvider = DoubleCheck.provider(eCommerceNetworkModule_GetHeadersFactory.create(builder.module));
    this.timeoutProvider = DoubleCheck.provider(eCommerceNetworkModule_GetTimeOutFactory.create(builder.module));
    this.okHttpClientProvider = DoubleCheck.provider(eCommerceNetworkModule_ProvideOkHttpClientDefaultFactory.create(builder.module, interceptorProvider, headersProvider, timeoutProvider));
    this.retrofitProvider = DoubleCheck.provider(eCommerceNetworkModule_ProvideRetrofitFactory.create(builder.module, gsonProvider, okHttpClientProvider));
    this.networkServiceProvider = DoubleCheck.provider(eCommerceNetworkModule_ProvideNetworkServiceFactory.create(builder.module, retrofitProvider));
  }

  /**
   * The first call resolves the service and, through it, Retrofit, the client and the client's
   * inputs. Later calls reuse the cached service.
   */
  private ECommercePresenter injectActivity(ECommercePresenter instance) {
    ECommerceActivityImpl_MembersInjector.injectMNetworkApiService(instance, networkServiceProvider.get());
    return instance;
  }

  @Override
  public void inject(ECommercePresenter activity) {
    injectActivity(activity);
  }

  public static final class Builder {
    private eCommerceNetworkModule module;

    private Builder() {
    }

    /**
     * A missing module is replaced by a default one, so the factories always receive a module.
     */
    public ECommerceComponent build() {
      if (module == null) {
        this.module = new eCommerceNetworkModule();
      }
      return new DaggereCommerceApplicationComponent(this);
    }

    public Builder setModule(eCommerceNetworkModule module) {
      // A null module throws a NullPointerException here rather than at build time.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
