/*
 * Produces a ServiceMXNetworkModuleImpl by combining a ServiceApi and an ObjectMapper, both taken
 * from providers at the moment get() runs. HttpModule.Companion.provideServiceMXNetworkModule does
 * the construction. This class only resolves the two inputs, forwards them and rejects a null
 * result.
 */
package com.evbelia.mobiledroid.di.global;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evbelia.mobiledroid.mvvm.network.api.ServiceApi;
import com.evbelia.mobiledroid.mvvm.network.modules.ServiceMXNetworkModuleImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_Companion_ProvideServiceMXNetworkModuleFactory implements Factory<ServiceMXNetworkModuleImpl> {
  private final Provider<ServiceApi> apiProvider;

  private final Provider<ObjectMapper> mapperProvider;

  public HttpModule_Companion_ProvideServiceMXNetworkModuleFactory(Provider<ServiceApi> apiProvider,
      Provider<ObjectMapper> mapperProvider) {
    this.apiProvider = apiProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ServiceMXNetworkModuleImpl get() {
    // Both providers are asked again on each call. Any reuse of the api or the mapper therefore
    // depends on how those providers are scoped, not on this factory.
    return provideServiceMXNetworkModule(apiProvider.get(), mapperProvider.get());
  }

  public static HttpModule_Companion_ProvideServiceMXNetworkModuleFactory create(
      Provider<ServiceApi> apiProvider, Provider<ObjectMapper> mapperProvider) {
    return new HttpModule_Companion_ProvideServiceMXNetworkModuleFactory(apiProvider, mapperProvider);
  }

  public static ServiceMXNetworkModuleImpl provideServiceMXNetworkModule(ServiceApi api,
      ObjectMapper mapper) {
    // Throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(HttpModule.Companion.provideServiceMXNetworkModule(api, mapper));
  }
}
