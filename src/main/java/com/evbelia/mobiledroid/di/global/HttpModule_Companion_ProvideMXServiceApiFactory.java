/*
 * Creates the ServiceApi binding through HttpModule.Companion.provideMXServiceApi, using the
 * Retrofit instance supplied by retrofitProvider.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.ServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_Companion_ProvideMXServiceApiFactory implements Factory<ServiceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_Companion_ProvideMXServiceApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServiceApi get() {
    // Retrofit is read from its provider on every call; the factory itself holds no ServiceApi.
    return provideMXServiceApi(retrofitProvider.get());
  }

  public static HttpModule_Companion_ProvideMXServiceApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new HttpModule_Companion_ProvideMXServiceApiFactory(retrofitProvider);
  }

  /**
   * Static path for an existing Retrofit; it throws if the module returns null.
   */
  public static ServiceApi provideMXServiceApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideMXServiceApi(retrofit));
  }
}
