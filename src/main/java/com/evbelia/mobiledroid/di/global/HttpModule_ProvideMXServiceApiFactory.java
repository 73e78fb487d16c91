/*
 * Creates the ServiceApi by passing the Retrofit from its provider to
 * HttpModule.provideMXServiceApi. ServiceApi is the api input of
 * HttpModule_Companion_ProvideServiceMXNetworkModuleFactory.
 */
package com.evbelia.mobiledroid.di.global;

import com.evbelia.mobiledroid.mvvm.network.api.ServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideMXServiceApiFactory implements Factory<ServiceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvideMXServiceApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServiceApi get() {
    // Retrofit is requested on each call, and the module method runs every time.
    return provideMXServiceApi(retrofitProvider.get());
  }

  public static HttpModule_ProvideMXServiceApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvideMXServiceApiFactory(retrofitProvider);
  }

  public static ServiceApi provideMXServiceApi(Retrofit retrofit) {
    // Throws NullPointerException if the module method returns null, so no null ServiceApi is
    // handed out.
    return Preconditions.checkNotNullFromProvides(HttpModule.provideMXServiceApi(retrofit));
  }
}
