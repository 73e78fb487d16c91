/*
 * Supplies a ServiceMXNetworkModuleImpl from HttpModule.provideServiceMXNetworkModule, which takes
 * the ServiceApi and the Jackson ObjectMapper resolved from two injected providers. get() resolves
 * the API first and the mapper second, and the static helper turns a null module result into a
 * NullPointerException.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.ServiceApi;
import com.evbelia.mobiledroid.mvvm.network.modules.ServiceMXNetworkModuleImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideServiceMXNetworkModuleFactory implements Factory<ServiceMXNetworkModuleImpl> {
  /**
   * Source of the ServiceApi, queried again on each get() call.
   */
  private final Provider<ServiceApi> apiProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_ProvideServiceMXNetworkModuleFactory(Provider<ServiceApi> apiProvider,
      Provider<ObjectMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ServiceMXNetworkModuleImpl get() {
    return provideServiceMXNetworkModule(apiProvider.get(), mapperProvider.get());
  }

  public static HttpModule_ProvideServiceMXNetworkModuleFactory create(
      Provider<ServiceApi> apiProvider, Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_ProvideServiceMXNetworkModuleFactory(apiProvider, mapperProvider);
  }

  /**
   * Static, so the module can be built directly from arguments already held, with the same null
   * check applied.
   */
  public static ServiceMXNetworkModuleImpl provideServiceMXNetworkModule(ServiceApi api,
      ObjectMapper mapper) {
    return Preconditions.checkNotNullFromProvides(HttpModule.provideServiceMXNetworkModule(api, mapper));
  }
}
